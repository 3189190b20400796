// Stand-in for the game: an item frame and the stack it holds.
package net.minecraft;

public class class_1533 extends class_1297 {
    private class_1799 held = class_1799.field_8037;

    public class_1533(class_1937 world, double x, double y, double z) {
        super(world, "item_frame", 0.75, 0.75);
        method_5859(x, y, z);
    }

    public class_1799 method_6940() { return held; }

    public void method_6933(class_1799 stack, boolean update) { held = stack; }

    @Override
    public String toString() { return "item frame holding " + held + " at " + method_19538(); }
}
