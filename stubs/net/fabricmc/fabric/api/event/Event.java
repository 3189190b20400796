// Stand-in for the mod loader's API library: an event keeps its listeners, and its invoker calls
// each of them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** combine builds the one listener that calls every registered one, in order. */
    public Event(Function<List<T>, T> combine) {
        invoker = combine.apply(listeners);
        ALL.add(this);
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    /** Forgets every listener of every event, as a new start of the game does. */
    public static void clearAll() { ALL.forEach(e -> e.listeners.clear()); }
}
