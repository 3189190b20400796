// Stand-in for the game: a block, with one state.
package net.minecraft;

public final class class_2248 {
    private final String name;
    private final class_2680 state = new class_2680(this);

    public class_2248(String name) { this.name = name; }

    public class_2680 method_9564() { return state; }

    @Override
    public String toString() { return name; }
}
