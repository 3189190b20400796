// Stand-in for the game: a particle to show; this stand-in shows none.
package net.minecraft;

public class class_2394 {}
