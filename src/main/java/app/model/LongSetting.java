package app.model;

/**
 * Holds one long value fixed at construction, with no accessor.
 */
public final class LongSetting {
    private final long durationMillis;

    public LongSetting(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
