// Example host: a stand-in for the game and its mod loader, doing the host's part and no more. As the
// loader does, it reads fabric.mod.json from the classpath and calls each "main" entrypoint, then each
// "client" one. It runs one server with three worlds and one client, and plays typed commands read
// from standard input, one per line, printing what the game would show.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1533;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1665;
import net.minecraft.class_1685;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1835;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3966;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public class ExampleHost {
    private static final PacketSender SENDER = new PacketSender() {};
    public final MinecraftServer server;
    public final class_310 client = new class_310();
    /** The items of the creative tab class_7706.field_40197, as the mod's listeners filled it. */
    public final List<class_1792> creativeTab;
    private final PrintStream out;
    private final Map<String, class_1297> named = new LinkedHashMap<>();

    public ExampleHost(PrintStream out, long seed) throws IOException, ReflectiveOperationException {
        this.out = out;
        // A new start of the game: nothing registered by an earlier one is kept.
        Event.clearAll();
        KeyBindingHelper.bindings().clear();
        PayloadTypeRegistry.playC2S().clear();
        ServerPlayNetworking.clear();
        server = new MinecraftServer(out, seed);
        JsonObject meta;
        try (Reader in = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            meta = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = meta.getAsJsonObject("entrypoints");
        // Each entry must be a plain class-name string built with its no-argument constructor; the
        // real loader also accepts an object entry that names a language adapter.
        for (JsonElement e : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(e)).onInitialize();
        for (JsonElement e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(e)).onInitializeClient();
        FabricItemGroupEntries tab = new FabricItemGroupEntries();
        // The tab's entries are built only once, here at load. The real game fires this event
        // again each time it rebuilds the tab's contents, so a listener that would add something
        // later is not seen here.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(tab);
        creativeTab = tab.items;
        out.println("Loaded " + meta.get("name").getAsString() + "; creative tab: " + creativeTab);
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(System.out, args.length > 0 ? Long.parseLong(args[0]) : new Random().nextLong());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            host.run(line);
        }
    }

    /** Plays one typed command; a bad one prints one line saying so. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "join" -> join(a[1]);
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "give" -> give(a[1], a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1);
                case "use" -> use(a[1]);
                case "key" -> key(a[1], a[2].charAt(0));
                case "show" -> {
                    if (a.length >= 4) showBlock(num(a[1]), num(a[2]), num(a[3]), a.length > 4 ? a[4] : "overworld");
                    else show(a[1]);
                }
                case "spawn" -> spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                case "tp" -> tp(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                        a.length >= 7 ? Float.parseFloat(a[5]) : null, a.length >= 7 ? Float.parseFloat(a[6]) : null,
                        a.length % 2 == 0 ? a[a.length - 1] : null);
                case "kill" -> kill(a[1], a.length > 2 ? a[2] : null);
                case "biome" -> biome(a[1], a[2]);
                case "drop" -> drop(a[1]);
                case "shoot" -> shoot(a[1]);
                case "setblock" -> setblock(num(a[1]), num(a[2]), num(a[3]), a[4], a.length > 5 ? a[5] : "overworld");
                case "break" -> breakBlock(a[1], num(a[2]), num(a[3]), num(a[4]));
                case "attack" -> attack(a[1], a[2]);
                case "gamemode" -> gamemode(a[1], a[2]);
                case "tag" -> tag(a[1], a[2], a[3]);
                case "open" -> open(a[1], Arrays.asList(a).subList(2, a.length));
                case "frame" -> frame(a[1]);
                default -> out.println("Unknown command: " + a[0]);
            }
        } catch (IndexOutOfBoundsException e) {
            out.println("Missing arguments: " + line);
        } catch (IllegalArgumentException e) {
            out.println(e.getMessage());
        }
    }

    private static int num(String s) { return Integer.parseInt(s); }

    public class_1297 entity(String id) {
        class_1297 e = named.get(id);
        if (e == null || e.removed()) throw new IllegalArgumentException("No player or mob named " + id);
        return e;
    }

    public class_3222 player(String name) {
        if (entity(name) instanceof class_3222 p) return p;
        throw new IllegalArgumentException(name + " is not a player");
    }

    public class_3218 world(String name) {
        for (class_3218 w : server.worlds()) if (w.method_27983().toString().equals(name)) return w;
        throw new IllegalArgumentException("No world named " + name);
    }

    private static class_1792 item(String id) {
        String[] parts = id.split(":", 2);
        class_1792 item = parts.length == 2 ? class_7923.field_41178.get(class_2960.method_60655(parts[0], parts[1])) : null;
        if (item == null) throw new IllegalArgumentException("No item " + id);
        return item;
    }

    /** A player joins the overworld; a known name brings the same player back. JOIN fires either way. */
    public class_3222 join(String name) {
        class_3222 p;
        if (named.get(name) instanceof class_3222 known) {
            p = known;
        } else {
            p = new class_3222(server.method_30002(), name);
            p.method_5859(0.5, 64, 0.5);
            server.method_30002().method_8649(p);
            named.put(name, p);
        }
        out.println(name + " joined");
        // A returning name keeps its old entity, and no DISCONNECT fires before the second JOIN.
        // On the real server, a player leaves through DISCONNECT and comes back as a new entity.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(p), SENDER, server);
        return p;
    }

    /** Each tick: every world's time goes up by one and its entities tick, then END_WORLD_TICK fires for each world, then END_CLIENT_TICK. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            for (class_3218 w : server.worlds()) {
                w.tickTime();
                for (class_1297 e : new ArrayList<>(w.entities())) if (!e.removed()) e.tick();
            }
            // Every world ticks before any END_WORLD_TICK fires. On the real server, each world's
            // event fires right after that world's own tick, before the next world ticks. The
            // client there also runs its own loop instead of ticking once per server tick.
            for (class_3218 w : server.worlds()) ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(w);
            clientTick();
        }
        out.println("Time " + server.method_30002().method_8510());
    }

    /** A registered item into the player's inventory, into the main hand if it is empty. */
    public void give(String name, String itemId, int count) {
        class_3222 p = player(name);
        class_1799 stack = new class_1799(item(itemId), count);
        String what = stack.toString();
        if (p.method_6047().method_7960()) p.method_6122(class_1268.field_5808, stack);
        else p.method_31548().method_7394(stack);
        out.println("Gave " + what + " to " + name);
    }

    /** The player right-clicks with the main-hand stack. */
    public class_1269 use(String name) {
        class_3222 p = player(name);
        class_1799 held = p.method_6047();
        String what = held.toString();
        class_1269 result = held.method_7960() ? class_1269.field_5811
                : held.method_7909().method_7836(p.method_37908(), p, class_1268.field_5808);
        out.println(name + " used " + what + ": " + result);
        return result;
    }

    /** The player presses the key on the client, then one client tick runs. */
    public void key(String name, char key) {
        press(name, key);
        clientTick();
    }

    /** The client plays as the player, who presses the key bound to that letter. */
    public void press(String name, char key) {
        class_3222 p = player(name);
        int code = GLFW.GLFW_KEY_A + (Character.toUpperCase(key) - 'A');
        class_304 binding = KeyBindingHelper.bindings().stream().filter(b -> b.keyCode() == code).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No key binding on " + key));
        client.field_1724 = p;
        binding.press();
    }

    public void clientTick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client); }

    /** A plain living mob in the overworld: health 20, a box of about one block. */
    public class_1309 spawn(String id, double x, double y, double z) {
        class_1309 mob = new class_1309(server.method_30002(), id, 0.9, 0.9);
        mob.method_5859(x, y, z);
        server.method_30002().method_8649(mob);
        named.put(id, mob);
        out.println("Spawned " + mob);
        return mob;
    }

    /** Moves and, if given, turns an entity, and takes it to another world if one is named. */
    public void tp(String id, double x, double y, double z, Float yaw, Float pitch, String worldName) {
        class_1297 e = entity(id);
        if (worldName != null) e.method_37908().moveTo(e, world(worldName));
        e.method_5859(x, y, z);
        if (yaw != null) {
            e.yaw = yaw;
            e.pitch = pitch;
        }
        out.println(id + " is in " + e.method_37908().method_27983() + " at " + e.method_19538() + " looking " + e.method_5720());
    }

    /** The victim takes damage equal to its health, from the killer's attack or from a source with no attacker, past any invulnerability. */
    public void kill(String victimId, String killerId) {
        if (!(entity(victimId) instanceof class_1309 victim)) throw new IllegalArgumentException(victimId + " is not living");
        class_3218 w = (class_3218) victim.method_37908();
        class_1282 source = killerId == null ? new class_1282(null) : w.method_48963().method_48802(player(killerId));
        out.println(killerId == null ? victimId + " died" : victimId + " was slain by " + killerId);
        victim.field_6008 = 0;
        victim.method_64397(w, source, victim.health());
    }

    /** Sets the world's biome to the key held in that field of class_1972. */
    @SuppressWarnings("unchecked")
    public void biome(String worldName, String field) {
        class_3218 w = world(worldName);
        try {
            w.setBiome((class_5321<class_1959>) class_1972.class.getField(field).get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No biome " + field);
        }
        out.println("Biome of " + worldName + " is " + field);
    }

    /** The player throws the main-hand stack; it lies as a dropped item at the player's feet. */
    public void drop(String name) {
        class_3222 p = player(name);
        class_1799 held = p.method_6047();
        if (held.method_7960()) throw new IllegalArgumentException(name + " holds nothing");
        p.method_6122(class_1268.field_5808, class_1799.field_8037);
        // The dropped item lies at the feet with no velocity and no pickup delay. The real game
        // spawns it just below eye height and throws it forward.
        p.method_37908().method_8649(new class_1542(p.method_37908(), p.method_23317(), p.method_23318(), p.method_23321(), held));
        out.println(name + " dropped " + held);
    }

    /** The player looses an arrow from the eye along the look, or throws the trident held in the main hand. */
    public class_1665 shoot(String name) {
        class_3222 p = player(name);
        class_1937 w = p.method_37908();
        class_1799 held = p.method_6047();
        class_1665 shot;
        double speed;
        if (held.method_7909() instanceof class_1835) {
            p.method_6122(class_1268.field_5808, class_1799.field_8037);
            shot = new class_1685(w, p);
            speed = 2.5;
        } else {
            shot = new class_1665(w, p);
            speed = 3.0;
        }
        class_243 eye = p.method_33571();
        shot.method_5859(eye.field_1352, eye.field_1351 - 0.1, eye.field_1350);
        // The velocity is exactly the look times the speed. The real game also adds random spread
        // and the shooter's own motion.
        shot.setVelocity(p.method_5720().method_1021(speed));
        w.method_8649(shot);
        out.println(name + " shot " + shot);
        return shot;
    }

    private static class_2248 block(String name) {
        for (var f : class_2246.class.getFields()) {
            try {
                if (f.get(null) instanceof class_2248 b && b.toString().equals(name)) return b;
            } catch (IllegalAccessException ignored) {
            }
        }
        throw new IllegalArgumentException("No block " + name);
    }

    public void setblock(int x, int y, int z, String block, String worldName) {
        world(worldName).method_8501(new class_2338(x, y, z), block(block).method_9564());
        showBlock(x, y, z, worldName);
    }

    public void showBlock(int x, int y, int z, String worldName) {
        out.println(x + " " + y + " " + z + " in " + worldName + ": " + world(worldName).method_8320(new class_2338(x, y, z)));
    }

    /** The player breaks a block in its world: it becomes air only if every BEFORE listener allows it. */
    public boolean breakBlock(String name, int x, int y, int z) {
        class_3222 p = player(name);
        class_1937 w = p.method_37908();
        class_2338 pos = new class_2338(x, y, z);
        class_2680 state = w.method_8320(pos);
        boolean broke = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(w, p, pos, state, null);
        // Only BEFORE is asked, and the block entity passed is always null. On a break the block
        // just turns to air: no AFTER or CANCELED event fires and nothing drops, unlike the real
        // game.
        if (broke) w.method_8501(pos, class_2246.field_10124.method_9564());
        out.println(name + (broke ? " broke " : " could not break ") + state + " at " + pos);
        return broke;
    }

    /** The player left-clicks the target; if every listener passes, the ordinary hit of the attack damage follows. */
    public float attack(String name, String targetId) {
        class_3222 p = player(name);
        class_1297 target = entity(targetId);
        class_3218 w = (class_3218) p.method_37908();
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(p, w, class_1268.field_5808, target, new class_3966(target));
        if (result == class_1269.field_5811 && target instanceof class_1309 living) {
            // The damage is the bare attack-damage attribute. A real hit also scales it by the
            // attack cooldown, adds critical and enchantment bonuses, and applies knockback.
            living.method_64397(w, w.method_48963().method_48802(p), (float) p.method_45325(class_5134.field_23721));
        }
        float health = target instanceof class_1309 living ? living.health() : 0;
        out.println(targetId + " health " + health);
        return health;
    }

    public void gamemode(String name, String mode) {
        class_3222 p = player(name);
        p.creative = mode.equals("creative");
        out.println(name + " is in " + (p.creative ? "creative" : "survival") + " mode");
    }

    /** Adds or removes a command tag. */
    public void tag(String id, String op, String tag) {
        class_1297 e = entity(id);
        switch (op) {
            case "add" -> e.method_5780(tag);
            case "remove" -> e.method_5738(tag);
            default -> throw new IllegalArgumentException("tag takes add or remove");
        }
        out.println(id + " tags " + e.method_5752());
    }

    /** The player opens a container holding those items: its 27 slots, then the player's main slots. */
    public class_1703 open(String name, List<String> itemIds) {
        class_3222 p = player(name);
        class_1661 chest = new class_1661(27);
        for (int i = 0; i < itemIds.size(); i++) chest.method_5447(i, new class_1799(item(itemIds.get(i))));
        class_1703 screen = new class_1703();
        for (int i = 0; i < chest.method_5439(); i++) screen.field_7761.add(new class_1735(chest, i));
        for (int i = 0; i < class_1661.MAIN_SLOTS; i++) screen.field_7761.add(new class_1735(p.method_31548(), i));
        p.field_7512 = screen;
        out.println(name + " opened a container");
        return screen;
    }

    /** The player puts the main-hand stack into a new item frame at its feet. */
    public class_1533 frame(String name) {
        class_3222 p = player(name);
        class_1533 frame = new class_1533(p.method_37908(), p.method_23317(), p.method_23318(), p.method_23321());
        // The whole main-hand stack is handed to the frame and the hand is emptied. In the real
        // game a player places a single item and, outside creative, keeps the rest of the stack.
        frame.method_6933(p.method_6047(), true);
        p.method_6122(class_1268.field_5808, class_1799.field_8037);
        p.method_37908().method_8649(frame);
        out.println(name + " placed " + frame);
        return frame;
    }

    /** A player's or mob's state, and for a player what lies near it. */
    public void show(String id) {
        class_1297 e = entity(id);
        out.println(id + " in " + e.method_37908().method_27983() + " at " + e.method_19538() + ", velocity " + e.velocity()
                + ", tags " + e.method_5752());
        if (!(e instanceof class_1309 living)) return;
        StringBuilder attributes = new StringBuilder();
        living.attributes().forEach((a, v) -> attributes.append(' ').append(a).append('=').append(v.value()));
        out.println("  health " + living.health() + ", pose " + living.pose() + (living.sneaking() ? ", sneaking" : "")
                + (living.sprinting() ? ", sprinting" : "") + (living.method_5809() ? ", on fire" : ""));
        out.println("  effects " + living.effects().values());
        out.println("  attributes" + attributes);
        if (!(e instanceof class_1657 p)) return;
        out.println("  main hand " + p.method_6047() + ", inventory " + stacks(p.method_31548()));
        if (p.field_7512 != null) {
            List<String> own = new ArrayList<>();
            for (class_1735 slot : p.field_7512.field_7761) {
                if (slot.field_7871 != p.method_31548() && !slot.method_7677().method_7960()) own.add(slot.method_7677().toString());
            }
            out.println("  open container " + own);
        }
        out.println("  cooldowns " + p.method_7357() + ", statistics " + p.stats());
        for (class_1297 near : p.method_37908().method_8333(p, p.method_5829().method_1014(32), n -> !(n instanceof class_1309))) {
            out.println("  near: " + near);
        }
    }

    private static List<String> stacks(class_1661 inventory) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) all.add(i + ": " + inventory.method_5438(i));
        }
        return all;
    }
}
