package firebase.perf.internal;

/**
 * Constants set once in the static initializer: an SDK name label, a version string and an enabled
 * flag. enabled is a boxed Boolean, so it unboxes when used in a boolean expression.
 */
public final class PerfConstants {
    public static final String sdkName;
    public static final String version;
    public static final Boolean enabled;

    static {
        sdkName = "FIREPERF";
        version = "20.3.0";
        enabled = false;
    }
}
