// Stand-in for the game: a kind of statistic, here the "used" statistic of items.
package net.minecraft;

public final class class_3468 {
    public static final class_3468 field_15372 = new class_3468("used");
    private final String kind;

    private class_3468(String kind) { this.kind = kind; }

    public class_3445 method_14956(class_1792 item) { return new class_3445(kind, item); }
}
