// Stand-in for the game: a hand; only the main hand is used.
package net.minecraft;

public enum class_1268 { field_5808 }
