// Stand-in for the game: a block state, here the one state of its block.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }

    public boolean method_26215() { return block == class_2246.field_10124; }

    @Override
    public String toString() { return block.toString(); }
}
