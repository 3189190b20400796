// Stand-in for the game: one statistic, a kind and its item; counted by the player.
package net.minecraft;

public record class_3445(String kind, class_1792 item) {
    @Override
    public String toString() { return kind + " " + item; }
}
