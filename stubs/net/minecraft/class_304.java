// Stand-in for the game: a key binding; it counts the presses not yet read.
package net.minecraft;

public class class_304 {
    private final String name;
    private final int keyCode;
    private int presses;

    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    /** True once for each press not yet read. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public void press() { presses++; }

    public int keyCode() { return keyCode; }

    @Override
    public String toString() { return name; }
}
