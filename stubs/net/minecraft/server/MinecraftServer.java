// Stand-in for the game: the server, with its three worlds; players' messages print to out.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public class MinecraftServer {
    public final PrintStream out;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();

    public MinecraftServer(PrintStream out, long seed) {
        this.out = out;
        for (class_5321<class_1937> key : java.util.List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key, seed + worlds.size()));
        }
    }

    /** The overworld. */
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public Collection<class_3218> worlds() { return worlds.values(); }

    /** Runs the task; the stand-in has one thread, so it runs at once. */
    public void execute(Runnable task) { task.run(); }
}
