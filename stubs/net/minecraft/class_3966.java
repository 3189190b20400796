// Stand-in for the game: an entity that was hit.
package net.minecraft;

public class class_3966 extends class_239 {
    public class_3966(class_1297 entity) { super(entity.method_19538(), class_240.ENTITY); }
}
