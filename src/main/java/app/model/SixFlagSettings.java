package app.model;

/**
 * Holds six boolean flags fixed at construction. Only enabled can be read from outside.
 */
public final class SixFlagSettings {
    private final boolean enabled;
    private final boolean traced;
    private final boolean sampled;
    private final boolean logged;
    private final boolean cached;
    private final boolean verbose;

    /**
     * The parameter order differs from the field order. Callers must pass the flags as enabled,
     * verbose, cached, logged, sampled, traced.
     */
    public SixFlagSettings(boolean enabled, boolean verbose, boolean cached, boolean logged, boolean sampled, boolean traced) {
        this.enabled = enabled;
        this.verbose = verbose;
        this.cached = cached;
        this.logged = logged;
        this.sampled = sampled;
        this.traced = traced;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
