/*
 * Drives each element's stage-four ability (key G) and stage-six legendary ability (key V) through
 * the host, then checks velocities, health, effects, blocks and chat messages after set numbers of
 * ticks. The at helper binds a player through bound and teleports them to a fixed spot, so every
 * expected vector and distance below is measured from (x + 0.5, 64, 0.5). The block helpers return
 * a block state's text from a named world, which lets one test compare the same coordinates in two
 * worlds. Tests usually tick to one tick before an expiry and then one more, which pins each
 * duration and cooldown to the exact tick.
 */
package dalvovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dalvovia.element.Element;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1684;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.class_5134;

class AbilityTest extends Play {
    /** A player bound to element at stage, standing at (x + 0.5, 64, 0.5) and looking along +z. */
    class_3222 at(String name, Element element, int stage, int x) {
        class_3222 p = bound(name, element, stage);
        // The half-block offset puts the player on the same x and z line as targets spawned at .5
        // coordinates, so a target at (x + 0.5, 64, z) lies straight along the look direction.
        host.run("tp " + name + " " + (x + 0.5) + " 64 0.5 0 0");
        return p;
    }

    String block(int x, int y, int z) { return block("overworld", x, y, z); }

    /**
     * The assertions compare this text with short ids such as "air", "water" and "dirt".
     */
    String block(String world, int x, int y, int z) { return host.world(world).method_8320(new class_2338(x, y, z)).toString(); }

    @Test
    void stageFourAbilitiesNeedStageFourAndShareOneCooldown() {
        class_3222 low = at("Low", Element.ARIAL, 3, 0);
        host.key("Low", 'G');
        assertEquals(ModLoadingTest.STAGE4, last(low));
        class_3222 p = at("Alice", Element.ARIAL, 4, 0);
        host.key("Alice", 'G');
        assertEquals("(0.00, 0.20, 1.80)", p.velocity().toString());
        assertTrue(p.sprinting());
        host.tick(599);
        host.key("Alice", 'G');
        assertEquals("Ability on cooldown: 0s", last(p));
        host.tick(1);
        host.key("Alice", 'G');
        assertEquals(0.4, p.velocity().field_1351, 1e-9);
    }

    @Test
    void infernalBlastWaveClearsWaterForTwoHundredTicksAndSetsThingsOnFire() {
        at("Alice", Element.INFERNAL, 4, 0);
        for (String pos : List.of("0 64 3", "0 59 0", "0 64 -3", "0 64 6")) host.run("setblock " + pos + " water");
        class_1309 mob = host.spawn("mob", 2, 64, 0.5);
        host.key("Alice", 'G');
        assertEquals(List.of("air", "air", "air", "water"), List.of(block(0, 64, 3), block(0, 59, 0), block(0, 64, -3), block(0, 64, 6)));
        assertTrue(mob.method_5809());
        // Dirt is put where water was cleared. At tick 200 the other two spots turn back to water
        // while the dirt stays, so only positions that are still air are refilled.
        host.run("setblock 0 64 -3 dirt");
        host.tick(199);
        assertEquals("air", block(0, 64, 3));
        host.tick(1);
        assertEquals(List.of("water", "water", "dirt"), List.of(block(0, 64, 3), block(0, 59, 0), block(0, 64, -3)));

        // Bob blasts in the nether. After 200 ticks the nether spot is water again while the
        // overworld spot at the same coordinates stays air, so the refill is done in the world
        // where the blast happened.
        at("Bob", Element.INFERNAL, 4, 20);
        host.run("tp Bob 20.5 64 0.5 the_nether");
        host.run("setblock 20 64 3 water the_nether");
        host.key("Bob", 'G');
        host.tick(200);
        assertEquals(List.of("water", "air"), List.of(block("the_nether", 20, 64, 3), block(20, 64, 3)));
    }

    @Test
    void aquaticCurrentsPullAndTheRipCurrentHurtsOutOfWaterForTwoHundredTicks() {
        at("Alice", Element.AQUATIC, 4, 0);
        class_1309 mob = host.spawn("mob", 3.5, 64, 0.5);
        class_1309 far = host.spawn("far", 10.5, 64, 0.5);
        host.key("Alice", 'G');
        assertEquals("(-0.70, 0.05, 0.00)", mob.velocity().toString());
        host.tick(1);
        assertEquals("(-1.05, 0.07, 0.00)", mob.velocity().toString());
        host.tick(299);
        assertEquals(11, mob.health());
        assertEquals(-0.7 - 0.35 * 199, mob.velocity().field_1352, 1e-6);
        assertEquals(List.of(20f, 0.0), List.of(far.health(), far.velocity().method_1033()));
    }

