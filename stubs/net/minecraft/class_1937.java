// Stand-in for the game: a world. It keeps its key, time, random, blocks (absent = air), one biome
// and its entities, and finds the entities whose boxes meet a box.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.of("dimension", "overworld");
    public static final class_5321<class_1937> field_25180 = class_5321.of("dimension", "the_nether");
    public static final class_5321<class_1937> field_25181 = class_5321.of("dimension", "the_end");
    public static final int BOTTOM_Y = -64;
    /** Client side? Every world here is the server's. */
    public boolean field_9236;
    public final class_5819 field_9229;
    final MinecraftServer server;
    private final class_5321<class_1937> key;
    private long time;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private class_6880<class_1959> biome = class_6880.of("biome", "default", new class_1959());
    private final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, long seed) {
        this.server = server;
        this.key = key;
        this.field_9229 = new class_5819(seed);
    }

    public boolean method_8608() { return field_9236; }

    public long method_8510() { return time; }

    public void tickTime() { time++; }

    public class_5321<class_1937> method_27983() { return key; }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }

    /** The y just above the column's top block, or the bottom of the world if the column is empty. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = BOTTOM_Y - 1;
        for (class_2338 p : blocks.keySet()) {
            if (p.x() == x && p.z() == z) top = Math.max(top, p.y());
        }
        return top + 1;
    }

    /** The world has one biome. */
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }

    public void setBiome(class_5321<class_1959> key) { biome = new class_6880<>(key, new class_1959()); }

    /** The entities, but except, whose boxes meet box and that pass predicate. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && box.intersects(e.method_5829()) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && box.intersects(e.method_5829()) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        return true;
    }

    void remove(class_1297 entity) { entities.remove(entity); }

    /** Leaves this world for another, keeping the entity. */
    public void moveTo(class_1297 entity, class_1937 other) {
        remove(entity);
        other.method_8649(entity);
    }

    public List<class_1297> entities() { return entities; }

    /** Plays a sound; this stand-in has no sound. */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public class_8109 method_48963() { return damageSources; }

    /** Casts a ray from start to end; the first block that is not air is hit. */
    public class_3965 method_17742(class_3959 ray) {
        class_243 d = ray.end().method_1020(ray.start());
        int steps = (int) Math.ceil(d.method_1033() / 0.05);
        for (int i = 0; i <= steps; i++) {
            class_243 p = ray.start().method_1019(d.method_1021((double) i / Math.max(1, steps)));
            class_2338 block = class_2338.of(p);
            if (!method_22347(block)) return new class_3965(p, block, true);
        }
        return new class_3965(ray.end(), class_2338.of(ray.end()), false);
    }
}
