// Stand-in for the game: an inventory of slots. A player's has 37: 0-35 the main slots (0 the main
// hand) and 36 the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int MAIN_SLOTS = 36;
    public static final int OFF_HAND = 36;
    private final class_1799[] slots;

    public class_1661(int size) {
        slots = new class_1799[size];
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() { return slots.length; }

    public class_1799 method_5438(int slot) { return slots[slot]; }

    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    /** Adds stack where it fits, first into like stacks, then an empty main slot; what went in leaves stack. */
    public boolean method_7394(class_1799 stack) {
        int main = Math.min(MAIN_SLOTS, slots.length);
        for (int i = 0; i < main && !stack.method_7960(); i++) {
            class_1799 s = slots[i];
            if (s.method_31574(stack.method_7909())) {
                int moved = Math.min(stack.count(), stack.method_7909().maxCount() - s.count());
                if (moved > 0) {
                    s.setCount(s.count() + moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < main && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                slots[i] = new class_1799(stack.method_7909(), stack.count());
                stack.setCount(0);
            }
        }
        return stack.method_7960();
    }
}
