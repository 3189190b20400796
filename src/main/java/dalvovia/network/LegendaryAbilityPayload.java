/*
 * Defines a second payload shaped like ElementAbilityPayload: one int field, a static identifier,
 * a codec over that int, and method_56479 returning the identifier.
 */
package dalvovia.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

// The int value carries no meaning; the packet itself is the trigger.
public record LegendaryAbilityPayload(int dummy) implements class_8710 {
    /**
     * Uses the same namespace as ElementAbilityPayload, so only the legendary_ability path tells
     * the two packet types apart.
     */
    public static final class_8710.class_9154<LegendaryAbilityPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("filler-item-7fzska5h", "legendary_ability"));

    public static final class_9139<class_9129, LegendaryAbilityPayload> CODEC =
            class_9139.method_56434(class_9135.field_48550, LegendaryAbilityPayload::dummy, LegendaryAbilityPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
