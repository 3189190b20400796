// Stand-in for the game: a biome; the keys of class_1972 tell them apart.
package net.minecraft;

public final class class_1959 {}
