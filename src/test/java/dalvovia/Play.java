package dalvovia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import dalvovia.element.Element;
import dalvovia.element.ElementDataManager;
import host.ExampleHost;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/** Plays the mod through the example host, as a person at its prompt does. */
abstract class Play {
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final ExampleHost host = start(new PrintStream(printed, true));

    static ExampleHost start(PrintStream out) {
        try {
            return new ExampleHost(out, 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A player whose tags name element and stage, restored from them on joining again. */
    class_3222 bound(String name, Element element, int stage) {
        class_3222 p = host.join(name);
        p.method_5752().removeIf(t -> t.startsWith("es_"));
        p.method_5780("es_el_" + element.name());
        p.method_5780("es_st_" + stage);
        return host.join(name);
    }

    /** A seed whose random passes test on its first draws. */
    static long seedWhere(Predicate<class_5819> test) {
        return LongStream.range(0, 1000).map(s -> s * 0x9E3779B97F4A7C15L).filter(s -> test.test(new class_5819(s))).findFirst().getAsLong();
    }

    ElementDataManager.Record record(class_3222 p) {
        return ElementDataManager.get(host.server).get(p.method_5667());
    }

    String last(class_3222 p) { return p.messages.get(p.messages.size() - 1); }
}
