// Stand-in for the game: an item, built from its settings; right-click use passes by default.
package net.minecraft;

public class class_1792 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }

    public int maxCount() { return settings.maxCount; }

    @Override
    public String toString() { return settings.key == null ? "item" : settings.key.id().toString(); }

    /** Item settings; each setter returns the settings. */
    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** Fire-proof; nothing burns items in this stand-in. */
        public class_1793 method_24359() { return this; }

        /** Weapon stats; the stand-in's attack uses the attack damage attribute alone. */
        public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) { return this; }

        public class_1793 method_67190(class_9886 material, float attackDamage, float attackSpeed) { return this; }
    }
}
