/*
 * Lists the seven elements with their display strings, and picks one at random from a supplied
 * random source.
 */
package dalvovia.element;

import net.minecraft.class_2561;
import net.minecraft.class_5819;

public enum Element {
    SOULBOUND("Soulbound"),
    EARTHBORN("Earthborn"),
    INFERNAL("Infernal"),
    ABYSSAL("Abyssal"),
    ARIAL("Arial"),
    VERDANT("Verdant"),
    AQUATIC("Aquatic");

    private final String display;
    Element(String display) { this.display = display; }
    public String displayName() { return display; }
    public class_2561 asText() { return class_2561.method_43470(display); }

    /**
     * Indexes values() with a bound equal to its length, so any of the seven constants can be
     * returned, including a repeat of an earlier pick.
     */
    public static Element random(class_5819 rng) {
        Element[] v = values();
        return v[rng.method_43048(v.length)];
    }
}
