/*
 * Registers two client key bindings, G for the element ability and V for the legendary ability,
 * and checks them at the end of every client tick. Each pending press of either key becomes one
 * payload sent to the server.
 */
package dalvovia;

import dalvovia.network.ElementAbilityPayload;
import dalvovia.network.LegendaryAbilityPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class FillerItemClient implements ClientModInitializer {

    /**
     * Set once in onInitializeClient; the tick handler reads them, so they stay null until
     * initialization has run.
     */
    public static class_304 ELEMENT_ABILITY_KEY;
    public static class_304 LEGENDARY_ABILITY_KEY;

    @Override
    public void onInitializeClient() {
        // keybinds (G, V)
        ELEMENT_ABILITY_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.filler-item-7fzska5h.element_ability",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                "category.filler-item-7fzska5h.controls"
        ));

        LEGENDARY_ABILITY_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.filler-item-7fzska5h.legendary_ability",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.filler-item-7fzska5h.controls"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop runs until method_1436 returns false, so several presses queued within one
            // tick each send their own payload.
            while (ELEMENT_ABILITY_KEY.method_1436()) {
                // Presses made while client.field_1724 is null are still consumed by the loop, so
                // they are dropped rather than sent later.
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(new ElementAbilityPayload(0));
                }
            }
            while (LEGENDARY_ABILITY_KEY.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(new LegendaryAbilityPayload(0));
                }
            }
        });
    }
}
