/*
 * On the server, raises the user's stage by one up to a maximum of 6, keeping the same element.
 * The new stage is stored in ElementDataManager and mirrored through FillerItem. One item is used
 * up unless method_68878 returns true.
 */
package dalvovia.item;

import dalvovia.FillerItem;
import dalvovia.element.ElementDataManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.server.MinecraftServer;

public class StageUpgraderItem extends class_1792 {
    public StageUpgraderItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (world.field_9236) return class_1269.field_5812;

        MinecraftServer server = user.method_5682();
        if (server == null) return class_1269.field_5811;

        ElementDataManager data = ElementDataManager.get(server);
        ElementDataManager.Record rec = data.get(user.method_5667());
        // Players with no record are left unchanged and keep the item.
        if (rec == null) return class_1269.field_5811;

        // Stage 5 becomes 6. Stage 6 gives min(6, 7) = 6, which equals the old value, so the user
        // gets a message and the item is not used up.
        int newStage = Math.min(6, rec.stage() + 1);
        if (newStage == rec.stage()) {
            user.method_7353(class_2561.method_43470("Already at max stage."), true);
            return class_1269.field_21466;
        }

        // The element is carried over unchanged, because set replaces the whole record.
        data.set(user.method_5667(), rec.element(), newStage);
        data.markDirty();

        if (user instanceof class_3222 sp) {
            FillerItem.persistFor(sp, rec.element(), newStage);
            FillerItem.updateAttributesFor(sp);
        }

        if (!user.method_68878()) {
            user.method_5998(hand).method_7934(1);
        }

        user.method_7259(class_3468.field_15372.method_14956(this));
        user.method_7353(class_2561.method_43470("Upgraded to Stage " + newStage), true);
        return class_1269.field_21466;
    }
}
