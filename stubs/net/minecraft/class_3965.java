// Stand-in for the game: a ray cast's result, the block hit or a miss.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 block;

    public class_3965(class_243 pos, class_2338 block, boolean hit) {
        super(pos, hit ? class_240.field_1332 : class_240.MISS);
        this.block = block;
    }

    public class_2338 method_17777() { return block; }
}
