/*
 * Covers the mod's per-tick work: stage-two passive effects, stage-five buffs that depend on
 * place, stage-six control of legendary items in inventories, containers, drops and frames,
 * returning thrown tridents, and the cloud left where abyssal arrows land. Each test binds players
 * with bound, runs host ticks, then reads effects, attributes, stacks and whether entities were
 * removed. The amplifier helper returns -1 when the effect is absent, so absence and level 0 can
 * share one expected column.
 */
package dalvovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import dalvovia.element.Element;
import dalvovia.item.LegendaryItems;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1309;
import net.minecraft.class_1533;
import net.minecraft.class_1542;
import net.minecraft.class_1665;
import net.minecraft.class_1703;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

class WorldTickTest extends Play {
    static int amplifier(class_1309 e, class_6880<class_1291> effect) {
        class_1293 on = e.effects().get(effect);
        return on == null ? -1 : on.amplifier();
    }

    @Test
    void everyHundredTicksStageTwoGivesEachElementsEffectAndArialItsFallModifier() {
        Map<Element, List<class_6880<class_1291>>> passives = Map.of(Element.ARIAL, List.of(),
                Element.INFERNAL, List.of(class_1294.field_5918), Element.AQUATIC, List.of(class_1294.field_5900, class_1294.field_5923),
                Element.ABYSSAL, List.of(class_1294.field_5905), Element.EARTHBORN, List.of(class_1294.field_5907),
                Element.VERDANT, List.of(class_1294.field_5914), Element.SOULBOUND, List.of(class_1294.field_5910));
        passives.keySet().forEach(e -> bound(e.name(), e, 2));
        host.tick(99);
        assertTrue(host.player("INFERNAL").effects().isEmpty());
        host.tick(1);
        passives.forEach((e, effects) -> {
            assertEquals(effects, List.copyOf(host.player(e.name()).effects().keySet()), e.name());
            host.player(e.name()).effects().values().forEach(on -> assertEquals(220, on.duration()));
        });

        class_3222 arial = host.player("ARIAL");
        // ARIAL gets no effect but holds this attribute at 0.0. Dying resets it to 1.0, and it
        // stays 1.0 after a stage-3 rebind and a switch.
        assertEquals(0.0, arial.method_45325(class_5134.field_49077));
        host.kill("ARIAL", null);
        assertEquals(1.0, arial.method_45325(class_5134.field_49077));
        bound("ARIAL", Element.ARIAL, 3);
        host.give("ARIAL", "filler-item-7fzska5h:element_switcher", 1);
        host.use("ARIAL");
        assertEquals(1.0, arial.method_45325(class_5134.field_49077));
    }

    @Test
    void stageFiveBuffsApplyOnlyInEachElementsPlace() {
        // Each row gives the element, the stage, the height and world, the effect, and the
        // expected amplifier, with -1 meaning absent. Stage 4 gets nothing even in the right
        // place.
        host.biome("overworld", "field_9409");
        host.biome("the_nether", "field_37543");
        host.biome("the_end", "field_9423");
        Object[][] cases = {
                {Element.ARIAL, 5, "150 overworld", class_1294.field_5904, 1}, {Element.ARIAL, 5, "64 overworld", class_1294.field_5904, -1},
                {Element.ARIAL, 4, "150 overworld", class_1294.field_5904, -1}, {Element.EARTHBORN, 5, "30 overworld", class_1294.field_5917, 0},
                {Element.EARTHBORN, 5, "30 the_nether", class_1294.field_5917, -1}, {Element.VERDANT, 5, "64 overworld", class_1294.field_5924, 0},
                {Element.VERDANT, 5, "64 the_end", class_1294.field_5924, -1}, {Element.INFERNAL, 5, "64 the_nether", class_1294.field_5904, 0},
                {Element.INFERNAL, 5, "64 overworld", class_1294.field_5904, -1}, {Element.SOULBOUND, 5, "64 the_nether", class_1294.field_5910, 1},
                {Element.SOULBOUND, 5, "64 the_end", class_1294.field_5910, 0}, {Element.ABYSSAL, 5, "64 the_end", class_1294.field_5904, 1},
                {Element.AQUATIC, 5, "64 the_end", class_1294.field_5927, 0}, {Element.AQUATIC, 5, "64 the_nether", class_1294.field_5927, -1}};
        for (int i = 0; i < cases.length; i++) {
            bound("p" + i, (Element) cases[i][0], (int) cases[i][1]);
            // The replace turns "150 overworld" into "150 0 overworld", so the command reads "tp
            // p0 0 150 0 overworld".
            host.run("tp p" + i + " 0 " + cases[i][2].toString().replace(" ", " 0 "));
        }
        host.tick(100);
        for (int i = 0; i < cases.length; i++) {
            @SuppressWarnings("unchecked") class_6880<class_1291> effect = (class_6880<class_1291>) cases[i][3];
            assertEquals(cases[i][4], amplifier(host.player("p" + i), effect), List.of(cases[i]).toString());
        }
    }

