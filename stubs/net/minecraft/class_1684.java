// Stand-in for the game: a thrown ender pearl, leaving its owner's eyes; it flies each tick.
package net.minecraft;

public class class_1684 extends class_1297 {
    private final class_1309 owner;

    public class_1684(class_1937 world, class_1309 owner, class_1799 stack) {
        super(world, "ender_pearl", 0.25, 0.25);
        this.owner = owner;
        class_243 eye = owner.method_33571();
        method_5859(eye.field_1352, eye.field_1351 - 0.1, eye.field_1350);
    }

    /** Launches along (x, y, z) at speed, spread by divergence. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 dir = new class_243(x, y, z).method_1029();
        class_5819 r = method_37908().field_9229;
        double spread = 0.0075 * divergence;
        setVelocity(new class_243(dir.field_1352 + r.nextGaussian() * spread, dir.field_1351 + r.nextGaussian() * spread,
                dir.field_1350 + r.nextGaussian() * spread).method_1021(speed));
    }

    public class_1309 owner() { return owner; }

    @Override
    public void tick() {
        super.tick();
        fly();
    }

    @Override
    public String toString() { return "ender pearl of " + owner.name + " at " + method_19538() + " velocity " + velocity(); }
}
