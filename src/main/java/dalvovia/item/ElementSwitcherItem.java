/*
 * Runs only on the server side. It rerolls the user's element to a different one and raises the
 * stage to at least 2, then stores the result in ElementDataManager. For a class_3222 user it also
 * calls FillerItem, and at stage 6 or higher it swaps the user's legendary items for the one
 * matching the new element. One item is used up unless method_68878 returns true.
 */
package dalvovia.item;

import dalvovia.FillerItem;
import dalvovia.element.Element;
import dalvovia.element.ElementDataManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.server.MinecraftServer;

public class ElementSwitcherItem extends class_1792 {
    public ElementSwitcherItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The client returns early with no state change; the server does the rest.
        if (world.field_9236) return class_1269.field_5812;

        MinecraftServer server = user.method_5682();
        if (server == null) return class_1269.field_5811;

        ElementDataManager data = ElementDataManager.get(server);
        ElementDataManager.Record rec = data.get(user.method_5667());
        // Players with no record yet are left unchanged and keep the item.
        if (rec == null) return class_1269.field_5811;

        // Draws again until the result differs from the current element, so the new element is
        // always a different one.
        Element next = Element.random(server.method_30002().field_9229);
        while (next == rec.element()) next = Element.random(server.method_30002().field_9229);

        // A stage of 0 or 1 becomes 2; a stage of 4 stays 4.
        int newStage = Math.max(2, rec.stage());
        data.set(user.method_5667(), next, newStage);
        data.markDirty();

        if (user instanceof class_3222 sp) {
            FillerItem.persistFor(sp, next, newStage);
            FillerItem.updateAttributesFor(sp);

            // Every slot is scanned and every legendary stack, including the soulbound dagger, is
            // removed before the new one is added. This leaves a single legendary item afterwards.
            if (newStage >= 6) {
                for (int i = 0; i < sp.method_31548().method_5439(); i++) {
                    class_1799 st = sp.method_31548().method_5438(i);
                    if (!st.method_7960() && LegendaryItems.isLegendary(st)) {
                        sp.method_31548().method_5447(i, class_1799.field_8037);
                    }
                }
                class_1792 give = switch (next) {
                    // Soulbound gets no item here, so at this stage its players end up with none
                    // of the legendary items.
                    case SOULBOUND -> null;
                    case EARTHBORN -> LegendaryItems.EARTHBORN_HAMMER;
                    case INFERNAL -> LegendaryItems.INFERNAL_BLADE;
                    case ABYSSAL -> LegendaryItems.ABYSSAL_BOW;
                    case ARIAL -> LegendaryItems.ARIAL_MACE;
                    case VERDANT -> LegendaryItems.VERDANT_SCYTHE;
                    case AQUATIC -> LegendaryItems.AQUATIC_TRIDENT;
                };
                if (give != null) sp.method_31548().method_7394(new class_1799(give));
            }
        }

        // The stack is shrunk only after the state change has succeeded, so early returns above
        // keep the item.
        if (!user.method_68878()) {
            user.method_5998(hand).method_7934(1);
        }

        user.method_7259(class_3468.field_15372.method_14956(this));
        user.method_7353(class_2561.method_43470("Switched to element: " + next.displayName()), true);
        return class_1269.field_21466;
    }
}
