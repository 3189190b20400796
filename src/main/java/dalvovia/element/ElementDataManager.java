/*
 * Keeps each player's element and stage in a map keyed by UUID, held only in memory. There is one
 * manager per server, created on first lookup and reused after that.
 */
package dalvovia.element;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public class ElementDataManager {
    public record Record(Element element, int stage) {}
    private final Map<UUID, Record> data = new HashMap<>();

    /**
     * Weak keys let a server's entry be dropped once nothing else refers to that server.
     */
    private static final WeakHashMap<MinecraftServer, ElementDataManager> INSTANCES = new WeakHashMap<>();

    public static ElementDataManager get(MinecraftServer server) {
        return INSTANCES.computeIfAbsent(server, s -> new ElementDataManager());
    }

    public boolean has(UUID id) { return data.containsKey(id); }
    public Record get(UUID id) { return data.get(id); }
    /**
     * Replaces the whole record, so callers pass the current element when changing only the stage.
     */
    public void set(UUID id, Element e, int s) { data.put(id, new Record(e, s)); }

    /** No-op: the data is only held in memory. */
    public void markDirty() {}
}
