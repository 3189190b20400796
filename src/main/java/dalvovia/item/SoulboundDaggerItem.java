/*
 * Right-clicking on the server fires a cone attack along the player's view, unless the per-player
 * cooldown has not yet run out. The attack sends particles forward, damages and pushes living
 * entities in front of the user, plays a sound and records the tick. The cooldown is kept in the
 * shared map FillerItem.lastSoulboundDaggerUse, keyed by UUID, and an item cooldown is applied as
 * well.
 */
package dalvovia.item;

import dalvovia.FillerItem;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class SoulboundDaggerItem extends class_1792 {
    public SoulboundDaggerItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (world.field_9236) return class_1269.field_5812;
        // World time is cast to int, so both stored and compared ticks use the same truncated
        // value.
        int tick = (int) world.method_8510();

        // The cooldown is FillerItem.COOLDOWN_45S (900 ticks) per player UUID, kept in
        // FillerItem.lastSoulboundDaggerUse. The message divides by 20 with integer division, so
        // 900 left shows "45s" and 10 left shows "0s".
        if (!canUseDagger(user, tick)) {
            int left = cooldownLeft(user, tick);
            user.method_7353(class_2561.method_43470("Soulbound Dagger cooldown: " + (left/20) + "s"), true);
            return class_1269.field_21466;
        }

        startSculkPuddle(user, tick);

        // The item cooldown is applied only after the attack fired, and is skipped when
        // method_68878 returns true; the map-based check still applies.
        if (!user.method_68878()) user.method_7357().method_62835(user.method_5998(hand), FillerItem.COOLDOWN_45S);
        return class_1269.field_21466;
    }

    /**
     * A player with no entry may always use the dagger. With last 100 and tick 1000 the difference
     * is 900, which meets COOLDOWN_45S.
     */
    private boolean canUseDagger(class_1657 user, int tick) {
        Integer last = FillerItem.lastSoulboundDaggerUse.get(user.method_5667());
        return last == null || tick - last >= FillerItem.COOLDOWN_45S;
    }

    private int cooldownLeft(class_1657 user, int tick) {
        Integer last = FillerItem.lastSoulboundDaggerUse.get(user.method_5667());
        if (last == null) return 0;
        // The result is clamped at 0, so a time far past the cooldown never goes negative.
        int left = FillerItem.COOLDOWN_45S - (tick - last);
        return Math.max(0, left);
    }

    private void startSculkPuddle(class_1657 user, int tick) {
        class_3218 world = (class_3218) user.method_37908();
        class_243 look = user.method_5720();
        class_243 origin = user.method_33571();

        // Eight particles are placed at one through eight look-vector lengths ahead of the eye
        // position.
        for (int i = 1; i <= 8; i++) {
            double px = origin.field_1352 + look.field_1352 * i;
            double py = origin.field_1351 + look.field_1351 * i;
            double pz = origin.field_1350 + look.field_1350 * i;
            world.method_65096(
                    class_2398.field_38908, px, py, pz, 1,
                    0, 0, 0, 0
            );
        }

        // The box is the user's bounding box grown by 8 in every direction, and the user is
        // excluded from the search.
        class_238 aabb = user.method_5829().method_1014(8.0);
        user.method_37908().method_8333(user, aabb, e -> e instanceof class_1309).forEach(e -> {
            class_1309 le = (class_1309) e;
            class_243 to = le.method_19538().method_1020(origin);
            // Only the direction to the target counts, not its distance. With a unit look vector
            // the value is the cosine of the angle, so 0.6 admits targets within about 53 degrees
            // of the view.
            double dot = to.method_1029().method_1026(look);
            if (dot > 0.6) {
                le.method_64397(world, world.method_48963().method_48802(user), 6.0f);
                // The push is horizontal along the view, 1.4 times the look components, plus a
                // fixed 0.2 upward.
                class_243 push = look.method_1021(1.4);
                le.method_5762(push.field_1352, 0.2, push.field_1350);
                le.field_6037 = true;
            }
        });

        user.method_37908().method_8396(null, user.method_24515(), class_3417.field_38830, class_3419.field_15248, 1.0f, 1.0f);
        // The tick is stored after the effects, and this is what canUseDagger and cooldownLeft
        // read on the next use.
        FillerItem.lastSoulboundDaggerUse.put(user.method_5667(), tick);
    }
}
