// Stand-in for the game: the sound events the mod plays; field_14717 is a registry entry.
package net.minecraft;

/**
 * Each sound is an empty object without an id, unlike the game's registered sound events;
 * field_14717 is keyed by its field name.
 */
public final class class_3417 {
    public static final class_3414 field_14572 = new class_3414();
    public static final class_3414 field_14591 = new class_3414();
    public static final class_3414 field_14596 = new class_3414();
    public static final class_3414 field_14713 = new class_3414();
    public static final class_3414 field_14757 = new class_3414();
    public static final class_3414 field_14846 = new class_3414();
    public static final class_3414 field_14876 = new class_3414();
    public static final class_3414 field_14879 = new class_3414();
    public static final class_3414 field_14970 = new class_3414();
    public static final class_3414 field_15013 = new class_3414();
    public static final class_3414 field_15026 = new class_3414();
    public static final class_3414 field_15211 = new class_3414();
    public static final class_3414 field_19198 = new class_3414();
    public static final class_3414 field_23061 = new class_3414();
    public static final class_3414 field_28607 = new class_3414();
    public static final class_3414 field_37332 = new class_3414();
    public static final class_3414 field_37357 = new class_3414();
    public static final class_3414 field_38830 = new class_3414();
    public static final class_6880<class_3414> field_14717 = class_6880.of("sound_event", "field_14717", new class_3414());
}
