// Stand-in for the game: a dropped item lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, "item", 0.25, 0.25);
        method_5859(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    @Override
    public String toString() { return "dropped " + stack + " at " + method_19538(); }
}
