// Stand-in for the game: a thrown trident, owned by its thrower.
package net.minecraft;

public class class_1685 extends class_1665 {
    public class_1685(class_1937 world, class_1297 owner) { super(world, owner, "trident"); }
}
