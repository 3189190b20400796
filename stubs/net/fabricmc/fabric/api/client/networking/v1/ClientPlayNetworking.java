// Stand-in for the mod loader's API library: sends a payload from the client to the server. It is
// written by its registered codec into a buffer, read back, and handed to the receiver registered
// for its id with the client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9139 codec = PayloadTypeRegistry.playC2S().codec(id);
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(id);
        if (codec == null || handler == null) throw new IllegalStateException("No codec or receiver for payload " + id);
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_3222 player = class_310.current().field_1724;
        handler.receive((class_8710) codec.decode(buf), new ServerPlayNetworking.Context(player.method_5682(), player));
    }
}