    @Test
    void abyssalLimboFieldAfflictsAndTheBlackHolePullsForOneHundredSixtyTicks() {
        at("Alice", Element.ABYSSAL, 4, 0);
        class_1309 mob = host.spawn("mob", 3.5, 64, 0.5);
        host.key("Alice", 'G');
        assertTrue(mob.effects().containsKey(class_1294.field_38092) && mob.effects().containsKey(class_1294.field_5920));
        assertEquals("(-0.60, 0.12, 0.00)", mob.velocity().toString());
        host.tick(159);
        double pulled = mob.velocity().field_1352;
        assertTrue(pulled < -0.6 - 158 * 0.29, String.valueOf(pulled));
        host.tick(100);
        assertEquals(pulled, mob.velocity().field_1352);
    }

    @Test
    void earthbornWallIsAHollowShellOnlyInAirThatNoOneBreaksUntilItGoes() {
        at("Alice", Element.EARTHBORN, 4, 0);
        host.run("setblock 0 64 5 water");
        host.run("setblock 3 64 4 dirt");
        host.key("Alice", 'G');
        for (int x = -6; x <= 6; x++) for (int y = -6; y <= 6; y++) for (int z = -6; z <= 6; z++) {
            int d = x * x + y * y + z * z;
            assertEquals(d >= 16 && d <= 25, !block(x, 64 + y, z).equals("air"), x + " " + y + " " + z);
        }
        assertEquals("water", block(0, 64, 5));
        // Wall blocks can't be broken, but the dirt that was already there can.
        assertFalse(host.breakBlock("Alice", 5, 64, 0));
        assertTrue(host.breakBlock("Alice", 3, 64, 4));
        host.tick(100);
        // After 100 ticks the wall blocks are air again and the water that was there before is
        // left.
        assertEquals(List.of("air", "air", "water"), List.of(block(5, 64, 0), block(0, 69, 0), block(0, 64, 5)));
        assertTrue(host.breakBlock("Alice", 0, 64, 5));

        // Bob raises his wall in the nether. Dirt placed at the same coordinates in the overworld
        // can still be broken, and removing the nether wall after 100 ticks leaves overworld
        // blocks alone.
        at("Bob", Element.EARTHBORN, 4, 0);
        host.run("tp Bob 0.5 64 0.5 the_nether");
        host.key("Bob", 'G');
        host.run("setblock 5 64 0 dirt");
        host.run("setblock 0 69 0 dirt");
        assertTrue(host.breakBlock("Alice", 5, 64, 0));
        host.tick(100);
        assertEquals(List.of("air", "dirt"), List.of(block("the_nether", 5, 64, 0), block(0, 69, 0)));
    }

    @Test
    void verdantGrapplePrefersALivingEntityOnTheRayThenABlockElseRefusesWithoutCooldown() {
        class_3222 p = at("Alice", Element.VERDANT, 4, 0);
        host.key("Alice", 'G');
        host.key("Alice", 'G');
        assertEquals(List.of("No valid grapple target.", "No valid grapple target."), p.messages.subList(1, 3));
        host.run("setblock 0 65 20 dirt");
        host.key("Alice", 'G');
        host.tick(1);
        assertTrue(p.velocity().field_1350 > 0.5);

        // The mob 8 ahead on the ray wins over the block 20 ahead and is pulled back toward Bob at
        // (0, 0.1, -0.9). The entity off to the side, at offset (2, 4), is not touched.
        at("Bob", Element.VERDANT, 4, 40);
        class_1309 mob = host.spawn("mob", 40.5, 64, 8.5);
        host.spawn("aside", 42.5, 64, 4.5);
        host.run("setblock 40 65 20 dirt");
        host.key("Bob", 'G');
        host.tick(1);
        assertEquals("(0.00, 0.10, -0.90)", mob.velocity().toString());
        assertEquals(0.0, host.entity("aside").velocity().method_1033());
    }

    @Test
    void soulboundPuddleLaysThePlayerDownForOneHundredTicksThenUndoesIt() {
        class_3222 p = at("Alice", Element.SOULBOUND, 4, 0);
        host.key("Alice", 'G');
        host.tick(99);
        assertEquals(List.of(class_4050.field_18079, true), List.of(p.pose(), p.sneaking()));
        assertTrue(p.method_45325(class_5134.field_47760) < 0.001);
        host.tick(1);
        assertEquals(List.of(class_4050.field_18076, false, 1.0), List.of(p.pose(), p.sneaking(), p.method_45325(class_5134.field_47760)));
    }

