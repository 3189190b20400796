// Stand-in for the game: an entity's attribute, a base value and modifiers. The value is the base
// plus the add-value modifiers, then times (1 + amount) for each multiply-total modifier.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1324 {
    private double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) { this.base = base; }

    public void method_6200(class_2960 id) { modifiers.remove(id); }

    /** Adds the modifier; one whose id is already present is refused. */
    public void method_26837(class_1322 modifier) {
        if (modifiers.containsKey(modifier.id())) throw new IllegalArgumentException("Modifier is already applied: " + modifier.id());
        modifiers.put(modifier.id(), modifier);
    }

    public void setBase(double base) { this.base = base; }

    public double value() {
        double v = base;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) v += m.amount();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) v *= 1 + m.amount();
        return v;
    }
}
