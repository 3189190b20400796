// Stand-in for the game: a status effect kind; the entries of class_1294 tell them apart.
package net.minecraft;

public final class class_1291 {}
