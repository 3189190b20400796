// Stand-in for the game: the attributes the mod uses.
package net.minecraft;

import java.util.List;

public final class class_5134 {
    public static final class_6880<class_1320> field_47760 = attribute("scale");
    public static final class_6880<class_1320> field_49077 = attribute("fall_damage_multiplier");
    public static final class_6880<class_1320> field_23721 = attribute("attack_damage");
    /** Every living entity has each of these. */
    public static final List<class_6880<class_1320>> ALL = List.of(field_47760, field_49077, field_23721);

    private static class_6880<class_1320> attribute(String name) {
        return class_6880.of("attribute", name, new class_1320(name, 1.0));
    }
}
