// Stand-in for the mod loader's API: the side a type belongs to.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
