package app.model;

/**
 * Holds one boolean fixed at construction, with no accessor.
 */
public final class BoolSetting {
    private final boolean enabled;

    public BoolSetting(boolean value) {
        this.enabled = value;
    }
}
