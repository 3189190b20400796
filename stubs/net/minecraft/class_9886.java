// Stand-in for the game: a tool tier, named in weapon settings.
package net.minecraft;

public final class class_9886 {
    public static final class_9886 field_52590 = new class_9886();
}
