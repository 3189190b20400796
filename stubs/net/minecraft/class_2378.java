// Stand-in for the game: a registry, which keeps each entry under its key.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_5321<T>, T> entries = new LinkedHashMap<>();

    /** Stores entry under key and returns it. */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        registry.entries.put(key, entry);
        return entry;
    }

    /** The entry registered under id, or null. */
    public T get(class_2960 id) {
        for (Map.Entry<class_5321<T>, T> e : entries.entrySet()) {
            if (e.getKey().id().equals(id)) return e.getValue();
        }
        return null;
    }
}
