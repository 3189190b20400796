// Stand-in for the game: the particles the mod shows; field_11217 is a type taking a block state.
package net.minecraft;

/**
 * Each particle is an empty object told apart only by identity, unlike the game's registered
 * particle types.
 */
public final class class_2398 {
    public static final class_2394 field_11202 = new class_2394();
    public static final class_2394 field_11204 = new class_2394();
    public static final class_2394 field_11207 = new class_2394();
    public static final class_2394 field_11216 = new class_2394();
    public static final class_2394 field_11227 = new class_2394();
    public static final class_2394 field_11239 = new class_2394();
    public static final class_2394 field_11240 = new class_2394();
    public static final class_2394 field_11247 = new class_2394();
    public static final class_2394 field_11251 = new class_2394();
    public static final class_2394 field_23114 = new class_2394();
    public static final class_2394 field_23190 = new class_2394();
    public static final class_2394 field_27783 = new class_2394();
    public static final class_2394 field_28803 = new class_2394();
    public static final class_2394 field_38002 = new class_2394();
    public static final class_2394 field_38004 = new class_2394();
    public static final class_2394 field_38908 = new class_2394();
    public static final class_2396<class_2388> field_11217 = new class_2396<>();
}
