// Stand-in for the game: a sound event; this stand-in plays no sound.
package net.minecraft;

public final class class_3414 {}
