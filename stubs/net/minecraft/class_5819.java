// Stand-in for the game: a seeded random source.
package net.minecraft;

import java.util.Random;

public class class_5819 extends Random {
    public class_5819(long seed) { super(seed); }

    /** An int in [0, bound). */
    public int method_43048(int bound) { return nextInt(bound); }

    /** A float in [0, 1). */
    public float method_43057() { return nextFloat(); }
}
