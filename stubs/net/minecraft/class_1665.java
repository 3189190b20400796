// Stand-in for the game: an arrow-like projectile with an owner; it flies each tick.
package net.minecraft;

public class class_1665 extends class_1297 {
    private final class_1297 owner;

    public class_1665(class_1937 world, class_1297 owner) { this(world, owner, "arrow"); }

    protected class_1665(class_1937 world, class_1297 owner, String name) {
        super(world, name, 0.5, 0.5);
        this.owner = owner;
    }

    public class_1297 method_24921() { return owner; }

    @Override
    public void tick() {
        super.tick();
        fly();
    }

    @Override
    public String toString() {
        return name + " of " + (owner == null ? "no one" : owner.name) + " at " + method_19538() + (onGround ? " on the ground" : " flying");
    }
}
