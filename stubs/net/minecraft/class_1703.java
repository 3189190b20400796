// Stand-in for the game: an open container screen and its slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();

    /** Sends the slots' changes to the client. This client reads the slots themselves, so nothing is left to send. */
    public void method_7623() {}
}
