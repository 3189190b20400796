// Stand-in for the game: a registry key, an id within a registry. Also keys worlds, biomes and
// creative tabs.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 id;

    private class_5321(class_2960 registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.id, id);
    }

    /** The key of a registry itself, by its path. */
    public static <T> class_5321<T> root(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", path));
    }

    /** A key in the registry named path, by the id minecraft:name. */
    static <T> class_5321<T> of(String path, String name) {
        return method_29179(root(path), class_2960.method_60655("minecraft", name));
    }

    public class_2960 id() { return id; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.id.equals(id);
    }

    @Override
    public int hashCode() { return Objects.hash(registry, id); }

    @Override
    public String toString() { return id.path(); }
}
