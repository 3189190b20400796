// Stand-in for the game: an entity. It keeps its world, position, look (yaw and pitch), velocity,
// command tags, fire, pose and the flags the mod reads; it does not move by its velocity unless it
// flies (projectiles).
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    public final String name;
    private final double width;
    private final double height;
    class_1937 world;
    private double x, y, z;
    public float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private final Set<String> tags = new LinkedHashSet<>();
    private int fireTicks;
    private boolean sneaking, sprinting, removed;
    private class_4050 pose = class_4050.field_18076;
    protected boolean onGround;
    /** Velocity changed, to be sent to clients. */
    public boolean field_6037;
    /** Hit a wall. */
    public boolean field_5976;
    /** Hit a floor or a ceiling. */
    public boolean field_5992;
    /** Age in ticks. */
    public int field_6012;
    /** Ticks left of the short invulnerability after a hit. */
    public int field_6008;

    public class_1297(class_1937 world, String name, double width, double height) {
        this.world = world;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public UUID method_5667() { return uuid; }

    public MinecraftServer method_5682() { return world == null ? null : world.server; }

    public class_1937 method_37908() { return world; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public double method_23323(double f) { return y + height * f; }

    public int method_31477() { return (int) Math.floor(x); }

    public int method_31478() { return (int) Math.floor(y); }

    public int method_31479() { return (int) Math.floor(z); }

    public class_2338 method_24515() { return new class_2338(method_31477(), method_31478(), method_31479()); }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    protected double eyeHeight() { return height * 0.85; }

    public class_243 method_33571() { return new class_243(x, y + eyeHeight(), z); }

    /** Unit look vector: yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
    public class_243 method_5720() {
        double yr = Math.toRadians(yaw), pr = Math.toRadians(pitch);
        return new class_243(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    public class_243 velocity() { return velocity; }

    public void setVelocity(class_243 v) { velocity = v; }

    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1019(new class_243(dx, dy, dz)); }

    public void method_5859(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Set<String> method_5752() { return tags; }

    public boolean method_5780(String tag) { return tags.add(tag); }

    public boolean method_5738(String tag) { return tags.remove(tag); }

    /** Sets on fire for that many seconds, unless it already burns longer. */
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }

    public boolean method_5809() { return fireTicks > 0; }

    public void extinguish() { fireTicks = 0; }

    /** Head under water: the block at the eyes is water. */
    public boolean method_5869() {
        return world.method_8320(class_2338.of(method_33571())).method_26204() == class_2246.field_10382;
    }

    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public boolean sneaking() { return sneaking; }

    public void method_18380(class_4050 pose) { this.pose = pose; }

    public class_4050 pose() { return pose; }

    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }

    public boolean sprinting() { return sprinting; }

    /** Plays a sound; this stand-in has no sound. */
    public void method_5783(class_3414 sound, float volume, float pitch) {}

    public boolean method_24828() { return onGround; }

    /** Removes this entity from its world. */
    public void method_31472() {
        removed = true;
        world.remove(this);
    }

    public boolean removed() { return removed; }

    /** One game tick: the age goes up by one and fire burns down. */
    public void tick() {
        field_6012++;
        if (fireTicks > 0) fireTicks--;
    }

    /**
     * Moves by the velocity, with a little gravity, until it enters a block that is not air: there
     * it stops and is on the ground.
     */
    protected void fly() {
        if (onGround) return;
        class_243 from = method_19538();
        class_243 to = from.method_1019(velocity);
        class_3965 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, this));
        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_243 p = hit.method_17784();
            class_2338 block = hit.method_17777();
            class_2338 last = class_2338.of(p.method_1020(velocity.method_1029().method_1021(0.05)));
            method_5859(p.field_1352, p.field_1351, p.field_1350);
            field_5976 = block.x() != last.x() || block.z() != last.z();
            field_5992 = block.y() != last.y();
            onGround = true;
            velocity = new class_243(0, 0, 0);
            return;
        }
        method_5859(to.field_1352, to.field_1351, to.field_1350);
        velocity = velocity.method_1019(new class_243(0, -0.05, 0));
    }

    @Override
    public String toString() { return name + " at " + method_19538(); }
}
