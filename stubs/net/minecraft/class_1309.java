// Stand-in for the game: a living entity, here also the plain mob. It keeps health, status effects,
// attributes and what it holds; at 0 health it dies and the loader's AFTER_DEATH event fires. For 10
// ticks after a hit it takes only what a new hit deals beyond the last one.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public static final float MAX_HEALTH = 20;
    private float health = MAX_HEALTH;
    private float lastDamage;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1937 world, String name, double width, double height) {
        super(world, name, width, height);
        for (class_6880<class_1320> a : class_5134.ALL) attributes.put(a, new class_1324(a.comp_349().defaultValue()));
    }

    public float health() { return health; }

    /** Takes amount from health; at 0 this entity dies. False if it was already dead or gone, or took nothing. */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (removed() || health <= 0) return false;
        float taken = field_6008 > 10 ? amount - lastDamage : amount;
        if (taken <= 0) return false;
        if (field_6008 <= 10) field_6008 = 20;
        lastDamage = amount;
        health = Math.max(0, health - taken);
        if (health == 0) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            afterDeath();
        }
        return true;
    }

    /** A dead mob is gone from its world. */
    protected void afterDeath() { method_31472(); }

    /** Comes back at full health with no effects and no fire. */
    protected void respawn() {
        health = MAX_HEALTH;
        field_6008 = 0;
        effects.clear();
        extinguish();
    }

    public void method_6025(float amount) {
        if (health > 0) health = Math.min(MAX_HEALTH, health + amount);
    }

    /** Adds the effect, in place of any of the same kind. */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public Map<class_6880<class_1291>, class_1293> effects() { return effects; }

    public class_1799 method_6047() { return mainHand; }

    public class_1799 method_6079() { return offHand; }

    public class_1799 method_5998(class_1268 hand) { return method_6047(); }

    public void method_6122(class_1268 hand, class_1799 stack) { mainHand = stack; }

    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }

    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 a = attributes.get(attribute);
        return a == null ? 0 : a.value();
    }

    public Map<class_6880<class_1320>, class_1324> attributes() { return attributes; }

    /** Besides the entity's tick, each effect counts down and ends at 0. */
    @Override
    public void tick() {
        super.tick();
        if (field_6008 > 0) field_6008--;
        effects.values().removeIf(e -> !e.tick());
    }
}
