/*
 * Binds each joining player to an element and a stage from 1 to 6, kept in ElementDataManager and
 * mirrored as es_el_ and es_st_ tags on the player, and turns that pair into passives, hit procs,
 * active abilities and a stage-6 legendary weapon. onInitialize registers three items, two
 * client-to-server payload receivers, and the join, death, world-tick, block-break and attack
 * hooks. The ability handlers do not run lasting effects themselves: they store an end tick, and
 * sometimes a position or target, in static UUID-keyed maps. The END_WORLD_TICK handler reads
 * those maps every tick, applies the effect and drops expired entries. All timing uses the world
 * time cast to int.
 */
package dalvovia;

import dalvovia.element.Element;
import dalvovia.element.ElementDataManager;
import dalvovia.item.ElementSwitcherItem;
import dalvovia.item.LegendaryItems;
import dalvovia.item.SoulboundDaggerItem;
import dalvovia.item.StageUpgraderItem;
import dalvovia.network.ElementAbilityPayload;
import dalvovia.network.LegendaryAbilityPayload;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1533;
import net.minecraft.class_1542;
import net.minecraft.class_1665;
import net.minecraft.class_1684;
import net.minecraft.class_1685;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4050;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8109;
import net.minecraft.class_9886;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FillerItem implements ModInitializer {
    /**
     * Namespace for each identifier built in this class (items and attribute modifier ids) and the
     * name of the logger.
     */
    public static final String MOD_ID = "filler-item-7fzska5h";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Assigned in onInitialize before any hook is registered, so every hook that reads these three
     * fields sees the registered items.
     */
    public static class_1792 STAGE_UPGRADER;
    public static class_1792 ELEMENT_SWITCHER;
    public static class_1792 SOULBOUND_DAGGER;
    // Soulbound sculk puddle state: player UUID -> end tick
    public static final java.util.Map<java.util.UUID, Integer> sculkPuddleUntil = new java.util.HashMap<>();
    // Soulbound dagger cooldown: last usage time (game ticks) per player
    public static final java.util.Map<java.util.UUID, Integer> lastSoulboundDaggerUse = new java.util.HashMap<>();

    // Sculk Scale modifier ids and operations
    private static final class_2960 SCULK_SCALE_MOD_ID = class_2960.method_60655(MOD_ID, "sculk_scale");
    private static final class_2960 SCULK_STEP_MOD_ID = class_2960.method_60655(MOD_ID, "sculk_step");
    /**
     * Added to the player's field_47760 attribute while a sculk puddle lasts, and removed only
     * through SCULK_SCALE_MOD_ID. That lets join cleanup and puddle expiry take it off by id
     * alone, without holding this instance.
     */
    private static final class_1322 SCULK_SCALE_DOWN = new class_1322(SCULK_SCALE_MOD_ID, -0.99999999, class_1322.class_1323.field_6331);
    private static final class_1322 SCULK_STEP_UP = new class_1322(SCULK_STEP_MOD_ID, 1.0, class_1322.class_1323.field_6328);

    // Persist element and stage as command tags on the player
    public static void persistFor(class_3222 player, Element element, int stage) {
        // Clamps into 1..6 before writing, so 0 becomes 1 and 9 becomes 6, and the tag always
        // holds a stage that readPersistedFromTags accepts unchanged.
        int s = Math.max(1, Math.min(6, stage));
        // clear existing marker tags
        java.util.Set<String> tagsCopy = new java.util.HashSet<>(player.method_5752());
        // Iterates a separate HashSet, so tags can be removed inside the loop without altering the
        // set being walked. Every old es_el_ and es_st_ tag goes first, which leaves one of each
        // after the adds. The element is written as its enum constant name, which
        // readPersistedFromTags turns back through Element.valueOf.
        for (String t : tagsCopy) {
            if (t.startsWith("es_el_") || t.startsWith("es_st_")) {
                player.method_5738(t);
            }
        }
        // add markers
        player.method_5780("es_el_" + element.name());
        player.method_5780("es_st_" + s);
    }

    /**
     * Rebuilds a record from the marker tags and returns null unless both an element tag and a
     * stage tag parse. Unknown element names and non-numeric stages are skipped instead of thrown.
     * If several tags of one kind exist, the one visited last wins, and the set's iteration order
     * decides which one that is.
     */
    public static ElementDataManager.Record readPersistedFromTags(class_3222 player) {
        Element element = null;
        Integer stage = null;
        for (String t : player.method_5752()) {
            if (t.startsWith("es_el_")) {
                String name = t.substring("es_el_".length());
                try { element = Element.valueOf(name); } catch (IllegalArgumentException ignored) {}
            } else if (t.startsWith("es_st_")) {
                String num = t.substring("es_st_".length());
                try { stage = Integer.parseInt(num); } catch (NumberFormatException ignored) {}
            }
        }
        // Same clamp as persistFor: a tag es_st_7 yields stage 6 and es_st_0 yields stage 1.
        if (element != null && stage != null) {
            int s = Math.max(1, Math.min(6, stage));
            return new ElementDataManager.Record(element, s);
        }
        return null;
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Elemental Abilities Mod!");

        LegendaryItems.registerAll();

        // Register Soulbound Dagger with ID
        class_2960 daggerId = class_2960.method_60655(MOD_ID, "soulbound_dagger");
        // One registry key serves twice: registerItem attaches it to the item settings and
        // registers the item under it.
        class_5321<class_1792> daggerKey = class_5321.method_29179(class_7924.field_41197, daggerId);
        // registerItem attaches daggerKey to the given settings and hands those settings to the
        // factory, so the SoulboundDaggerItem is built from settings that already carry the key.
        SOULBOUND_DAGGER = registerItem(
            daggerKey,
            settings -> new SoulboundDaggerItem(
                settings
                    .method_7889(1)
                    .method_24359()
                    .method_66333(class_9886.field_52590, -1.0F, -1.8F)
            ),
            new class_1792.class_1793()
                .method_63686(daggerKey)
                .method_7889(1)
                .method_24359()
                .method_66333(class_9886.field_52590, -1.0F, -1.8F)
        );

        class_2960 upgId = class_2960.method_60655(MOD_ID, "stage_upgrader");
        class_5321<class_1792> upgKey = class_5321.method_29179(class_7924.field_41197, upgId);
        STAGE_UPGRADER = registerItem(
            upgKey,
            settings -> new StageUpgraderItem(settings.method_7889(16)),
            new class_1792.class_1793().method_63686(upgKey).method_7889(16)
        );

        // Element Switcher item
        class_2960 switchId = class_2960.method_60655(MOD_ID, "element_switcher");
        class_5321<class_1792> switchKey = class_5321.method_29179(class_7924.field_41197, switchId);
        ELEMENT_SWITCHER = registerItem(
            switchKey,
            settings -> new ElementSwitcherItem(settings.method_7889(16)),
            new class_1792.class_1793().method_63686(switchKey).method_7889(16)
        );

        // Add to creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            entries.method_45421(STAGE_UPGRADER);
            entries.method_45421(ELEMENT_SWITCHER);
            entries.method_45421(SOULBOUND_DAGGER);
        });

        // Payload registration
        PayloadTypeRegistry.playC2S().register(ElementAbilityPayload.ID, ElementAbilityPayload.CODEC);
        // The payload's fields are never read; only the sending player matters. The handler is
        // submitted through server().execute, so it runs as a server task and not inside the
        // receiver callback.
        ServerPlayNetworking.registerGlobalReceiver(ElementAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> handleStage4Ability(context.player())));
        PayloadTypeRegistry.playC2S().register(LegendaryAbilityPayload.ID, LegendaryAbilityPayload.CODEC);
        // Same pattern for the legendary ability key. The handler decides everything from the
        // player's stored record.
        ServerPlayNetworking.registerGlobalReceiver(LegendaryAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> handleLegendaryAbility(context.player())));

        // Tags on the player take priority over the server-side store, so a record carried in tags
        // overwrites whatever ElementDataManager holds for this UUID. A player with neither tags
        // nor a stored record is bound to a random element at stage 2. A player with a stored
        // record but no valid tags matches neither branch and keeps the stored record, with no
        // tags written.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            ElementDataManager data = ElementDataManager.get(server);
            // Prefer unified persisted readable tags first
            ElementDataManager.Record persisted = readPersistedFromTags(player);
            if (persisted != null) {
                data.set(player.method_5667(), persisted.element(), persisted.stage());
                data.markDirty();
                // Attributes are refreshed only after the store is written, because
                // updateAttributesFor reads the record from ElementDataManager and does not take
                // it as an argument.
                updateAttributesFor(player);
                // Clear any leftover sculk scale modifier on join
                class_1324 sculkScale = player.method_5996(class_5134.field_47760);
                if (sculkScale != null) sculkScale.method_6200(SCULK_SCALE_MOD_ID);
            } else if (!data.has(player.method_5667())) {
                // Element.random draws from the random source of the world returned by
                // server.method_30002().
                Element element = Element.random(server.method_30002().field_9229);
                // New players start at stage 2, so the stage-2 passives apply from the next
                // 100-tick refresh.
                data.set(player.method_5667(), element, 2);
                persistFor(player, element, 2);
                player.method_7353(class_2561.method_43470("You have been bound to the element: " + element.displayName() + " (Stage 2)"), false);
                data.markDirty();
                updateAttributesFor(player);
                // Clear any leftover sculk scale modifier for the newly bound player
                class_1324 sculkScale = player.method_5996(class_5134.field_47760);
                if (sculkScale != null) sculkScale.method_6200(SCULK_SCALE_MOD_ID);
            }
        });

        // Death progression: victim -1, killer +1
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Returns early on a world where method_8608 is true, and when the entity has no
            // server to fetch ElementDataManager from.
            if (entity.method_37908().method_8608()) return;
            MinecraftServer server = entity.method_5682();
            if (server == null) return;
            ElementDataManager data = ElementDataManager.get(server);
            // The victim and the killer are handled one after the other against the same store. If
            // a player is credited with their own death, the record is first lowered, then re-read
            // and raised again. Stage 4 goes to 3 and back to 4, and both messages are sent.
            if (entity instanceof class_3222 victim) {
                ElementDataManager.Record rec = data.get(victim.method_5667());
                if (rec != null) {
                    // Floored at 1: a stage-1 victim stays at 1 but still gets the lost-stage
                    // message.
                    int newStage = Math.max(1, rec.stage() - 1);
                    data.set(victim.method_5667(), rec.element(), newStage);
                    data.markDirty();
                    persistFor(victim, rec.element(), newStage);
                    updateAttributesFor(victim);
                    victim.method_7353(class_2561.method_43470("You lost a stage. Now Stage " + newStage), false);
                }
            }
            // Only player deaths reward the killer; mob deaths reach this point and skip both
            // branches.
            if (entity instanceof class_3222) {
                class_1297 attacker = source.method_5529();
                if (attacker instanceof class_3222 killer) {
                    ElementDataManager.Record rec = data.get(killer.method_5667());
                    if (rec != null) {
                        // Capped at 6. Reaching 6 makes the next ensureLegendaryState call in the
                        // world tick hand over the element's legendary.
                        int newStage = Math.min(6, rec.stage() + 1);
                        data.set(killer.method_5667(), rec.element(), newStage);
                        data.markDirty();
                        persistFor(killer, rec.element(), newStage);
                        updateAttributesFor(killer);
                        killer.method_7353(class_2561.method_43470("You gained a stage! Now Stage " + newStage), false);
                    }
                }
            }
        });

        // Tick handling: passives, regionals, cleanup of dropped legendaries, projectile/drag effects
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_WORLD_TICK.register(world -> {
            // Ability handlers compute tick the same way from the player's world, so stored end
            // ticks and the comparisons here use one clock.
            int tick = (int) world.method_8510();
            // Passives and regionals every 100 ticks
            if (tick % 100 == 0) {
                // Passives run before regionals for each player. Where both grant field_5907, as
                // for Earthborn below y 50, the amplifier-1 instance from the regional call is
                // applied last.
                world.method_18456().forEach(player -> {
                    applyStage2Passives(world, player);
                    applyStage5Regionals(world, player);
                });
            }

            // Ensure legendary state every tick: give it if missing at stage 6, purge below stage 6
            world.method_18456().forEach(player -> {
                // Runs every tick for every player in this world. A legendary given at stage 6
                // reappears the tick after it leaves the inventory, and a demoted player loses it
                // on the next tick.
                ensureLegendaryState(world, player, tick);
                // Remove legendary items dropped or framed near the player
                class_238 aabb = player.method_5829().method_1014(32);
                world.method_8333(player, aabb, e -> e instanceof class_1542).forEach(item -> {
                    class_1542 ie = (class_1542) item;
                    if (LegendaryItems.isLegendary(ie.method_6983())) {
                        ie.method_31472();
                    }
                });
                world.method_8333(player, aabb, e -> e instanceof class_1533).forEach(frame -> {
                    class_1533 f = (class_1533) frame;
                    if (LegendaryItems.isLegendary(f.method_6940())) {
                        f.method_6933(class_1799.field_8037, true);
                    }
                });
            });
            // Abyssal: render black hole effects tied to player's last used ability center
            world.method_18456().forEach(p -> {
                // Each player owns at most one black hole. Its centre is the block stored by the
                // Abyssal stage-4 ability, falling back to the player's current block position if
                // none was stored.
                Integer blackHoleUntil = abyssalBlackHoleUntil.get(p.method_5667());
                if (blackHoleUntil != null && blackHoleUntil > tick) {
                    class_2338 center = abyssalBlackHolePos.getOrDefault(p.method_5667(), p.method_24515());
                    // A 12-block cube around the block centre. A centre at (10, 64, -3) spans x
                    // 4.5..16.5, y 58.5..70.5 and z -8.5..3.5.
                    class_238 aabb = new class_238(center.method_10263() + 0.5 - 6, center.method_10264() + 0.5 - 6, center.method_10260() + 0.5 - 6,
                                       center.method_10263() + 0.5 + 6, center.method_10264() + 0.5 + 6, center.method_10260() + 0.5 + 6);
                    world.method_8333(p, aabb, e -> e instanceof class_1309)
                        .forEach(e -> {
                            class_1309 target = (class_1309) e;
                            class_243 centerVec = class_243.method_24953(center);
                            class_243 pullDir = centerVec.method_1020(target.method_19538());
                            // The direction is normalised and scaled to 0.3 horizontally, with a
                            // fixed 0.05 upward. It is applied on every tick of the window, so
                            // targets keep being drawn toward the centre until the end tick
                            // passes.
                            class_243 pull = pullDir.method_1029().method_1021(0.3);
                            target.method_5762(pull.field_1352, 0.05, pull.field_1350);
                            target.field_6037 = true;
                            // Refreshed every tick with a 40-tick duration, so the effect outlasts
                            // the black hole by about two seconds.
                            target.method_6092(new class_1293(class_1294.field_38092, 40, 0));
                        });
                    if (!world.method_8608()) {
                        world.method_65096(class_2398.field_23190,
                            center.method_10263() + 0.5, center.method_10264() + 0.5, center.method_10260() + 0.5,
                            30, 0.8, 0.5, 0.8, 0.02);
                    }
                }

                // Aquatic: ripcurrent pulls entities towards player for a few seconds
                Integer ripUntil = aquaticRipCurrentUntil.get(p.method_5667());
                // Active for 200 ticks after the Aquatic stage-4 ability. Unlike the black hole it
                // follows the player, because the box is rebuilt around the player's current box
                // each tick.
                if (ripUntil != null && ripUntil > tick) {
                    class_238 aquaticAabb = p.method_5829().method_1014(6);
                    world.method_8333(p, aquaticAabb, e -> e instanceof class_1309)
                        .forEach(e -> {
                            class_1309 target = (class_1309) e;
                            // The pull points from the target toward the player and is scaled to
                            // 0.35 per tick horizontally, with a small fixed 0.02 upward.
                            class_243 flowDir = p.method_19538().method_1020(target.method_19538()).method_1029();
                            target.method_5762(flowDir.field_1352 * 0.35, 0.02, flowDir.field_1350 * 0.35);
                            target.field_6037 = true;
                            // Out of water: damage every 20 ticks and apply an effect
                            if (!target.method_5869()) {
                                // Damage lands only on ticks divisible by 20, so at most once a
                                // second for a target out of water, while the effect is refreshed
                                // every tick.
                                if (tick % 20 == 0) {
                                    target.method_64397(world, world.method_48963().method_48824(), 1f);
                                }
                                target.method_6092(new class_1293(class_1294.field_5909, 40, 1));
                            }
                            if (!world.method_8608()) {
                                world.method_65096(class_2398.field_11247,
                                    target.method_23317(), target.method_23323(0.6), target.method_23321(), 6, 0.3, 0.2, 0.3, 0.02);
                                world.method_65096(class_2398.field_11202,
                                    target.method_23317(), target.method_23323(0.1), target.method_23321(), 4, 0.3, 0.1, 0.3, 0.01);
                            }
                        });
                    if (!world.method_8608()) {
                        world.method_65096(class_2398.field_11202,
                            p.method_23317(), p.method_23323(0.3), p.method_23321(), 20, 0.8, 0.3, 0.8, 0.02);
                    }
                }

                // VERDANT: Phytophage active while channel
                Integer vEnd = verdantDrainUntil.get(p.method_5667());
                // The end is tick + 100, and 100 consecutive ticks contain exactly five multiples
                // of 20, so one Phytophage use gives at most five pulses.
                if (vEnd != null && vEnd > tick) {
                    if (tick % 20 == 0) {
                        class_238 drainAabb = p.method_5829().method_1014(5);
                        world.method_8333(p, drainAabb, e -> e instanceof class_1309)
                            .forEach(e -> {
                                class_1309 target = (class_1309) e;
                                // Each target takes 4 and the player heals 4 per target, so three
                                // targets in range give 12 health per pulse. The sound at the
                                // player plays on every pulse, even with no targets.
                                target.method_64397(world, world.method_48963().method_48802(p), 4.0f);
                                p.method_6025(4.0f);
                                if (!world.method_8608()) {
                                    world.method_65096(class_2398.field_28803,
                                        target.method_23317(), target.method_23323(0.6), target.method_23321(), 12, 0.3, 0.3, 0.3, 0.02);
                                }
                            });
                        world.method_8396(null, p.method_24515(), class_3417.field_14846, class_3419.field_15248, 0.8f, 0.9f);
                    }
                }
                // VERDANT: Bramble-Graft grapple: pull toward target in LOS
                Integer gEnd = verdantGrappleUntil.get(p.method_5667());
                // Entity mode wins whenever a target UUID is stored. The block position is used
                // only when no entity was grappled.
                if (gEnd != null && gEnd > tick) {
                    // Prefer entity target
                    java.util.UUID entId = verdantGrappleEntity.get(p.method_5667());
                    if (entId != null) {
                        // Finds the target by UUID in the player's box grown by 40. If it has left
                        // that range or no longer exists, nothing moves until the end tick clears
                        // the state.
                        class_1309 target = world.method_8390(class_1309.class, p.method_5829().method_1014(40), e -> e.method_5667().equals(entId))
                            .stream().findFirst().orElse(null);
                        if (target != null) {
                            class_243 dir = p.method_19538().method_1020(target.method_19538()).method_1029();
                            // Entity grapples move the target toward the player at 0.9 per tick;
                            // block grapples move the player instead.
                            target.method_5762(dir.field_1352 * 0.9, 0.1, dir.field_1350 * 0.9);
                            target.field_6037 = true;
                            if (!world.method_8608()) {
                                world.method_65096(class_2398.field_28803,
                                    target.method_23317(), target.method_23323(0.6), target.method_23321(), 8, 0.2, 0.2, 0.2, 0.01);
                            }
                        }
                    } else {
                        class_2338 pos = verdantGrapplePos.get(p.method_5667());
                        if (pos != null) {
                            class_243 center = class_243.method_24953(pos);
                            class_243 dir = center.method_1020(p.method_19538());
                            double dist = dir.method_1033();
                            // The pull stops once the player is within 0.8 of the block centre.
                            // The upward part is 0.3 of the scaled direction with a floor of 0.02,
                            // so aiming level 10 blocks ahead gives a push of (0.6, 0.02, 0).
                            if (dist > 0.8) {
                                class_243 push = dir.method_1029().method_1021(0.6);
                                p.method_5762(push.field_1352, Math.max(0.02, push.field_1351 * 0.3), push.field_1350);
                                p.field_6037 = true;
                                if (!world.method_8608()) {
                                    world.method_65096(class_2398.field_28803,
                                        p.method_23317(), p.method_23323(0.6), p.method_23321(), 10, 0.3, 0.2, 0.3, 0.01);
                                }
                            } else {
                                // Arrival ends a block grapple at once instead of waiting for the
                                // 40-tick end.
                                verdantGrappleUntil.remove(p.method_5667());
                                verdantGrapplePos.remove(p.method_5667());
                            }
                        }
                    }
                } else if (gEnd != null && gEnd <= tick) {
                    // An expired grapple drops all three maps, including the entity target, so the
                    // next cast starts from empty state.
                    verdantGrappleUntil.remove(p.method_5667());
                    verdantGrapplePos.remove(p.method_5667());
                    verdantGrappleEntity.remove(p.method_5667());
                }
            });

            // Soulbound sculk puddle maintenance every tick
            world.method_18456().forEach(p -> {
                Integer until = sculkPuddleUntil.get(p.method_5667());
                // The puddle is active while until > tick. Posture and scale are forced every tick
                // so nothing else can undo them mid-puddle.
                if (until != null && until > tick) {
                    // Enforce puddle posture and particles
                    p.method_5660(true);
                    // Pose and method_5660(true) are forced together each tick, and the expiry
                    // branch reverses both.
                    p.method_18380(class_4050.field_18079);
                    // Ensure strong scale-down each tick regardless of ability stage
                    var scaleInst = p.method_5996(class_5134.field_47760);
                    if (scaleInst != null) {
                        // Removing by id first means the add always starts with no modifier under
                        // SCULK_SCALE_MOD_ID, however many ticks the puddle has run.
                        scaleInst.method_6200(SCULK_SCALE_MOD_ID);
                        scaleInst.method_26837(SCULK_SCALE_DOWN);
                    }
                    if (!world.method_8608()) {
                        world.method_65096(class_2398.field_38002, p.method_23317(), p.method_23323(0.05), p.method_23321(), 6, 0.15, 0.05, 0.15, 0.005);
                        world.method_65096(class_2398.field_38004, p.method_23317(), p.method_23323(0.05), p.method_23321(), 2, 0.1, 0.03, 0.1, 0.003);
                    }
                } else if (until != null && until <= tick) {
                    // Expire
                    sculkPuddleUntil.remove(p.method_5667());
                    // Expiry runs only while the player is in some world's player list. A player
                    // who leaves mid-puddle keeps the map entry until seen again, and the join
                    // handler separately strips the scale modifier.
                    p.method_18380(class_4050.field_18076);
                    p.method_5660(false);
                    var scaleInst = p.method_5996(class_5134.field_47760);
                    if (scaleInst != null) {
                        scaleInst.method_6200(SCULK_SCALE_MOD_ID);
                    }
                }

                // Aquatic trident ownership checks: discard tridents of non-Aquatic owners
                class_238 tridentAabb = p.method_5829().method_1014(64);
                // What decides is the trident owner's record: a player owner with no record or a
                // non-Aquatic element loses the trident. Tridents with non-player or absent owners
                // are left alone.
                world.method_8333(p, tridentAabb, e -> e instanceof class_1685)
                    .forEach(e -> {
                        class_1685 tridentEnt = (class_1685) e;
                        class_1297 owner = tridentEnt.method_24921();
                        if (owner instanceof class_3222 op) {
                            ElementDataManager.Record rec = ElementDataManager.get(op.method_5682()).get(op.method_5667());
                            if (rec == null || rec.element() != Element.AQUATIC) {
                                tridentEnt.method_31472();
                                // return leaves only this lambda call, and the scan goes on with
                                // the next trident.
                                return;
                            }
                        }
                    });

                // Abyssal clouded arrows aura near owner
                class_238 aabbArrows = p.method_5829().method_1014(64);
                // Only projectiles owned by this player are considered. Each player scans the box
                // grown by 64 around themselves, so an owner's arrows are handled only while
                // within that range.
                world.method_8333(p, aabbArrows, e -> e instanceof class_1665)
                    .forEach(e -> {
                        class_1665 proj = (class_1665) e;
                        class_1297 owner = proj.method_24921();
                        if (owner == p) {
                            // If shot within last 2 ticks, mark as clouded (simple approximation)
                            if (proj.field_6012 <= 2 && !abyssalArrowCloudMade.contains(proj.method_5667())) {
                                // An arrow is marked only if the owner holds the Abyssal Bow in
                                // either hand during the arrow's first ticks. Abyssal element or
                                // stage is not checked here.
                                if (p.method_6047().method_31574(LegendaryItems.ABYSSAL_BOW) || p.method_6079().method_31574(LegendaryItems.ABYSSAL_BOW)) {
                                    abyssalArrowClouded.add(proj.method_5667());
                                }
                            }
                            if (abyssalArrowClouded.contains(proj.method_5667())) {
                                if (!world.method_8608()) {
                                    world.method_65096(class_2398.field_23190, proj.method_23317(), proj.method_23318(), proj.method_23321(), 2, 0.01, 0.01, 0.01, 0.0);
                                    world.method_65096(class_2398.field_11216, proj.method_23317(), proj.method_23318(), proj.method_23321(), 2, 0.02, 0.02, 0.02, 0.0);
                                }
                                // Impact is taken as any of these three flags. The mark is removed
                                // afterwards and the arrow is not marked again, so each arrow makes
                                // one cloud.
                                if (proj.method_24828() || proj.field_5976 || proj.field_5992) {
                                    // On impact spawn a cloud and damage nearby entities
                                    if (!world.method_8608()) {
                                        class_1295 cloud = new class_1295(world, proj.method_23317(), proj.method_23318(), proj.method_23321());
                                        cloud.method_5608(class_2398.field_11216);
                                        cloud.method_5603(5.0f);
                                        cloud.method_5604(100);
                                        cloud.method_5596(0.02f);
                                        world.method_8649(cloud);
                                        // The direct damage box is 10 wide and 2 tall around the
                                        // impact point. It gives 2 damage from method_48831 to
                                        // each living entity inside, on top of whatever the cloud
                                        // does.
                                        class_238 aabbDmg = new class_238(proj.method_23317()-5, proj.method_23318()-1, proj.method_23321()-5, proj.method_23317()+5, proj.method_23318()+1, proj.method_23321()+5);
                                        world.method_8333(p, aabbDmg, e2 -> e2 instanceof class_1309)
                                            .forEach(living -> ((class_1309) living).method_64397(world, world.method_48963().method_48831(), 2.0f));
                                    }
                                    abyssalArrowClouded.remove(proj.method_5667());
                                    abyssalArrowCloudMade.add(proj.method_5667());
                                }
                            }
                        }
                    });
            });

            // Restore temporarily cleared water once expired
            var it = tempWaterClears.entrySet().iterator();
            // Each world's tick handles only entries keyed with its own dimension; entries for
            // other worlds wait for those worlds' ticks. Water is put back only if the position is
            // still empty by method_26215. A block placed there meanwhile stays, and the entry is
            // dropped either way.
            while (it.hasNext()) {
                var e = it.next();
                if (e.getKey().getKey().equals(world.method_27983()) && e.getValue() <= tick) {
                    if (world.method_8320(e.getKey().getValue()).method_26215()) {
                        world.method_8501(e.getKey().getValue(), class_2246.field_10382.method_9564());
                    }
                    it.remove();
                }
            }

            // Earth walls removal
            var itw = earthWalls.entrySet().iterator();
            // Mirror of the water restore: expired wall positions in this world are set to
            // field_10124 unless already empty, then forgotten. Forgetting them also ends their
            // protection in the block-break hook.
            while (itw.hasNext()) {
                var e = itw.next();
                if (e.getKey().getKey().equals(world.method_27983()) && e.getValue() <= tick) {
                    if (!world.method_8320(e.getKey().getValue()).method_26215()) {
                        world.method_8501(e.getKey().getValue(), class_2246.field_10124.method_9564());
                    }
                    itw.remove();
                }
            }
        });

        // Prevent breaking temporary Earthborn wall until it expires
        net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            // Cancel breaking if it's one of our temp wall blocks and it hasn't expired yet
            if (earthWalls.containsKey(java.util.Map.entry(world.method_27983(), pos))) {
                // Expired entries are removed by the world tick, so presence in earthWalls means
                // the wall is still live. The lookup relies on Map.entry equality over both the
                // dimension key and the position, matching the key built in the Earthborn ability.
                return false;
            }
            return true;
        });

        // Stage 3 proc: 10% chance to ability damage on LMB hit
        net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) -> {
            // Procs and bonuses are handled on the server side only; both exits return the same
            // class_1269 value, so this hook only adds effects alongside the attack.
            if (world.method_8608()) return class_1269.field_5811;
            if (player instanceof class_3222 sp) {
                // Each extra hit below gives the target back the short invulnerability it had
                // before this attack, so neither it nor the attack's own hit is cut down.
                int invulnerableTicks = target.field_6008;
                // A player without a record skips the stage-3 and stage-6 parts but can still get
                // the dagger bonus further down.
                ElementDataManager.Record rec = ElementDataManager.get(sp.method_5682()).get(sp.method_5667());
                // The stage-3 proc and the stage-6 bonuses need a record, stage 3 or more, and a
                // living target.
                if (rec != null && rec.stage() >= 3 && target instanceof class_1309 living) {
                    int tick = (int) world.method_8510();
                    // The -100000 default lets a player who never procced pass the 60-tick check.
                    // With a last proc at 500, no new proc can happen before tick 560.
                    int last = lastStage3Proc.getOrDefault(sp.method_5667(), -100000);
                    if (tick - last >= STAGE3_COOLDOWN_TICKS) {
                        // A float of at most 0.1 gives roughly one proc in ten eligible hits.
                        // Failed rolls do not start the cooldown, so the next hit may roll again.
                        if (world.field_9229.method_43057() <= 0.1f) {
                            // Apply effect by element
                            boolean did = applyStage3Effect(rec.element(), sp, living);
                            living.field_6008 = invulnerableTicks;
                            // The cooldown starts only when applyStage3Effect reports that it
                            // acted, which it does for every element it has a case for.
                            if (did) lastStage3Proc.put(sp.method_5667(), tick);
                        }
                    }
                    // Stage 6: extra damage (half base attack, at least 1) in the element's favoured conditions while holding any legendary
                    if (rec.stage() >= 6) {
                        // Bonus is 0.5 only in the element's condition: ARIAL above y 100,
                        // INFERNAL when method_5809 is true, AQUATIC when method_5869 is true,
                        // ABYSSAL in dimension field_25181, EARTHBORN below y 50, and VERDANT in
                        // one of eight biomes. SOULBOUND falls to default and gets none here.
                        float bonus = 0f;
                        class_1799 main = sp.method_6047();
                        class_1799 off = sp.method_6079();
                        boolean hasLeg = LegendaryItems.isLegendary(main) || LegendaryItems.isLegendary(off);
                        if (hasLeg) {
                            switch (rec.element()) {
                                case ARIAL -> { if (sp.method_31478() > 100) { bonus = 0.5f; } }
                                case INFERNAL -> { if (sp.method_5809()) { bonus = 0.5f; } }
                                case AQUATIC -> { if (sp.method_5869()) { bonus = 0.5f; } }
                                case ABYSSAL -> { if (sp.method_37908().method_27983() == class_1937.field_25181) { bonus = 0.5f; } }
                                case EARTHBORN -> { if (sp.method_31478() < 50) { bonus = 0.5f; } }
                                case VERDANT -> {
                                    class_6880<class_1959> biome = world.method_23753(sp.method_24515());
                                    if (biome.method_40225(class_1972.field_9409)
                                        || biome.method_40225(class_1972.field_9412)
                                        || biome.method_40225(class_1972.field_35112)
                                        || biome.method_40225(class_1972.field_9475)
                                        || biome.method_40225(class_1972.field_9414)
                                        || biome.method_40225(class_1972.field_9417)
                                        || biome.method_40225(class_1972.field_35118)
                                        || biome.method_40225(class_1972.field_9440)) {
                                        bonus = 0.5f;
                                    }
                                }
                                default -> {}
                            }
                            if (bonus > 0f) {
                                double base = sp.method_45325(class_5134.field_23721);
                                // Extra damage is half the player's field_23721 attribute value,
                                // never below 1: a value of 8 gives 4, and 1.5 gives 1.
                                float extra = (float) Math.max(1.0, base * bonus);
                                living.method_64397((class_3218) world, world.method_48963().method_48802(sp), extra);
                                living.field_6008 = invulnerableTicks;
                            }

                            // Stage 6 Abyssal: cloud at the target while holding the Abyssal Bow
                            if (rec.element() == Element.ABYSSAL && (main.method_31574(LegendaryItems.ABYSSAL_BOW) || off.method_31574(LegendaryItems.ABYSSAL_BOW))) {
                                // Spawned on every stage-6 Abyssal hit with the bow in hand, with
                                // no roll and no cooldown.
                                class_1295 area = new class_1295(world, living.method_23317(), living.method_23323(0.1), living.method_23321());
                                area.method_5603(2.5f);
                                area.method_5604(60);
                                area.method_5608(class_2398.field_11216);
                                world.method_8649(area);
                            }
                        }
                    }
                }
                // Soulbound dagger: bonus damage against targets in the dagger's home biome
                if (target instanceof class_1309 daggerTarget) {
                    // Applies to any player holding the dagger in either hand, whatever element or
                    // stage they have. It is the target's biome, not the player's, that must be
                    // field_37543.
                    if (player.method_6047().method_31574(SOULBOUND_DAGGER) || player.method_6079().method_31574(SOULBOUND_DAGGER)) {
                        class_6880<class_1959> biome = world.method_23753(daggerTarget.method_24515());
                        if (biome.method_40225(class_1972.field_37543)) {
                            double base = player.method_45325(class_5134.field_23721);
                            float extra = (float) Math.max(1.0, base * 0.5);
                            daggerTarget.method_64397((class_3218) world, world.method_48963().method_48802(player), extra);
                            daggerTarget.field_6008 = invulnerableTicks;
                        }
                    }
                }
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Runs every tick per player, and a player with no record is left alone. At stage 6 it gives
     * the element's item when inventoryHas finds none, removes other legendaries from the
     * inventory, and empties legendaries from non-player slots of the open handler. Below stage 6
     * it strips every legendary from the inventory.
     */
    private static void ensureLegendaryState(class_1937 world, class_3222 player, int tick) {
        ElementDataManager data = ElementDataManager.get(player.method_5682());
        ElementDataManager.Record rec = data.get(player.method_5667());
        if (rec == null) return;

        if (rec.stage() >= 6) {
            boolean hasLegendary = false;
            class_1792 expected = null;
            switch (rec.element()) {
                case ARIAL -> {
                    expected = LegendaryItems.ARIAL_MACE;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        giveToInventory(player, new class_1799(expected));
                    }
                }
                case INFERNAL -> {
                    expected = LegendaryItems.INFERNAL_BLADE;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        giveToInventory(player, new class_1799(expected));
                    }
                }
                case AQUATIC -> {
                    expected = LegendaryItems.AQUATIC_TRIDENT;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        // The Aquatic trident is not re-given while a class_1685 owned by the
                        // player is within 80 blocks, so a throw in flight does not trigger a new
                        // copy. Once none is found, the new stack goes to an empty main hand, or
                        // else into the inventory.
                        boolean hasFlying = !world.method_8333(player, player.method_5829().method_1014(80), e -> e instanceof class_1685 te && te.method_24921() == player).isEmpty();
                        if (!hasFlying) {
                            if (player.method_6047().method_7960()) {
                                player.method_6122(class_1268.field_5808, new class_1799(expected));
                            } else {
                                giveToInventory(player, new class_1799(expected));
                            }
                        }
                    }
                }
                case ABYSSAL -> {
                    expected = LegendaryItems.ABYSSAL_BOW;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        giveToInventory(player, new class_1799(expected));
                    }
                }
                case EARTHBORN -> {
                    expected = LegendaryItems.EARTHBORN_HAMMER;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        giveToInventory(player, new class_1799(expected));
                    }
                }
                case VERDANT -> {
                    expected = LegendaryItems.VERDANT_SCYTHE;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        giveToInventory(player, new class_1799(expected));
                    }
                }
                case SOULBOUND -> {
                    expected = SOULBOUND_DAGGER;
                    hasLegendary = inventoryHas(player, expected);
                    if (!hasLegendary) {
                        giveToInventory(player, new class_1799(expected));
                    }
                }
            }
            // Purge legendaries other than the expected one
            if (expected != null) {
                // Stacks of the expected item are all kept, so duplicates of the player's own
                // legendary stay; only other legendaries are cleared.
                purgeLegendaryFromInventoryExcept(player, expected);
            }
            // Also purge legendary items from any open container handlers
            class_1703 handler = player.field_7512;
            if (handler != null) {
                for (class_1735 slot : handler.field_7761) {
                    // Skip player inventory slots (they are handled above)
                    if (slot.field_7871 == player.method_31548()) continue;
                    class_1799 st = slot.method_7677();
                    if (!st.method_7960() && LegendaryItems.isLegendary(st)) {
                        slot.method_53512(class_1799.field_8037);
                    }
                }
                handler.method_7623();
            }
        } else {
            // Not stage 6: remove any legendary from inventory
            purgeLegendaryFromInventory(player);
        }
    }

    /**
     * Matches by item and also requires isLegendary, so a stack of the same item that isLegendary
     * rejects does not count, and a legendary is handed out anyway.
     */
    private static boolean inventoryHas(class_3222 player, class_1792 item) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 st = player.method_31548().method_5438(i);
            if (!st.method_7960() && st.method_7909() == item && LegendaryItems.isLegendary(st)) return true;
        }
        return false;
    }

    private static void giveToInventory(class_3222 player, class_1799 stack) {
        player.method_31548().method_7394(stack);
    }

    /**
     * Scans every slot index from 0 to method_5439() - 1 and sets each legendary slot to
     * field_8037.
     */
    private static void purgeLegendaryFromInventory(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 st = player.method_31548().method_5438(i);
            if (!st.method_7960() && LegendaryItems.isLegendary(st)) {
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
    }

    /**
     * Same scan as purgeLegendaryFromInventory, but stacks whose item equals keep are skipped.
     */
    private static void purgeLegendaryFromInventoryExcept(class_3222 player, class_1792 keep) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 st = player.method_31548().method_5438(i);
            if (!st.method_7960() && LegendaryItems.isLegendary(st) && st.method_7909() != keep) {
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
    }

    /**
     * Attaches the key to settings, builds the item through factory with them, and registers it
     * under key in field_41178. It returns what method_39197 returns, so callers store the
     * registered instance.
     */
    private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
        class_1792.class_1793 idSettings = settings.method_63686(key);
        T item = factory.apply(idSettings);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }

    /**
     * Called every 100 ticks. It refreshes attributes even for players with no record or below
     * stage 2, so updateAttributesFor can strip the fall modifier once a player is no longer Arial
     * stage 2 or more.
     */
    private static void applyStage2Passives(class_1937 world, class_3222 player) {
        ElementDataManager.Record rec = ElementDataManager.get(player.method_5682()).get(player.method_5667());
        if (rec == null || rec.stage() < 2) {
            updateAttributesFor(player);
            return;
        }
        // Continuous baseline
        updateAttributesFor(player);
        // ARIAL has no case: its stage-2 passive is the modifier from updateAttributesFor.
        switch (rec.element()) {
            case INFERNAL -> {
                // 220 ticks outlasts the 100-tick refresh to avoid icon flicker
                player.method_6092(new class_1293(class_1294.field_5918, 220, 0, true, false, true));
            }
            case AQUATIC -> {
                player.method_6092(new class_1293(class_1294.field_5900, 220, 0, true, false, true));
                player.method_6092(new class_1293(class_1294.field_5923, 220, 0, true, false, true));
            }
            case ABYSSAL -> {
                player.method_6092(new class_1293(class_1294.field_5905, 220, 0, true, false, true));
            }
            case EARTHBORN -> {
                player.method_6092(new class_1293(class_1294.field_5907, 220, 0, true, false, true));
            }
            case VERDANT -> {
                player.method_6092(new class_1293(class_1294.field_5914, 220, 0, true, false, true));
            }
            case SOULBOUND -> {
                player.method_6092(new class_1293(class_1294.field_5910, 220, 0, true, false, true));
            }
            default -> {}
        }
    }

    /**
     * Called every 100 ticks alongside the passives. Effects are re-applied only while the player
     * meets the element's place condition, and they run out 220 ticks after the condition stops
     * holding.
     */
    private static void applyStage5Regionals(class_1937 world, class_3222 player) {
        ElementDataManager.Record rec = ElementDataManager.get(player.method_5682()).get(player.method_5667());
        if (rec == null || rec.stage() < 5) return;
        class_5321<class_1937> dim = world.method_27983();
        int y = player.method_31478();
        switch (rec.element()) {
            case ARIAL -> {
                // Arial and Earthborn need dimension field_25179 plus a height check on
                // method_31478, above 100 and below 50 respectively. Infernal and Abyssal need
                // only their own dimension.
                if (dim == class_1937.field_25179 && y > 100) {
                    player.method_6092(new class_1293(class_1294.field_5904, 220, 1, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5910, 220, 0, true, false, true));
                }
            }
            case INFERNAL -> {
                if (dim == class_1937.field_25180) {
                    player.method_6092(new class_1293(class_1294.field_5910, 220, 1, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5904, 220, 0, true, false, true));
                }
            }
            case AQUATIC -> {
                // Aquatic checks the biome at the player's block in any dimension, against eight
                // keys. Verdant checks its eight biomes only in field_25179.
                class_6880<class_1959> biome = world.method_23753(player.method_24515());
                if (biome.method_40225(class_1972.field_9423)
                    || biome.method_40225(class_1972.field_9446)
                    || biome.method_40225(class_1972.field_9467)
                    || biome.method_40225(class_1972.field_9441)
                    || biome.method_40225(class_1972.field_9408)
                    || biome.method_40225(class_1972.field_9435)
                    || biome.method_40225(class_1972.field_9438)
                    || biome.method_40225(class_1972.field_9463)) {
                    player.method_6092(new class_1293(class_1294.field_5900, 220, 1, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5910, 220, 0, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5907, 220, 0, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5927, 220, 0, true, false, true));
                }
            }
            case ABYSSAL -> {
                if (dim == class_1937.field_25181) {
                    player.method_6092(new class_1293(class_1294.field_5904, 220, 1, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5910, 220, 0, true, false, true));
                }
            }
            case EARTHBORN -> {
                if (dim == class_1937.field_25179 && y < 50) {
                    player.method_6092(new class_1293(class_1294.field_5907, 220, 1, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5910, 220, 0, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5917, 220, 0, true, false, true));
                }
            }
            case VERDANT -> {
                if (dim == class_1937.field_25179) {
                    class_6880<class_1959> biome = world.method_23753(player.method_24515());
                    if (biome.method_40225(class_1972.field_9409)
                        || biome.method_40225(class_1972.field_9412)
                        || biome.method_40225(class_1972.field_35112)
                        || biome.method_40225(class_1972.field_9475)
                        || biome.method_40225(class_1972.field_9414)
                        || biome.method_40225(class_1972.field_9417)
                        || biome.method_40225(class_1972.field_35118)
                        || biome.method_40225(class_1972.field_9440)) {
                        player.method_6092(new class_1293(class_1294.field_5914, 220, 1, true, false, true));
                        player.method_6092(new class_1293(class_1294.field_5907, 220, 0, true, false, true));
                        player.method_6092(new class_1293(class_1294.field_5924, 220, 0, true, false, true));
                    }
                }
            }
            case SOULBOUND -> {
                class_6880<class_1959> biome = world.method_23753(player.method_24515());
                // Soulbound uses the same field_37543 biome as the dagger's damage bonus.
                if (biome.method_40225(class_1972.field_37543)) {
                    player.method_6092(new class_1293(class_1294.field_5910, 220, 1, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5904, 220, 0, true, false, true));
                    player.method_6092(new class_1293(class_1294.field_5907, 220, 0, true, false, true));
                }
            }
        }
    }

    /**
     * Checks run in this order: stage 6, then the element's item in either hand, then that
     * element's own cooldown. Each failure reports through method_7353 with true and returns
     * before anything is spent. Each element keeps its cooldown in a separate map; Soulbound uses
     * the public lastSoulboundDaggerUse.
     */
    public static void handleLegendaryAbility(class_3222 player) {
        if (player == null || player.method_5682() == null) return;
        ElementDataManager.Record rec = ElementDataManager.get(player.method_5682()).get(player.method_5667());
        if (rec == null || rec.stage() < 6) {
            player.method_7353(class_2561.method_43470("You need to be Stage 6 to use legendary abilities."), true);
            return;
        }
        // Require legendary item for the element
        class_1792 required = null;
        switch (rec.element()) {
            case ARIAL -> required = LegendaryItems.ARIAL_MACE;
            case INFERNAL -> required = LegendaryItems.INFERNAL_BLADE;
            case AQUATIC -> required = LegendaryItems.AQUATIC_TRIDENT;
            case ABYSSAL -> required = LegendaryItems.ABYSSAL_BOW;
            case EARTHBORN -> required = LegendaryItems.EARTHBORN_HAMMER;
            case VERDANT -> required = LegendaryItems.VERDANT_SCYTHE;
            case SOULBOUND -> required = SOULBOUND_DAGGER;
            default -> {}
        }
        if (required != null) {
            boolean inHand = player.method_6047().method_31574(required) || player.method_6079().method_31574(required);
            if (!inHand) {
                player.method_7353(class_2561.method_43470("Hold your legendary weapon to use its ability."), true);
                return;
            }
        }
        // Every cooldown check below works the same way. With COOLDOWN_45S = 900, a use at 1000
        // and a retry at 1500 leave 400 ticks, shown as 20s. Integer division floors, so 19 ticks
        // left shows 0s.
        int tick = (int) player.method_37908().method_8510();
        switch (rec.element()) {
            case ARIAL -> {
                int last = lastLegendaryUse_Arial.getOrDefault(player.method_5667(), -100000);
                if (tick - last < COOLDOWN_45S) {
                    int left = COOLDOWN_45S - (tick - last);
                    player.method_7353(class_2561.method_43470("Arial Mace cooldown: " + (left / 20) + "s"), true);
                    return;
                }
                // Updraft: lift self up to 20 blocks, no higher than just above the top block, then a brief boost
                int targetY = Math.min(player.method_37908().method_8624(class_2902.class_2903.field_13202, player.method_31477(), player.method_31479()) + 1, player.method_31478() + 20);
                // targetY is the field_13202 heightmap value at the player's column plus one, but
                // no more than 20 above the current y. Under a roof at 120 from y 64 this gives
                // min(121, 84) = 84; on open ground with the surface at 64 it gives 65. The
                // position is then set 0.1 above that.
                player.method_5859(player.method_23317(), targetY + 0.1, player.method_23321());
                player.method_6092(new class_1293(class_1294.field_5902, 20, 14));
                if (!player.method_37908().method_8608()) {
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11204, player.method_23317(), player.method_23323(0.5), player.method_23321(), 80, 1.0, 0.5, 1.0, 0.05);
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11207, player.method_23317(), player.method_23323(0.8), player.method_23321(), 20, 0.3, 0.3, 0.3, 0.02);
                }
                player.method_5783(class_3417.field_14717.comp_349(), 1f, 1.1f);
                lastLegendaryUse_Arial.put(player.method_5667(), tick);
            }
            case INFERNAL -> {
                int last = lastLegendaryUse_Infernal.getOrDefault(player.method_5667(), -100000);
                if (tick - last < COOLDOWN_45S) {
                    int left = COOLDOWN_45S - (tick - last);
                    player.method_7353(class_2561.method_43470("Infernal Blade cooldown: " + (left / 20) + "s"), true);
                    return;
                }
                // Inferno Wave: forward line of flame
                class_243 look = player.method_5720();
                class_243 origin = player.method_33571();
                // Twelve boxes of 4 x 2 x 4 are spaced 1.5 apart along the look direction,
                // reaching 18 blocks. An entity overlapping several boxes is hit once per box, but
                // the short invulnerability after the first hit lets only that one count.
                for (int i = 1; i <= 12; i++) {
                    class_243 pos = origin.method_1019(look.method_1021(i * 1.5));
                    // Each box is centred on a point 1.5 × i along the look vector, so i = 12
                    // gives a centre 18 blocks out. Every living entity inside gets
                    // method_5639(6.0f) and 6 damage attributed to the player.
                    class_238 aabb = new class_238(pos.field_1352 - 2, pos.field_1351 - 1, pos.field_1350 - 2, pos.field_1352 + 2, pos.field_1351 + 1, pos.field_1350 + 2);
                    player.method_37908().method_8333(player, aabb, e -> e instanceof class_1309)
                        .forEach(e -> {
                        class_1309 le = (class_1309) e;
                        le.method_5639(6.0f);
                        le.method_64397((class_3218) player.method_37908(), player.method_37908().method_48963().method_48802(player), 6.0f);
                    });
                    if (!player.method_37908().method_8608()) {
                        ((class_3218) player.method_37908()).method_65096(class_2398.field_11240, pos.field_1352, pos.field_1351, pos.field_1350, 20, 0.4, 0.2, 0.4, 0.02);
                        ((class_3218) player.method_37908()).method_65096(class_2398.field_27783, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.2, 0.1, 0.2, 0.01);
                    }
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14970, class_3419.field_15248, 1.0f, 1.0f);
                lastLegendaryUse_Infernal.put(player.method_5667(), tick);
            }
            case AQUATIC -> {
                // Aquatic has no active ability here; it only sends the message and sets no
                // cooldown.
                player.method_7353(class_2561.method_43470("Aquatic Trident uses vanilla enchants: apply Loyalty III or Riptide III at an enchanting table/anvil. No custom toggle."), true);
            }
            case ABYSSAL -> {
                int last = lastLegendaryUse_Abyssal.getOrDefault(player.method_5667(), -100000);
                if (tick - last < COOLDOWN_60S) {
                    int left = COOLDOWN_60S - (tick - last);
                    player.method_7353(class_2561.method_43470("Abyssal Bow cooldown: " + (left / 20) + "s"), true);
                    return;
                }
                // Quick teleport: throw an ender pearl forward
                class_243 look = player.method_5720();
                // The pearl is owned by the player and aimed along the look vector with 1.6 and
                // 0.0 as the last two arguments. What happens on landing is up to that entity.
                class_1684 pearl = new class_1684(player.method_37908(), player, new class_1799(class_1802.field_8634));
                pearl.method_7485(look.field_1352, look.field_1351, look.field_1350, 1.6f, 0.0f);
                player.method_37908().method_8649(pearl);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14757, class_3419.field_15248, 1.0f, 1.0f);
                lastLegendaryUse_Abyssal.put(player.method_5667(), tick);
            }
            case EARTHBORN -> {
                int last = lastLegendaryUse_Earthborn.getOrDefault(player.method_5667(), -100000);
                if (tick - last < COOLDOWN_45S) {
                    int left = COOLDOWN_45S - (tick - last);
                    player.method_7353(class_2561.method_43470("Earthborn Hammer cooldown: " + (left / 20) + "s"), true);
                    return;
                }
                // Tremor Slam: damage and launch nearby entities
                class_238 aabb = player.method_5829().method_1014(6);
                // Every living entity in the player's box grown by 6 takes 8 damage and gets a
                // straight-up 0.8 velocity, set field_6037 and no horizontal push.
                player.method_37908().method_8333(player, aabb, e -> e instanceof class_1309)
                    .forEach(e -> {
                    class_1309 le = (class_1309) e;
                    le.method_64397((class_3218) player.method_37908(), player.method_37908().method_48963().method_48802(player), 8.0f);
                    le.method_5762(0, 0.8, 0);
                    le.field_6037 = true;
                });
                if (!player.method_37908().method_8608()) {
                    class_2388 effect = new class_2388(class_2398.field_11217, class_2246.field_10566.method_9564());
                    ((class_3218) player.method_37908()).method_65096(effect, player.method_23317(), player.method_23323(0.1), player.method_23321(), 120, 1.2, 0.4, 1.2, 0.03);
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15026, class_3419.field_15248, 1.0f, 0.8f);
                lastLegendaryUse_Earthborn.put(player.method_5667(), tick);
            }
            case VERDANT -> {
                int last = lastLegendaryUse_Verdant.getOrDefault(player.method_5667(), -100000);
                if (tick - last < COOLDOWN_45S) {
                    int left = COOLDOWN_45S - (tick - last);
                    player.method_7353(class_2561.method_43470("Verdant Scythe cooldown: " + (left / 20) + "s"), true);
                    return;
                }
                // Phytophage: drain nearby enemies to heal
                verdantDrainUntil.put(player.method_5667(), tick + 100);
                if (!player.method_37908().method_8608()) {
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_28803, player.method_23317(), player.method_23323(0.6), player.method_23321(), 60, 1.0, 0.4, 1.0, 0.02);
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_23061, class_3419.field_15248, 1.0f, 0.9f);
                // The cooldown starts at cast. The drain set above keeps running in the world tick
                // for the next 100 ticks, and only the end tick is stored here.
                lastLegendaryUse_Verdant.put(player.method_5667(), tick);
            }
            case SOULBOUND -> {
                int last = lastSoulboundDaggerUse.getOrDefault(player.method_5667(), -100000);
                if (tick - last < COOLDOWN_45S) {
                    int left = COOLDOWN_45S - (tick - last);
                    player.method_7353(class_2561.method_43470("Soulbound Dagger cooldown: " + (left / 20) + "s"), true);
                    return;
                }
                // Forward cleave cone within 8 blocks with knockback
                class_243 look = player.method_5720();
                class_243 origin = player.method_33571();
                // Particle line along the look direction
                if (!player.method_37908().method_8608()) {
                    // Ten particles one block apart along the look vector, reaching 10 blocks,
                    // though hits only come from the box grown by 8.
                    for (int i = 1; i <= 10; i++) {
                        double px = origin.field_1352 + look.field_1352 * i;
                        double py = origin.field_1351 + look.field_1351 * i;
                        double pz = origin.field_1350 + look.field_1350 * i;
                        ((class_3218) player.method_37908()).method_65096(class_2398.field_38908, px, py, pz, 1, 0, 0, 0, 0);
                    }
                }
                // Damage and knockback mobs inside the cone
                class_238 aabb = player.method_5829().method_1014(8);
                player.method_37908().method_8333(player, aabb, e -> e instanceof class_1309).forEach(e -> {
                    class_1309 le = (class_1309) e;
                    class_243 to = le.method_19538().method_1020(origin);
                    double proj = to.method_1026(look);
                    if (proj <= 0) return;
                    // Only targets within the forward cone
                    double cos = to.method_1029().method_1026(look);
                    // cos > 0.6 keeps entities within about 53 degrees of the look direction. With
                    // look (1, 0, 0), a target at (4, 0, 2) gives 4 / sqrt(20) ≈ 0.89 and is hit,
                    // while one at (2, 0, 4) gives ≈ 0.45 and is missed. Hit targets take 6 and
                    // are pushed along the look at 1.4 with 0.2 up.
                    if (cos > 0.6) {
                        le.method_64397((class_3218) player.method_37908(), player.method_37908().method_48963().method_48802(player), 6.0f);
                        class_243 push = look.method_1021(1.4);
                        le.method_5762(push.field_1352, 0.2, push.field_1350);
                        le.field_6037 = true;
                    }
                });
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38830, class_3419.field_15248, 1.0f, 1.0f);
                lastSoulboundDaggerUse.put(player.method_5667(), tick);
            }
        }
    }

    /**
     * Returns true for each element that has a case, and false only when the element matches none,
     * in which case the caller leaves the cooldown unset. ARIAL, INFERNAL, ABYSSAL, EARTHBORN and
     * SOULBOUND deal their own damage; AQUATIC and VERDANT only apply movement or an effect.
     */
    private static boolean applyStage3Effect(Element element, class_3222 player, class_1309 target) {
        class_1937 world = player.method_37908();
        class_8109 damageSources = world.method_48963();
        switch (element) {
            case ARIAL -> {
                target.method_6092(new class_1293(class_1294.field_5902, 40, 0));
                if (!world.method_8608()) {
                    ((class_3218) world).method_65096(class_2398.field_11204, target.method_23317(), target.method_23323(0.5), target.method_23321(), 20, 0.4, 0.2, 0.4, 0.02);
                    ((class_3218) world).method_65096(class_2398.field_11227, target.method_23317(), target.method_23323(0.5), target.method_23321(), 6, 0.1, 0.1, 0.1, 0.0);
                    ((class_3218) world).method_65096(class_2398.field_11207, target.method_23317(), target.method_23323(0.8), target.method_23321(), 8, 0.2, 0.2, 0.2, 0.01);
                    world.method_8396(null, target.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.6f, 1.3f);
                }
                target.method_64397((class_3218) world, damageSources.method_48802(player), 3.0f);
                return true;
            }
            case INFERNAL -> {
                target.method_5639(4.0f);
                if (!world.method_8608()) {
                    ((class_3218) world).method_65096(class_2398.field_11240, target.method_23317(), target.method_23323(0.5), target.method_23321(), 30, 0.5, 0.5, 0.5, 0.02);
                    ((class_3218) world).method_65096(class_2398.field_27783, target.method_23317(), target.method_23323(0.5), target.method_23321(), 20, 0.3, 0.3, 0.3, 0.02);
                    world.method_8396(null, target.method_24515(), class_3417.field_15013, class_3419.field_15248, 0.8f, 1.0f);
                }
                target.method_64397((class_3218) world, damageSources.method_48802(player), 4.0f);
                return true;
            }
            case AQUATIC -> {
                // Pulls the target toward the attacker at 0.6 horizontally with a small 0.05
                // upward, without damage.
                class_243 dir = player.method_19538().method_1020(target.method_19538()).method_1029();
                target.method_5762(dir.field_1352 * 0.6, 0.05, dir.field_1350 * 0.6);
                target.field_6037 = true;
                if (!world.method_8608()) {
                    ((class_3218) world).method_65096(class_2398.field_11247, target.method_23317(), target.method_23323(0.6), target.method_23321(), 12, 0.3, 0.2, 0.3, 0.02);
                    world.method_8396(null, target.method_24515(), class_3417.field_14591, class_3419.field_15248, 0.7f, 1.2f);
                }
                return true;
            }
            case ABYSSAL -> {
                if (!world.method_8608()) {
                    ((class_3218) world).method_65096(class_2398.field_23190, target.method_23317(), target.method_23323(0.5), target.method_23321(), 20, 0.4, 0.4, 0.4, 0.02);
                    world.method_8396(null, target.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.6f, 1.2f);
                }
                target.method_64397((class_3218) world, damageSources.method_48802(player), 3.0f);
                // Abyssal also heals the attacker by 4 on each proc.
                player.method_6025(4.0f);
                return true;
            }
            case EARTHBORN -> {
                // Two effects at amplifier 4 for 60 ticks, plus 3 damage below.
                target.method_6092(new class_1293(class_1294.field_5909, 60, 4));
                target.method_6092(new class_1293(class_1294.field_5901, 60, 4));
                if (!world.method_8608()) {
                    class_2388 effect = new class_2388(class_2398.field_11217, class_2246.field_10566.method_9564());
                    ((class_3218) world).method_65096(effect, target.method_23317(), target.method_23323(0.1), target.method_23321(), 25, 0.5, 0.2, 0.5, 0.02);
                    world.method_8396(null, target.method_24515(), class_3417.field_15211, class_3419.field_15248, 0.8f, 0.8f);
                }
                target.method_64397((class_3218) world, damageSources.method_48802(player), 3.0f);
                return true;
            }
            case VERDANT -> {
                target.method_6092(new class_1293(class_1294.field_5899, 60, 0));
                if (!world.method_8608()) {
                    ((class_3218) world).method_65096(class_2398.field_28803, target.method_23317(), target.method_23323(0.5), target.method_23321(), 14, 0.4, 0.3, 0.4, 0.02);
                    world.method_8396(null, target.method_24515(), class_3417.field_28607, class_3419.field_15248, 0.6f, 1.1f);
                }
                return true;
            }
            case SOULBOUND -> {
                target.method_6092(new class_1293(class_1294.field_38092, 100, 0));
                if (!world.method_8608()) {
                    ((class_3218) world).method_65096(class_2398.field_23114, target.method_23317(), target.method_23323(0.6), target.method_23321(), 18, 0.3, 0.3, 0.3, 0.01);
                    world.method_8396(null, target.method_24515(), class_3417.field_37357, class_3419.field_15248, 0.7f, 1.0f);
                }
                target.method_64397((class_3218) world, damageSources.method_48802(player), 3.0f);
                return true;
            }
        }
        return false;
    }

    /**
     * Triggered by ElementAbilityPayload. One 600-tick cooldown in lastStage4Use is shared by
     * every element's stage-4 ability and recorded at the end. Verdant records it itself before
     * returning early, and records nothing when it finds no target.
     */
    public static void handleStage4Ability(class_3222 player) {
        if (player == null || player.method_5682() == null) return;
        ElementDataManager.Record rec = ElementDataManager.get(player.method_5682()).get(player.method_5667());
        if (rec == null || rec.stage() < 4) {
            player.method_7353(class_2561.method_43470("You need to be Stage 4 to use this ability."), true);
            return;
        }
        int tick = (int) player.method_37908().method_8510();
        int last = lastStage4Use.getOrDefault(player.method_5667(), -100000);
        // A last use at 2000 and a retry at 2450 leave 150 ticks, shown as 7s.
        if (tick - last < STAGE4_COOLDOWN_TICKS) {
            int left = STAGE4_COOLDOWN_TICKS - (tick - last);
            player.method_7353(class_2561.method_43470("Ability on cooldown: " + (left / 20) + "s"), true);
            return;
        }
        switch (rec.element()) {
            case ARIAL -> {
                // Airdash: quick forward boost
                class_243 look = player.method_5720();
                // The velocity is the look vector × 1.8 horizontally with a fixed 0.2 upward; the
                // vertical part of the look is ignored.
                player.method_5762(look.field_1352 * 1.8, 0.2, look.field_1350 * 1.8);
                player.field_6037 = true;
                player.method_5728(true);
                if (!player.method_37908().method_8608()) {
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11204, player.method_23317(), player.method_23323(0.5), player.method_23321(), 50, 0.6, 0.2, 0.6, 0.03);
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11227, player.method_23317(), player.method_23323(0.8), player.method_23321(), 10, 0.3, 0.2, 0.3, 0.0);
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14572, class_3419.field_15248, 1.0f, 1.1f);
            }
            case INFERNAL -> {
                // Blast Wave: clear water within radius 5 for ~10s
                final int radius = 5;
                // Water cleared here comes back at this end tick via the world tick, and only if
                // the spot is still empty then.
                int endTick = tick + 200; // ~10s
                class_2338 bp = player.method_24515();
                // Scans every position in the 11 × 11 × 11 cube from -5 to +5 around the player's
                // block, 1331 positions. Each field_10382 block found is set to field_10124 and
                // recorded under this world's dimension with endTick.
                class_2338.method_10097(bp.method_10069(-radius, -radius, -radius), bp.method_10069(radius, radius, radius))
                    .forEach(pos -> {
                        if (player.method_37908().method_8320(pos).method_26204() == class_2246.field_10382) {
                            player.method_37908().method_8501(pos, class_2246.field_10124.method_9564());
                            tempWaterClears.put(java.util.Map.entry(player.method_37908().method_27983(), pos.method_10062()), endTick);
                        }
                    });
                // Burn nearby
                class_238 aabb = player.method_5829().method_1014(radius);
                // Burning uses the player's box grown by 5, not the cleared-water cube. It applies
                // method_5639(6.0f) with no direct damage.
                player.method_37908().method_8333(player, aabb, e -> e instanceof class_1309)
                    .forEach(e -> e.method_5639(6.0f));
                if (!player.method_37908().method_8608()) {
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11240, player.method_23317(), player.method_23323(0.2), player.method_23321(), 120, 1.2, 0.4, 1.2, 0.03);
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11251, player.method_23317(), player.method_23323(0.2), player.method_23321(), 60, 1.2, 0.2, 1.2, 0.01);
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11239, player.method_23317(), player.method_23323(0.2), player.method_23321(), 16, 0.6, 0.2, 0.6, 0.0);
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_19198, class_3419.field_15248, 1.0f, 1.0f);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14970, class_3419.field_15248, 0.8f, 1.1f);
            }
            case AQUATIC -> {
                // Surging Currents: pull nearby entities toward the player and start the rip current
                class_238 aabb = player.method_5829().method_1014(6);
                // Reuses the box grown by 6 for a one-time pull at cast.
                player.method_37908().method_8333(player, aabb, e -> e instanceof class_1309)
                    .forEach(e -> {
                    class_1309 le = (class_1309) e;
                    class_243 dir = player.method_19538().method_1020(le.method_19538()).method_1029();
                    // A single pull of 0.7 at cast; the weaker 0.35 rip current then continues
                    // every tick for 200 ticks.
                    le.method_5762(dir.field_1352 * 0.7, 0.05, dir.field_1350 * 0.7);
                    le.field_6037 = true;
                    if (!player.method_37908().method_8608()) {
                        ((class_3218) player.method_37908()).method_65096(class_2398.field_11202, le.method_23317(), le.method_23323(0.2), le.method_23321(), 10, 0.3, 0.2, 0.3, 0.02);
                        ((class_3218) player.method_37908()).method_65096(class_2398.field_11247, le.method_23317(), le.method_23323(0.6), le.method_23321(), 12, 0.3, 0.2, 0.3, 0.02);
                    }
                });
                if (!player.method_37908().method_8608()) {
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_11202, player.method_23317(), player.method_23323(0.3), player.method_23321(), 70, 1.0, 0.4, 1.0, 0.03);
                }
                // Starts the 200-tick rip current, which the world tick runs around the player's
                // position on each tick.
                aquaticRipCurrentUntil.put(player.method_5667(), tick + 200);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14876, class_3419.field_15248, 1.0f, 1.2f);
            }
            case ABYSSAL -> {
                // Limbo Field: afflict nearby entities and pull them in slightly
                class_238 aabb = player.method_5829().method_1014(6);
                player.method_37908().method_8333(player, aabb, e -> e instanceof class_1309)
                    .forEach(e -> {
                    class_1309 le = (class_1309) e;
                    // Targets get field_38092 for 120 ticks and field_5920 for 80. The pull of 0.6
                    // toward the player with 0.12 up is applied once; the lasting pull comes from
                    // the black hole.
                    le.method_6092(new class_1293(class_1294.field_38092, 120, 0));
                    le.method_6092(new class_1293(class_1294.field_5920, 80, 0));
                    // slight pull toward the player
                    class_243 dir = player.method_19538().method_1020(le.method_19538()).method_1029().method_1021(0.6);
                    le.method_5762(dir.field_1352, 0.12, dir.field_1350);
                    le.field_6037 = true;
                    if (!player.method_37908().method_8608()) {
                        ((class_3218) player.method_37908()).method_65096(class_2398.field_23190, le.method_23317(), le.method_23323(0.5), le.method_23321(), 20, 0.5, 0.4, 0.5, 0.02);
                    }
                });
                if (!player.method_37908().method_8608()) {
                    ((class_3218) player.method_37908()).method_65096(class_2398.field_23190, player.method_23317(), player.method_23323(0.5), player.method_23321(), 70, 1.2, 0.6, 1.2, 0.02);
                }
                // Black hole keeps pulling toward this spot for 8s
                abyssalBlackHolePos.put(player.method_5667(), player.method_24515());
                // The centre is stored once, above, so for the next 160 ticks the black hole stays
                // where it was cast even as the player moves.
                abyssalBlackHoleUntil.put(player.method_5667(), tick + 160);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14713, class_3419.field_15248, 0.8f, 0.5f);
            }
            case EARTHBORN -> {
                // Fortress Wall: temporary hollow spherical shell of earth blocks around the player
                final int radius = 5;
                int endTick = tick + 100; // ~5s
                class_2338 bp = player.method_24515();
                // A new Random per cast picks each shell block's kind.
                java.util.Random rand = new java.util.Random();
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            // Shell test on squared distance: 16 ≤ d² ≤ 25 for radius 5. (5, 0, 0)
                            // and (3, 0, 4) give 25 and (4, 0, 0) gives 16, so all three are
                            // placed; (2, 2, 2) gives 12 and (3, 3, 3) gives 27, so both are
                            // skipped.
                            int distSq = x * x + y * y + z * z;
                            // build shell only: outer ring thickness 1
                            if (distSq <= radius * radius && distSq >= (radius - 1) * (radius - 1)) {
                                class_2338 pos = bp.method_10069(x, y, z);
                                // Only positions where method_22347 is true get a block, so
                                // existing blocks are neither replaced nor recorded. On expiry,
                                // whatever stands at a recorded position is set to field_10124.
                                if (player.method_37908().method_22347(pos)) {
                                    // Each placed block is one of four kinds, chosen uniformly by
                                    // nextInt(4).
                                    class_2248 b = switch (rand.nextInt(4)) {
                                        case 0 -> class_2246.field_37557;
                                        case 1 -> class_2246.field_37576;
                                        case 2 -> class_2246.field_10566;
                                        default -> class_2246.field_10253;
                                    };
                                    player.method_37908().method_8501(pos, b.method_9564());
                                    // Recording each position with its end tick also makes the
                                    // block-break hook refuse to break it until the world tick
                                    // drops the entry.
                                    earthWalls.put(java.util.Map.entry(player.method_37908().method_27983(), pos.method_10062()), endTick);
                                }
                            }
                        }
                    }
                }
                if (!player.method_37908().method_8608()) {
                    class_2388 effect = new class_2388(class_2398.field_11217, class_2246.field_10566.method_9564());
                    ((class_3218) player.method_37908()).method_65096(effect, player.method_23317(), player.method_23323(0.1), player.method_23321(), 120, 1.2, 0.4, 1.2, 0.02);
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_37332, class_3419.field_15245, 1.0f, 1.0f);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15211, class_3419.field_15245, 0.8f, 0.9f);
            }
            case VERDANT -> {
                // Bramble-Graft: grapple hook toward target or block
                class_1937 world = player.method_37908();
                class_243 look = player.method_5720();
                class_243 origin = player.method_33571();
                // The block ray and the entity search both reach 40 blocks from origin along the
                // look vector.
                class_243 end = origin.method_1019(look.method_1021(40));
                class_3965 blockHit = world.method_17742(new class_3959(origin, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, player));
                // Squared distances
                double blockDist = Double.MAX_VALUE;
                // Both distances are squared (method_1025 here, method_1027 for entities), so they
                // compare directly without roots.
                if (blockHit.method_17783() == class_239.class_240.field_1332) {
                    blockDist = blockHit.method_17784().method_1025(origin);
                }
                // Entity check along the look ray
                class_1309 best = null;
                double bestDist = Double.MAX_VALUE;
                double range = 40.0;
                class_238 aabb = player.method_5829().method_1014(range);
                for (class_1297 e : world.method_8333(player, aabb, ent -> ent instanceof class_1309)) {
                    class_1309 le = (class_1309) e;
                    // Measured from the entity's method_33571 point to the same origin the block
                    // ray starts from.
                    class_243 to = le.method_33571().method_1020(origin);
                    double proj = to.method_1026(look);
                    // proj is the distance along the ray, with look used as a unit direction, so
                    // entities behind the player or beyond 40 are skipped.
                    if (proj <= 0 || proj > range) continue;
                    // perpendicular distance to ray
                    class_243 off = to.method_1020(look.method_1021(proj));
                    // off is the part of the offset perpendicular to the ray; a squared length
                    // under 1 keeps entities within 1 block of it. Among those, the nearest by
                    // squared distance wins.
                    if (off.method_1027() < 1.0) { // within 1 block of the ray
                        double dist = to.method_1027();
                        if (dist < bestDist) {
                            best = le; bestDist = dist;
                        }
                    }
                }
                boolean set = false;
                // Ties go to the entity. It is chosen when no farther than the block hit, or when
                // there is no block hit, since blockDist then stays at Double.MAX_VALUE.
                if (best != null && bestDist <= blockDist) {
                    verdantGrappleEntity.put(player.method_5667(), best.method_5667());
                    verdantGrapplePos.remove(player.method_5667());
                    set = true;
                } else if (blockHit.method_17783() == class_239.class_240.field_1332) {
                    verdantGrapplePos.put(player.method_5667(), blockHit.method_17777());
                    verdantGrappleEntity.remove(player.method_5667());
                    set = true;
                }
                if (set) {
                    // The grapple lasts 40 ticks unless the world tick ends a block grapple early
                    // on arrival.
                    verdantGrappleUntil.put(player.method_5667(), tick + 40); // 2s
                    world.method_8396(null, player.method_24515(), class_3417.field_14596, class_3419.field_15248, 0.8f, 1.1f);
                    // Vine tracer line along the look direction
                    if (!world.method_8608()) {
                        // draw simple particle line
                        for (int i = 0; i < 16; i++) {
                            double t = i / 16.0;
                            class_243 pos = origin.method_1019(look.method_1021(40.0 * t));
                            ((class_3218) world).method_65096(class_2398.field_28803, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
                        }
                    }
                    // Sets the cooldown and returns before the shared line at the end. The failure
                    // branch returns without setting it, so a miss costs no cooldown.
                    lastStage4Use.put(player.method_5667(), tick);
                    return;
                } else {
                    player.method_7353(class_2561.method_43470("No valid grapple target."), true);
                    return;
                }
            }
            case SOULBOUND -> {
                // Melt into a sculk puddle for 5s
                int until = tick + 100;
                // The world tick enforces the puddle pose and scale until this end tick and undoes
                // both at expiry.
                sculkPuddleUntil.put(player.method_5667(), until);
                player.method_7353(class_2561.method_43470("You melt into a sculk puddle..."), true);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_37357, class_3419.field_15248, 1.0f, 1.0f);
            }
        }
        lastStage4Use.put(player.method_5667(), tick);
    }

    /**
     * Always removes the Arial modifier first and adds it back only for an Arial record at stage 2
     * or more. Repeated calls never stack it, and any other element or lower stage loses it. It
     * reads the record from ElementDataManager, so callers write the new record first.
     */
    public static void updateAttributesFor(class_3222 player) {
        if (player == null || player.method_5682() == null) return;
        ElementDataManager data = ElementDataManager.get(player.method_5682());
        ElementDataManager.Record rec = data.get(player.method_5667());
        // Remove arial fall cancellation by default
        var fa = player.method_5996(class_5134.field_49077);
        if (fa != null) fa.method_6200(ARIAL_FALL_MOD_ID);

        // Apply fall cancellation if Arial Stage2+
        if (rec != null && rec.stage() >= 2 && rec.element() == Element.ARIAL) {
            var attr = player.method_5996(class_5134.field_49077);
            if (attr != null) attr.method_26837(ARIAL_FALL_MOD);
        }
    }

    private static final class_2960 ARIAL_FALL_MOD_ID = class_2960.method_60655(MOD_ID, "arial_fall_cancel");
    /**
     * Amount -1.0 with operation field_6331 on attribute field_49077. It is added and removed only
     * through ARIAL_FALL_MOD_ID.
     */
    private static final class_1322 ARIAL_FALL_MOD = new class_1322(
        ARIAL_FALL_MOD_ID,
        -1.0,
        class_1322.class_1323.field_6331
    );

    /**
     * Arrows currently marked by the Abyssal Bow aura. An arrow leaves this set when it spawns its
     * cloud.
     */
    private static final java.util.Set<java.util.UUID> abyssalArrowClouded = new java.util.HashSet<>();
    /** UUIDs of arrows whose cloud is made, so an arrow landing within two ticks is not marked again. */
    private static final java.util.Set<java.util.UUID> abyssalArrowCloudMade = new java.util.HashSet<>();

    // Cooldowns (in ticks)
    public static final int STAGE3_COOLDOWN_TICKS = 60; // 3 seconds
    public static final int STAGE4_COOLDOWN_TICKS = 600; // 30 seconds
    public static final int COOLDOWN_45S = 900; // 45 seconds
    public static final int COOLDOWN_60S = 1200; // 60 seconds
    /**
     * Each map stores the last use tick per player UUID. Entries are never removed, and a missing
     * entry reads as -100000 in the checks.
     */
    private static final java.util.Map<java.util.UUID, Integer> lastStage3Proc = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> lastStage4Use = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> lastLegendaryUse_Arial = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> lastLegendaryUse_Infernal = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> lastLegendaryUse_Abyssal = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> lastLegendaryUse_Earthborn = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> lastLegendaryUse_Verdant = new java.util.HashMap<>();

    // VERDANT ability channels
    private static final java.util.Map<java.util.UUID, Integer> verdantGrappleUntil = new java.util.HashMap<>();
    /**
     * Block target of an active grapple; it has no entry while an entity is grappled.
     */
    private static final java.util.Map<java.util.UUID, class_2338> verdantGrapplePos = new java.util.HashMap<>();
    /**
     * Entity target UUID; while present, the tick handler ignores verdantGrapplePos.
     */
    private static final java.util.Map<java.util.UUID, java.util.UUID> verdantGrappleEntity = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> verdantDrainUntil = new java.util.HashMap<>();

    // Temp environment clears
    private static final java.util.Map<java.util.Map.Entry<class_5321<class_1937>, class_2338>, Integer> tempWaterClears = new java.util.HashMap<>();
    /**
     * Keys pair a dimension key with a block position, so the same coordinates in different worlds
     * stay separate; values are end ticks.
     */
    private static final java.util.Map<java.util.Map.Entry<class_5321<class_1937>, class_2338>, Integer> earthWalls = new java.util.HashMap<>();

    // Per-player trident mode
    private static final java.util.Map<java.util.UUID, String> aquaticTridentModes = new java.util.HashMap<>();

    // Abyssal black hole channel
    private static final java.util.Map<java.util.UUID, Integer> abyssalBlackHoleUntil = new java.util.HashMap<>();
    /**
     * Centre block set by the Abyssal stage-4 ability. It is never removed, only overwritten by
     * the next cast, and it is ignored once abyssalBlackHoleUntil passes.
     */
    private static final java.util.Map<java.util.UUID, class_2338> abyssalBlackHolePos = new java.util.HashMap<>();

    // Aquatic ripcurrent channel
    private static final java.util.Map<java.util.UUID, Integer> aquaticRipCurrentUntil = new java.util.HashMap<>();

    // Aquatic riptide charge tracking (ticks held)
    private static final java.util.Map<java.util.UUID, Integer> riptideChargeTicks = new java.util.HashMap<>();
}
