// Stand-in for the game: the biome keys the mod uses, each named by its field. field_37543 is the
// Soulbound home biome, the eight of Aquatic's list are waters, the eight of Verdant's are woods.
package net.minecraft;

/**
 * Each key's id is minecraft: plus the field's own name, unlike the game, whose biome keys carry
 * real biome names.
 */
public final class class_1972 {
    public static final class_5321<class_1959> field_35112 = class_5321.of("biome", "field_35112");
    public static final class_5321<class_1959> field_35118 = class_5321.of("biome", "field_35118");
    public static final class_5321<class_1959> field_37543 = class_5321.of("biome", "field_37543");
    public static final class_5321<class_1959> field_9408 = class_5321.of("biome", "field_9408");
    public static final class_5321<class_1959> field_9409 = class_5321.of("biome", "field_9409");
    public static final class_5321<class_1959> field_9412 = class_5321.of("biome", "field_9412");
    public static final class_5321<class_1959> field_9414 = class_5321.of("biome", "field_9414");
    public static final class_5321<class_1959> field_9417 = class_5321.of("biome", "field_9417");
    public static final class_5321<class_1959> field_9423 = class_5321.of("biome", "field_9423");
    public static final class_5321<class_1959> field_9435 = class_5321.of("biome", "field_9435");
    public static final class_5321<class_1959> field_9438 = class_5321.of("biome", "field_9438");
    public static final class_5321<class_1959> field_9440 = class_5321.of("biome", "field_9440");
    public static final class_5321<class_1959> field_9441 = class_5321.of("biome", "field_9441");
    public static final class_5321<class_1959> field_9446 = class_5321.of("biome", "field_9446");
    public static final class_5321<class_1959> field_9463 = class_5321.of("biome", "field_9463");
    public static final class_5321<class_1959> field_9467 = class_5321.of("biome", "field_9467");
    public static final class_5321<class_1959> field_9475 = class_5321.of("biome", "field_9475");
}
