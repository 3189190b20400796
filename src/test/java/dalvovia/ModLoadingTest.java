/*
 * Checks what loading the mod sets up and how players are bound when they join. The loading test
 * starts a second host with System.err captured and restores it in a finally block, so a failed
 * start can't leave it redirected. It then checks the start-up log line, the item registrations,
 * the creative tab's contents and order, and that both ability payload ids have a codec and a
 * server receiver. STAGE4 and STAGE6 are the refusal texts the other tests compare against.
 */
package dalvovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import dalvovia.element.Element;
import dalvovia.item.LegendaryItems;
import dalvovia.network.ElementAbilityPayload;
import dalvovia.network.LegendaryAbilityPayload;
import host.ExampleHost;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

class ModLoadingTest extends Play {
    static final String STAGE4 = "You need to be Stage 4 to use this ability.";
    static final String STAGE6 = "You need to be Stage 6 to use legendary abilities.";

    @Test
    void loadingRegistersTheItemsTheTabThePayloadsAndLogs() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        ExampleHost loaded;
        try {
            // Normal output is thrown away; only the captured error stream is checked.
            loaded = start(new PrintStream(OutputStream.nullOutputStream()));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Initializing Elemental Abilities Mod!"));
        Map<String, class_1792> items = Map.of("stage_upgrader", FillerItem.STAGE_UPGRADER,
                "element_switcher", FillerItem.ELEMENT_SWITCHER, "soulbound_dagger", FillerItem.SOULBOUND_DAGGER,
                "arial_mace", LegendaryItems.ARIAL_MACE, "infernal_blade", LegendaryItems.INFERNAL_BLADE,
                "aquatic_trident", LegendaryItems.AQUATIC_TRIDENT, "abyssal_bow", LegendaryItems.ABYSSAL_BOW,
                "earthborn_hammer", LegendaryItems.EARTHBORN_HAMMER, "verdant_scythe", LegendaryItems.VERDANT_SCYTHE);
        items.forEach((path, item) -> {
            assertNotNull(item, path);
            assertSame(item, class_7923.field_41178.get(class_2960.method_60655(FillerItem.MOD_ID, path)));
        });
        // The tab holds just the three FillerItem items, in this order, and none of the
        // legendaries.
        assertEquals(List.of(FillerItem.STAGE_UPGRADER, FillerItem.ELEMENT_SWITCHER, FillerItem.SOULBOUND_DAGGER), loaded.creativeTab);
        for (class_2960 id : List.of(ElementAbilityPayload.ID.id(), LegendaryAbilityPayload.ID.id())) {
            assertNotNull(PayloadTypeRegistry.playC2S().codec(id));
            assertNotNull(ServerPlayNetworking.receiver(id));
        }
    }

    @Test
    void aNewPlayerIsBoundAtStageTwoAndAReturningOneIsRestoredFromItsTags() {
        class_3222 p = host.join("Alice");
        Element element = record(p).element();
        assertEquals(2, record(p).stage());
        assertEquals(Set.of("es_el_" + element.name(), "es_st_2"), p.method_5752());
        assertEquals(List.of("You have been bound to the element: " + element.displayName() + " (Stage 2)"), p.messages);

        p.method_5752().clear();
        p.method_5780("es_el_VERDANT");
        p.method_5780("es_st_42");
        host.join("Alice");
        assertEquals(new dalvovia.element.ElementDataManager.Record(Element.VERDANT, 6), record(p));
        assertEquals(1, p.messages.size());
    }

    @Test
    void eachKeyPressSendsOnePayloadToTheServer() {
        class_3222 p = host.join("Alice");
        host.key("Alice", 'G');
        host.key("Alice", 'V');
        host.press("Alice", 'G');
        host.press("Alice", 'G');
        host.tick(1);
        assertEquals(List.of(STAGE4, STAGE6, STAGE4, STAGE4), p.messages.subList(1, p.messages.size()));
    }
}
