// Stand-in for the game: a codec that writes a value into a buffer and reads it back.
package net.minecraft;

import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** A codec of V written as its one field, got by getter and turned back by constructor. */
    static <B, V, T1> class_9139<B, V> method_56434(class_9139<? super B, T1> field, Function<V, T1> getter, Function<T1, V> constructor) {
        return new class_9139<>() {
            public V decode(B buf) { return constructor.apply(field.decode(buf)); }

            public void encode(B buf, V value) { field.encode(buf, getter.apply(value)); }
        };
    }
}
