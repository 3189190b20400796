// Stand-in for the game: a lingering cloud. Its radius changes by its growth each tick, and it is
// gone when its duration ends.
package net.minecraft;

public class class_1295 extends class_1297 {
    private float radius = 3;
    private int duration = 600;
    private float growth;

    public class_1295(class_1937 world, double x, double y, double z) {
        super(world, "cloud", 1, 0.5);
        method_5859(x, y, z);
    }

    /** Sets the particle it shows; particles show nothing here. */
    public void method_5608(class_2394 particle) {}

    public void method_5603(float radius) { this.radius = radius; }

    public void method_5604(int duration) { this.duration = duration; }

    public void method_5596(float growth) { this.growth = growth; }

    @Override
    public void tick() {
        super.tick();
        radius += growth;
        if (field_6012 >= duration) method_31472();
    }

    @Override
    public String toString() { return String.format("cloud of radius %.2f at %s", radius, method_19538()); }
}
