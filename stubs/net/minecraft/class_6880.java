// Stand-in for the game: a registry entry, a key and its value.
package net.minecraft;

public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** An entry whose value is only told apart by its key, named minecraft:name in the registry path. */
    static <T> class_6880<T> of(String path, String name, T value) {
        return new class_6880<>(class_5321.of(path, name), value);
    }

    public boolean method_40225(class_5321<T> key) { return this.key.equals(key); }

    public T comp_349() { return value; }

    @Override
    public String toString() { return key.toString(); }
}
