// Stand-in for the game: the blocks the mod uses. Air, water and dirt by name; the three other
// earth blocks by their fields.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 field_10382 = new class_2248("water");
    public static final class_2248 field_10566 = new class_2248("dirt");
    public static final class_2248 field_37557 = new class_2248("field_37557");
    public static final class_2248 field_37576 = new class_2248("field_37576");
    public static final class_2248 field_10253 = new class_2248("field_10253");
}
