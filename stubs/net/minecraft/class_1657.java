// Stand-in for the game: a player. It holds an inventory (slot 0 the main hand, 36 the off hand),
// item cooldowns, statistics, an open container and creative mode; messages sent to it are kept
// and printed with its name. It comes back at full health after dying.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(37);
    private final class_1796 cooldowns = new class_1796();
    private final Map<class_3445, Integer> stats = new LinkedHashMap<>();
    public final List<String> messages = new ArrayList<>();
    /** The open container screen, or null. */
    public class_1703 field_7512;
    public boolean creative;

    public class_1657(class_1937 world, String name) { super(world, name, 0.6, 1.8); }

    @Override
    protected double eyeHeight() { return 1.62; }

    /** A message to the player; overlay messages show above the hotbar. */
    public void method_7353(class_2561 text, boolean overlay) {
        messages.add(text.toString());
        MinecraftServer server = method_5682();
        if (server != null) server.out.println("[" + name + "]" + (overlay ? " (overlay) " : " ") + text);
    }

    public class_1661 method_31548() { return inventory; }

    public class_1796 method_7357() { return cooldowns; }

    public void method_7259(class_3445 stat) { stats.merge(stat, 1, Integer::sum); }

    public int stat(class_3445 stat) { return stats.getOrDefault(stat, 0); }

    public Map<class_3445, Integer> stats() { return stats; }

    public boolean method_68878() { return creative; }

    @Override
    public class_1799 method_6047() { return inventory.method_5438(0); }

    @Override
    public class_1799 method_6079() { return inventory.method_5438(class_1661.OFF_HAND); }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) { inventory.method_5447(0, stack); }

    @Override
    protected void afterDeath() { respawn(); }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
