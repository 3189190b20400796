// Stand-in for the game: an entity's pose.
package net.minecraft;

public enum class_4050 {
    field_18076("standing"),
    field_18079("lying");

    private final String label;

    class_4050(String label) { this.label = label; }

    @Override
    public String toString() { return label; }
}
