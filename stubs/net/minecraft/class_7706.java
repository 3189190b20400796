// Stand-in for the game: the keys of creative tabs.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_40197 = class_5321.of("item_group", "field_40197");
}
