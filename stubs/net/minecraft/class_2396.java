// Stand-in for the game: a particle type that takes parameters.
package net.minecraft;

public final class class_2396<T extends class_2394> {}
