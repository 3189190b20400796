/*
 * Declares an empty class that is loaded only in the client environment.
 */
package dalvovia.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientHudMixin {

}
