/*
 * Measures the damage on hits from stage-three element procs and stage-six legendary bonuses,
 * using the value host.attack returns for a target spawned at (0, 64, 10). The roll helper finds a
 * seed whose first float passes a predicate and gives it to every world's random, so the 0.1 proc
 * chance is forced on or off for the next roll. The hit helper spawns a fresh target named after
 * the attacker and moves it into the named world before the attack.
 */
package dalvovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import dalvovia.element.Element;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

class AttackTest extends Play {
    /** Seeds every world's random so that its next roll passes test. */
    void roll(Predicate<Float> test) {
        // seedWhere tries seeds until one passes, and only the first float drawn is checked, so
        // only the next roll is fixed.
        long seed = seedWhere(r -> test.test(r.method_43057()));
        // Every world gets the same seed, so the forced roll holds in whichever world the hit
        // happens.
        for (class_3218 w : host.server.worlds()) w.field_9229.setSeed(seed);
    }

    float hit(String name, String worldName) {
        class_1309 mob = host.spawn(name + "Target", 0, 64, 10);
        host.run("tp " + mob.name + " 0 64 10 " + worldName);
        return host.attack(name, mob.name);
    }

    @Test
    void stageThreeHitsSometimesAddTheElementsEffectThenWaitSixtyTicks() {
        // Each row gives the element, the value the hit should return, and an effect the target
        // must then carry, or null when no effect is checked here.
        Object[][] procs = {{Element.ARIAL, 16f, class_1294.field_5902}, {Element.INFERNAL, 15f, null}, {Element.AQUATIC, 19f, null},
                {Element.ABYSSAL, 16f, null}, {Element.EARTHBORN, 16f, class_1294.field_5901}, {Element.VERDANT, 19f, class_1294.field_5899},
                {Element.SOULBOUND, 16f, class_1294.field_38092}};
        for (Object[] proc : procs) {
            class_3222 p = bound(proc[0].toString(), (Element) proc[0], 3);
            // Each player is first hurt by 5 (20 to 15). The ABYSSAL player ends at 19 while the
            // ARIAL player stays at 15, so the abyssal proc gives back 4 health.
            p.method_64397((class_3218) p.method_37908(), null, 5);
            roll(f -> f <= 0.1f);
            assertEquals(proc[1], hit(p.name, "overworld"), p.name);
            class_1309 target = (class_1309) host.entity(p.name + "Target");
            assertTrue(proc[2] == null || target.effects().containsKey(proc[2]), p.name);
        }
        assertTrue(((class_1309) host.entity("INFERNALTarget")).method_5809());
        assertEquals(0.6, host.entity("AQUATICTarget").velocity().method_1033(), 0.01);
        assertEquals(List.of(19f, 15f), List.of(host.player("ABYSSAL").health(), host.player("ARIAL").health()));

        // The proc cooldown is 60 ticks. At tick 59 a passing roll still gives the plain 19, and
        // at tick 60 a failing roll does too. Only a passing roll after the cooldown gives 15. A
        // stage-two player never procs.
        host.tick(59);
        roll(f -> f <= 0.1f);
        assertEquals(19, hit("INFERNAL", "overworld"));
        host.tick(1);
        roll(f -> f > 0.1f);
        assertEquals(19, hit("INFERNAL", "overworld"));
        roll(f -> f <= 0.1f);
        assertEquals(15, hit("INFERNAL", "overworld"));
        bound("Two", Element.INFERNAL, 2);
        roll(f -> f <= 0.1f);
        assertEquals(19, hit("Two", "overworld"));
    }

    @Test
    void stageSixHitsWithALegendaryAddHalfTheAttackDamageInTheFavouredPlace() {
        host.biome("the_nether", "field_9412");
        Object[][] cases = {{Element.ARIAL, "0 150 0 overworld", 18f}, {Element.ARIAL, "0 64 0 overworld", 19f},
                {Element.EARTHBORN, "0 30 0 overworld", 18f}, {Element.ABYSSAL, "0 64 0 the_end", 18f}, {Element.ABYSSAL, "0 64 0 overworld", 19f},
                {Element.VERDANT, "0 64 0 the_nether", 18f}, {Element.INFERNAL, "0 64 0 overworld", 19f}, {Element.AQUATIC, "0 64 0 overworld", 19f}};
        for (int i = 0; i < cases.length; i++) {
            bound("p" + i, (Element) cases[i][0], 6);
            host.run("tp p" + i + " " + cases[i][1]);
        }
        // The tick hands out the legendaries.
        host.tick(1);
        // The failing roll keeps a stage-three proc from mixing into the first bonus hit.
        roll(f -> f > 0.1f);
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][2], hit("p" + i, cases[i][1].toString().split(" ")[3]), List.of(cases[i]).toString());
        }
        class_3222 infernal = host.player("p6");
        // Once the INFERNAL player is on fire, and once water stands at the AQUATIC player's head
        // height, they get the bonus too.
        infernal.method_5639(5);
        assertEquals(18, hit("p6", "overworld"));
        host.run("setblock 0 65 0 water");
        assertEquals(18, hit("p7", "overworld"));
        // With base attack damage 7 the hit returns 9.5. The gap from 20 is 10.5, which is 7 plus
        // half of 7.
        infernal.method_5996(class_5134.field_23721).setBase(7);
        assertEquals(9.5, hit("p6", "overworld"));

        class_1309 target = (class_1309) host.entity("p3Target");
        // Both ABYSSAL targets carry one cloud of the checked type, one in the_end with the bonus
        // and one in the overworld without it.
        assertEquals(1, host.world("the_end").method_8390(class_1295.class, target.method_5829(), c -> true).size());
        assertEquals(1, host.world("overworld").method_8390(class_1295.class, host.entity("p4Target").method_5829(), c -> true).size());

        // Without the mace in hand the bonus is gone.
        host.drop("p0");
        assertEquals(19, hit("p0", "overworld"));
    }

    @Test
    void theDaggerHitsHarderOnTargetsInItsHomeBiome() {
        bound("Alice", Element.SOULBOUND, 6);
        host.tick(1);
        roll(f -> f > 0.1f);
        assertEquals(19, hit("Alice", "overworld"));
        host.biome("overworld", "field_37543");
        assertEquals(18, hit("Alice", "overworld"));
    }
}
