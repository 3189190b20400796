// Stand-in for the game: the keys of the registries.
package net.minecraft;

public final class class_7924 {
    /** The key of the item registry. */
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.root("item");
}
