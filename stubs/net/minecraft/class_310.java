// Stand-in for the game: the client, and the player it plays as (null before one is chosen).
package net.minecraft;

public class class_310 {
    private static class_310 current;
    public class_3222 field_1724;

    public class_310() { current = this; }

    /** The client last started. */
    public static class_310 current() { return current; }
}
