/*
 * Covers the stage upgrader and element switcher items, the dagger's right-click attack, stage
 * changes from deaths and kills, and the tags a player's record is kept in. Each test uses items
 * or kills through the host and then reads the result from the manager's record, the player's
 * tags, the last chat message and the held stack's count. Tags store the element as es_el_
 * followed by the element name and the stage as es_st_ followed by the number.
 * FillerItem.persistFor writes them and readPersistedFromTags reads them back.
 */
package dalvovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import dalvovia.element.Element;
import dalvovia.element.ElementDataManager.Record;
import dalvovia.item.LegendaryItems;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

class ItemUseAndDeathTest extends Play {
    /**
     * Item ids as the host's give command takes them.
     */
    static final String UPGRADER = "filler-item-7fzska5h:stage_upgrader";
    static final String SWITCHER = "filler-item-7fzska5h:element_switcher";

    /**
     * Scans every inventory slot and returns the item of each legendary stack in slot order,
     * keeping duplicates, so a test can tell exactly one weapon from several.
     */
    static List<class_1792> legendaries(class_3222 p) {
        List<class_1792> found = new ArrayList<>();
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            if (LegendaryItems.isLegendary(p.method_31548().method_5438(i))) found.add(p.method_31548().method_5438(i).method_7909());
        }
        return found;
    }

    @Test
    void theStageUpgraderRaisesTheStageUntilSix() {
        class_3222 p = bound("Alice", Element.EARTHBORN, 5);
        host.give("Alice", UPGRADER, 3);
        assertSame(class_1269.field_21466, host.use("Alice"));
        assertEquals(new Record(Element.EARTHBORN, 6), record(p));
        assertEquals(Set.of("es_el_EARTHBORN", "es_st_6"), p.method_5752());
        assertEquals("Upgraded to Stage 6", last(p));
        assertEquals(2, p.method_6047().count());
        assertEquals(1, p.stat(class_3468.field_15372.method_14956(FillerItem.STAGE_UPGRADER)));

        host.use("Alice");
        assertEquals("Already at max stage.", last(p));
        assertEquals(2, p.method_6047().count());
    }

    @Test
    void inCreativeModeNoItemIsUsedUpAndWithNoRecordTheUsePasses() {
        bound("Alice", Element.ARIAL, 2);
        host.run("gamemode Alice creative");
        host.give("Alice", UPGRADER, 1);
        host.use("Alice");
        assertEquals(1, host.player("Alice").method_6047().count());

        class_3222 stranger = new class_3222(host.world("overworld"), "Stranger");
        stranger.method_6122(class_1268.field_5808, new class_1799(FillerItem.STAGE_UPGRADER));
        assertSame(class_1269.field_5811, FillerItem.STAGE_UPGRADER.method_7836(stranger.method_37908(), stranger, class_1268.field_5808));
        assertEquals(1, stranger.method_6047().count());
    }

    @Test
    void theElementSwitcherRollsAnotherElementAndAtStageSixSwapsTheLegendary() {
        class_3222 p = bound("Alice", Element.ARIAL, 1);
        host.give("Alice", SWITCHER, 3);
        host.use("Alice");
        Element next = record(p).element();
        assertNotEquals(Element.ARIAL, next);
        assertEquals(new Record(next, 2), record(p));
        assertEquals(Set.of("es_el_" + next.name(), "es_st_2"), p.method_5752());
        assertEquals("Switched to element: " + next.displayName(), last(p));
        assertEquals(2, p.method_6047().count());

        bound("Alice", Element.INFERNAL, 6);
        host.tick(1);
        // The tick hands out the blade at stage 6.
        assertEquals(List.of(LegendaryItems.INFERNAL_BLADE), legendaries(p));
        for (Element drawn : List.of(Element.SOULBOUND, Element.AQUATIC)) {
            // Reseeding the overworld random makes the switcher's draw land on drawn. SOULBOUND
            // has no legendary from LegendaryItems, so the blade goes and nothing takes its place.
            // AQUATIC gets the trident at once, without a tick.
            host.server.method_30002().field_9229.setSeed(seedWhere(r -> Element.random(r) == drawn));
            host.use("Alice");
            assertEquals(new Record(drawn, 6), record(p));
            assertEquals(drawn == Element.SOULBOUND ? List.of() : List.of(LegendaryItems.AQUATIC_TRIDENT), legendaries(p));
        }
    }

    @Test
    void theDaggerHurtsAndPushesWhatIsAheadThenWaitsOutItsCooldown() {
        class_3222 p = bound("Alice", Element.SOULBOUND, 6);
        host.tick(1);
        class_1309 ahead = host.spawn("ahead", 0.5, 64, 4.5);
        class_1309 behind = host.spawn("behind", 0.5, 64, -3.5);
        class_1309 beside = host.spawn("beside", 4.5, 64, 0.5);
        host.run("tp Alice 0.5 64 0.5 0 0");
        assertSame(class_1269.field_21466, host.use("Alice"));
        assertEquals(14, ahead.health());
        assertEquals("(0.00, 0.20, 1.40)", ahead.velocity().toString());
        assertEquals(List.of(20f, 20f), List.of(behind.health(), beside.health()));
        assertEquals(900, p.method_7357().ticksLeft(FillerItem.SOULBOUND_DAGGER));

        host.tick(20);
        host.use("Alice");
        assertEquals("Soulbound Dagger cooldown: 44s", last(p));
        assertEquals(14, ahead.health());
    }

    @Test
    void deathsMoveStagesWithinOneToSix() {
        class_3222 victim = bound("Bob", Element.VERDANT, 2);
        class_3222 killer = bound("Alice", Element.ARIAL, 5);
        host.kill("Bob", "Alice");
        assertEquals(new Record(Element.VERDANT, 1), record(victim));
        assertEquals(Set.of("es_el_VERDANT", "es_st_1"), victim.method_5752());
        assertEquals("You lost a stage. Now Stage 1", last(victim));
        assertEquals(20, victim.health());
        assertEquals(new Record(Element.ARIAL, 6), record(killer));
        assertEquals("You gained a stage! Now Stage 6", last(killer));

        host.kill("Bob", "Alice");
        assertEquals(1, record(victim).stage());
        assertEquals("You gained a stage! Now Stage 6", last(killer));
        assertEquals(6, record(killer).stage());

        host.kill("Alice", null);
        assertEquals(5, record(killer).stage());
        host.spawn("mob", 2, 64, 2);
        int messages = killer.messages.size();
        host.kill("mob", "Alice");
        assertEquals(5, record(killer).stage());
        assertEquals(messages, killer.messages.size());
    }

    @Test
    void tagsAreWrittenOnceAndReadOnlyWhenBothAreReadable() {
        class_3222 p = host.join("Alice");
        p.method_5780("es_el_ABYSSAL");
        p.method_5780("es_st_3");
        p.method_5780("other");
        FillerItem.persistFor(p, Element.AQUATIC, 9);
        assertEquals(Set.of("other", "es_el_AQUATIC", "es_st_6"), p.method_5752());
        FillerItem.persistFor(p, Element.AQUATIC, 0);
        assertEquals(new Record(Element.AQUATIC, 1), FillerItem.readPersistedFromTags(p));
        p.method_5738("es_st_1");
        p.method_5780("es_st_-3");
        assertEquals(new Record(Element.AQUATIC, 1), FillerItem.readPersistedFromTags(p));

        // Reading gives null when either tag is missing, when the element name is unknown or when
        // the stage isn't a number.
        for (List<String> tags : List.of(List.of("es_el_AQUATIC"), List.of("es_st_4"), List.of("es_el_FIRE", "es_st_4"), List.of("es_el_AQUATIC", "es_st_x"))) {
            p.method_5752().clear();
            tags.forEach(p::method_5780);
            assertNull(FillerItem.readPersistedFromTags(p), tags.toString());
        }
    }
}
