// Stand-in for the game: a player's item cooldowns, the ticks left per item, counted down each
// tick of the player.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1796 {
    private final Map<class_1792, Integer> left = new LinkedHashMap<>();

    public void method_62835(class_1799 stack, int ticks) {
        if (!stack.method_7960()) left.put(stack.method_7909(), ticks);
    }

    public int ticksLeft(class_1792 item) { return left.getOrDefault(item, 0); }

    public void tick() {
        left.replaceAll((item, t) -> t - 1);
        left.values().removeIf(t -> t <= 0);
    }

    @Override
    public String toString() { return left.toString(); }
}
