// Stand-in for the game: the status effect entries the mod uses, each named by its field.
package net.minecraft;

/**
 * Each entry is built here from its own field name and a new, empty effect kind, while the game
 * registers each effect in its effect registry under the effect's own id, with a category and a
 * color.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_38092 = class_6880.of("mob_effect", "field_38092", new class_1291());
    public static final class_6880<class_1291> field_5899 = class_6880.of("mob_effect", "field_5899", new class_1291());
    public static final class_6880<class_1291> field_5900 = class_6880.of("mob_effect", "field_5900", new class_1291());
    public static final class_6880<class_1291> field_5901 = class_6880.of("mob_effect", "field_5901", new class_1291());
    public static final class_6880<class_1291> field_5902 = class_6880.of("mob_effect", "field_5902", new class_1291());
    public static final class_6880<class_1291> field_5904 = class_6880.of("mob_effect", "field_5904", new class_1291());
    public static final class_6880<class_1291> field_5905 = class_6880.of("mob_effect", "field_5905", new class_1291());
    public static final class_6880<class_1291> field_5907 = class_6880.of("mob_effect", "field_5907", new class_1291());
    public static final class_6880<class_1291> field_5909 = class_6880.of("mob_effect", "field_5909", new class_1291());
    public static final class_6880<class_1291> field_5910 = class_6880.of("mob_effect", "field_5910", new class_1291());
    public static final class_6880<class_1291> field_5914 = class_6880.of("mob_effect", "field_5914", new class_1291());
    public static final class_6880<class_1291> field_5917 = class_6880.of("mob_effect", "field_5917", new class_1291());
    public static final class_6880<class_1291> field_5918 = class_6880.of("mob_effect", "field_5918", new class_1291());
    public static final class_6880<class_1291> field_5920 = class_6880.of("mob_effect", "field_5920", new class_1291());
    public static final class_6880<class_1291> field_5923 = class_6880.of("mob_effect", "field_5923", new class_1291());
    public static final class_6880<class_1291> field_5924 = class_6880.of("mob_effect", "field_5924", new class_1291());
    public static final class_6880<class_1291> field_5927 = class_6880.of("mob_effect", "field_5927", new class_1291());
}
