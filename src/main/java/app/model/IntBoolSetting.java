package app.model;

/**
 * An immutable pair of an int value and an enabled flag. Both are set once in the constructor and
 * read through the getters.
 */
public final class IntBoolSetting {
    private final int value;
    private final boolean enabled;

    public IntBoolSetting(int valueIn, boolean enableIn) {
        this.value = valueIn;
        this.enabled = enableIn;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
