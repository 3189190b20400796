/*
 * Registers six legendary items, one per element except Soulbound, and keeps references to them in
 * static fields. It also tests whether a stack holds any of them or FillerItem.SOULBOUND_DAGGER.
 * registerAll must run before the fields or isLegendary are used.
 */
package dalvovia.item;

import dalvovia.FillerItem;

import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1835;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9362;
import net.minecraft.class_9886;

public class LegendaryItems {

    /**
     * Null until registerAll assigns them; ElementSwitcherItem and isLegendary read them
     * afterwards.
     */
    public static class_1792 ARIAL_MACE;
    public static class_1792 INFERNAL_BLADE;
    public static class_1792 AQUATIC_TRIDENT;
    public static class_1792 ABYSSAL_BOW;
    public static class_1792 EARTHBORN_HAMMER;
    public static class_1792 VERDANT_SCYTHE;

    /**
     * Each item follows the same pattern. A registry key is built from the mod namespace and a
     * path, that same key is passed to the settings through method_63686, and then the item is
     * registered under it. The settings key and the registration key must match. All six also
     * share method_7889(1) and method_24359().
     */
    public static void registerAll() {
        // ARIAL — MACE
        class_5321<class_1792> ARIAL_MACE_KEY = class_5321.method_29179(
                class_7924.field_41197, class_2960.method_60655("filler-item-7fzska5h", "arial_mace")
        );
        // The mace is built as class_9362 with no tool stats added here.
        ARIAL_MACE = register(ARIAL_MACE_KEY, new class_9362(
                new class_1792.class_1793()
                        .method_63686(ARIAL_MACE_KEY)
                        .method_7889(1)
                        .method_24359()
        ));

        // INFERNAL — BLADE
        class_5321<class_1792> INFERNAL_BLADE_KEY = class_5321.method_29179(
                class_7924.field_41197, class_2960.method_60655("filler-item-7fzska5h", "infernal_blade")
        );
        // The blade and the scythe share the same method_66333 call with tier field_52590, 0.0
        // damage and -2.4 speed.
        INFERNAL_BLADE = register(INFERNAL_BLADE_KEY, new class_1792(
                new class_1792.class_1793()
                        .method_63686(INFERNAL_BLADE_KEY)
                        .method_7889(1)
                        .method_24359()
                        .method_66333(
                                class_9886.field_52590,  // base tool tier for stats
                                0.0F,                   // attack damage
                                -2.4F                   // attack speed
                        )
        ));

        // AQUATIC — TRIDENT
        class_5321<class_1792> AQUATIC_TRIDENT_KEY = class_5321.method_29179(
                class_7924.field_41197, class_2960.method_60655("filler-item-7fzska5h", "aquatic_trident")
        );
        // The trident and the bow reuse the class_1835 and class_1753 item types, not the plain
        // base item class.
        AQUATIC_TRIDENT = register(AQUATIC_TRIDENT_KEY, new class_1835(
                new class_1792.class_1793()
                        .method_63686(AQUATIC_TRIDENT_KEY)
                        .method_7889(1)
                        .method_24359()
        ));

        // ABYSSAL — BOW
        class_5321<class_1792> ABYSSAL_BOW_KEY = class_5321.method_29179(
                class_7924.field_41197, class_2960.method_60655("filler-item-7fzska5h", "abyssal_bow")
        );
        ABYSSAL_BOW = register(ABYSSAL_BOW_KEY, new class_1753(
                new class_1792.class_1793()
                        .method_63686(ABYSSAL_BOW_KEY)
                        .method_7889(1)
                        .method_24359()
        ));

        // EARTHBORN — HAMMER
        class_5321<class_1792> EARTHBORN_HAMMER_KEY = class_5321.method_29179(
                class_7924.field_41197, class_2960.method_60655("filler-item-7fzska5h", "earthborn_hammer")
        );
        // Only the hammer uses method_67190, with 6.0 damage and -3.1 speed; the blade and the
        // scythe use method_66333.
        EARTHBORN_HAMMER = register(EARTHBORN_HAMMER_KEY, new class_1792(
                new class_1792.class_1793()
                        .method_63686(EARTHBORN_HAMMER_KEY)
                        .method_7889(1)
                        .method_24359()
                        .method_67190(
                                class_9886.field_52590,  // base tool tier for stats
                                6.0F,                   // attack damage
                                -3.1F                   // attack speed
                        )
        ));

        // VERDANT — SCYTHE
        class_5321<class_1792> VERDANT_SCYTHE_KEY = class_5321.method_29179(
                class_7924.field_41197, class_2960.method_60655("filler-item-7fzska5h", "verdant_scythe")
        );
        VERDANT_SCYTHE = register(VERDANT_SCYTHE_KEY, new class_1792(
                new class_1792.class_1793()
                        .method_63686(VERDANT_SCYTHE_KEY)
                        .method_7889(1)
                        .method_24359()
                        .method_66333(
                                class_9886.field_52590,  // base tool tier for stats
                                0.0F,                   // attack damage
                                -2.4F                   // attack speed
                        )
        ));
    }

    /**
     * Adds the item to registry field_41178 under the given key and returns the registered item,
     * which the caller stores in its field.
     */
    private static class_1792 register(class_5321<class_1792> key, class_1792 item) {
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }

    /**
     * A null or empty stack returns false before any item comparison. Otherwise the stack is
     * compared against seven items, the six registered here plus the dagger.
     */
    public static boolean isLegendary(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        return stack.method_31574(ARIAL_MACE)
                || stack.method_31574(INFERNAL_BLADE)
                || stack.method_31574(AQUATIC_TRIDENT)
                || stack.method_31574(ABYSSAL_BOW)
                || stack.method_31574(EARTHBORN_HAMMER)
                || stack.method_31574(VERDANT_SCYTHE)
                || stack.method_31574(FillerItem.SOULBOUND_DAGGER);
    }
}
