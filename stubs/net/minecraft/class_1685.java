// Stand-in for the game: a thrown trident, owned by its thrower.
package net.minecraft;

public class class_1685 extends class_1665 {
    private final class_1799 stack;

    public class_1685(class_1937 world, class_1297 owner, class_1799 stack) {
        super(world, owner, "trident");
        this.stack = stack;
    }

    public class_1799 stack() { return stack; }
}
