// Stand-in for the mod loader's API library: what sends packets back to a joined player; the mod
// sends none.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
