// Stand-in for the mod loader's API library: keeps the key bindings so key presses reach them.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> BINDINGS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 key) {
        BINDINGS.add(key);
        return key;
    }

    public static List<class_304> bindings() { return BINDINGS; }
}