    @Test
    void stageSixKeepsExactlyTheElementsLegendary() {
        class_3222 p = bound("Alice", Element.ARIAL, 6);
        host.tick(1);
        host.give("Alice", "filler-item-7fzska5h:infernal_blade", 1);
        class_1703 chest = host.open("Alice", List.of("filler-item-7fzska5h:verdant_scythe"));
        host.tick(1);
        assertEquals(List.of(LegendaryItems.ARIAL_MACE), ItemUseAndDeathTest.legendaries(p));
        assertTrue(chest.field_7761.get(0).method_7677().method_7960());

        host.drop("Alice");
        class_1542 dropped = (class_1542) p.method_37908().entities().get(1);
        host.tick(1);
        assertTrue(dropped.removed());
        class_1533 frame = host.frame("Alice");
        assertTrue(frame.method_6940().method_31574(LegendaryItems.ARIAL_MACE));
        host.tick(1);
        assertTrue(frame.method_6940().method_7960());
        assertEquals(List.of(LegendaryItems.ARIAL_MACE), ItemUseAndDeathTest.legendaries(p));

        host.kill("Alice", null);
        host.tick(1);
        assertEquals(List.of(), ItemUseAndDeathTest.legendaries(p));
    }

    @Test
    void aquaticTridentsReturnOnlyWhenNoneFliesNearAndOthersTridentsAreRemoved() {
        class_3222 p = bound("Alice", Element.AQUATIC, 6);
        host.tick(1);
        assertTrue(p.method_6047().method_31574(LegendaryItems.AQUATIC_TRIDENT));
        class_1665 thrown = host.shoot("Alice");
        host.tick(5);
        assertFalse(thrown.removed());
        assertEquals(List.of(), ItemUseAndDeathTest.legendaries(p));
        host.run("tp Alice 0 64 -200");
        host.tick(1);
        assertTrue(p.method_6047().method_31574(LegendaryItems.AQUATIC_TRIDENT));

        bound("Bob", Element.VERDANT, 2);
        host.give("Bob", "filler-item-7fzska5h:aquatic_trident", 1);
        class_1665 other = host.shoot("Bob");
        host.tick(1);
        assertTrue(other.removed());
    }

    @Test
    void arrowsFromTheAbyssalBowLeaveACloudThatHurtsAroundWhereTheyLand() {
        class_3222 p = bound("Alice", Element.ABYSSAL, 6);
        bound("Bob", Element.ARIAL, 2);
        host.run("tp Bob 40.5 64 0.5 0 90");
        host.run("tp Alice 0.5 64 0.5 0 90");
        host.tick(1);
        for (String where : List.of("0 63 0", "40 63 0")) host.run("setblock " + where + " dirt");
        class_1309 near = host.spawn("near", 3, 64, 0.5);
        class_1309 far = host.spawn("far", 7, 64, 0.5);
        class_1309 nearBob = host.spawn("nearBob", 42, 64, 0.5);

        host.shoot("Alice");
        host.shoot("Bob");
        host.tick(3);
        List<class_1295> clouds = p.method_37908().method_8390(class_1295.class, p.method_5829().method_1014(64), c -> true);
        assertEquals(1, clouds.size());
        assertEquals(0.5, clouds.get(0).method_23317(), 0.01);
        assertEquals(List.of(18f, 20f, 20f, 20f), List.of(near.health(), far.health(), nearBob.health(), p.health()));
    }
}
