// Stand-in for the game: an attribute, with its name and default value.
package net.minecraft;

public record class_1320(String name, double defaultValue) {}
