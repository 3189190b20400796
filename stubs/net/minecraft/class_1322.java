// Stand-in for the game: an attribute modifier, its id, amount and operation.
package net.minecraft;

public record class_1322(class_2960 id, double amount, class_1323 operation) {
    /** field_6328 adds the amount; field_6331 multiplies the total by (1 + amount). */
    public enum class_1323 { field_6328, field_6331 }
}
