// Stand-in for the game: the creative tab type, named in tab keys.
package net.minecraft;

public final class class_1761 {}
