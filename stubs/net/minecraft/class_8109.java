// Stand-in for the game: the damage sources of a world.
package net.minecraft;

public final class class_8109 {
    private final class_1282 noAttacker = new class_1282(null);
    private final class_1282 otherNoAttacker = new class_1282(null);

    /** A player's attack. */
    public class_1282 method_48802(class_1657 player) { return new class_1282(player); }

    public class_1282 method_48824() { return noAttacker; }

    public class_1282 method_48831() { return otherNoAttacker; }
}
