// Stand-in for the game: an item stack, an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == null || count <= 0; }

    public class_1792 method_7909() { return item; }

    public boolean method_31574(class_1792 item) { return !method_7960() && this.item == item; }

    /** Takes n away; the empty stack stays empty. */
    public void method_7934(int n) {
        if (this != field_8037) count = Math.max(0, count - n);
    }

    public int count() { return count; }

    public void setCount(int count) { if (this != field_8037) this.count = count; }

    @Override
    public String toString() { return method_7960() ? "empty" : item + " x" + count; }
}
