// Stand-in for the game: the game's own items that the mod uses.
package net.minecraft;

public final class class_1802 {
    /** The ender pearl item. */
    public static final class_1792 field_8634 = new class_1792(new class_1792.class_1793()
            .method_63686(class_5321.of("item", "ender_pearl")).method_7889(16));
}