    @Test
    void legendaryAbilitiesNeedStageSixAndTheWeaponInHand() {
        class_3222 five = at("Five", Element.ARIAL, 5, 0);
        host.key("Five", 'V');
        assertEquals(ModLoadingTest.STAGE6, last(five));
        class_3222 empty = at("Empty", Element.EARTHBORN, 6, 10);
        host.key("Empty", 'V');
        assertEquals("Hold your legendary weapon to use its ability.", last(empty));
        class_3222 aquatic = at("Aquatic", Element.AQUATIC, 6, 20);
        host.tick(1);
        host.key("Aquatic", 'V');
        host.key("Aquatic", 'V');
        assertTrue(aquatic.messages.get(aquatic.messages.size() - 2).startsWith("Aquatic Trident uses vanilla enchants"));
        assertTrue(last(aquatic).startsWith("Aquatic Trident uses vanilla enchants"));
    }

    @Test
    void arialUpdraftLiftsToAboveTheColumnAndWaitsOutItsCooldown() {
        class_3222 p = at("Alice", Element.ARIAL, 6, 0);
        host.tick(1);
        host.run("setblock 0 70 0 dirt");
        host.key("Alice", 'V');
        assertEquals(72.1, p.method_23318(), 1e-9);
        assertEquals(14, p.effects().get(class_1294.field_5902).amplifier());
        host.run("setblock 0 120 0 dirt");
        host.tick(899);
        host.key("Alice", 'V');
        assertEquals("Arial Mace cooldown: 0s", last(p));
        host.tick(1);
        host.key("Alice", 'V');
        assertEquals(92.1, p.method_23318(), 1e-9);
    }

    @Test
    void infernalAbyssalAndEarthbornLegendariesHitWhatTheyReach() {
        at("Infernal", Element.INFERNAL, 6, 0);
        class_1309 ahead = host.spawn("ahead", 0.5, 64, 6.5);
        class_1309 behind = host.spawn("behind", 0.5, 64, -3.5);
        class_3222 abyssal = at("Abyssal", Element.ABYSSAL, 6, 40);
        at("Earthborn", Element.EARTHBORN, 6, 80);
        class_1309 near = host.spawn("near", 84.5, 64, 0.5);
        class_1309 far = host.spawn("far", 90.5, 64, 0.5);
        host.tick(1);
        for (String name : List.of("Infernal", "Abyssal", "Earthborn")) host.key(name, 'V');

        assertEquals(List.of(14f, 20f, true), List.of(ahead.health(), behind.health(), ahead.method_5809()));
        class_1684 pearl = host.world("overworld").method_8390(class_1684.class, abyssal.method_5829().method_1014(4), e -> true).get(0);
        assertEquals(abyssal, pearl.owner());
        assertEquals(1.6, pearl.velocity().field_1350, 1e-6);
        assertEquals(List.of(12f, 0.8, 20f), List.of(near.health(), near.velocity().field_1351, far.health()));
    }

    @Test
    void verdantDrainHurtsAndHealsEveryTwentyTicksForOneHundredTicks() {
        class_3222 p = at("Alice", Element.VERDANT, 6, 0);
        class_1309 mob = host.spawn("mob", 3.5, 64, 0.5);
        host.tick(1);
        // This hurt of 10 brings the player to 10 health, leaving room to see the healing.
        p.method_64397((class_3218) p.method_37908(), null, 10);
        host.key("Alice", 'V');
        // Within 39 ticks two pulses have fired, each taking 4 from the mob (20 to 12) and giving
        // 4 to the player (10 to 18). Five pulses of 4 in 100 ticks remove all 20 of the mob's
        // health.
        host.tick(39);
        assertEquals(List.of(12f, 18f), List.of(mob.health(), p.health()));
        host.tick(61);
        assertTrue(mob.removed());
    }

    @Test
    void soulboundCleaveHitsTheConeAheadAndSharesTheDaggersCooldown() {
        class_3222 p = at("Alice", Element.SOULBOUND, 6, 0);
        class_1309 ahead = host.spawn("ahead", 1.5, 64, 5.5);
        class_1309 beside = host.spawn("beside", 5.5, 64, 0.5);
        host.tick(1);
        host.key("Alice", 'V');
        assertEquals(List.of(14f, 20f), List.of(ahead.health(), beside.health()));
        assertEquals("(0.00, 0.20, 1.40)", ahead.velocity().toString());
        host.use("Alice");
        assertEquals("Soulbound Dagger cooldown: 45s", last(p));
    }
}
