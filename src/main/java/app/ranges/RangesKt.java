package app.ranges;

/**
 * Static entry points that pass each int and long range helper straight to the inherited
 * RangeFunctions, returning its result unchanged. The coercing helpers clamp a value against a
 * lower bound, an upper bound or both. The remaining helpers build a Progression or Range, or
 * re-step an existing Progression.
 */
public final class RangesKt extends RangeFunctions{


    public static int coerceAtLeast(int this_coerceAtLeast, int minimumValue) {
        return RangeFunctions.coerceAtLeast(this_coerceAtLeast, minimumValue);
    }

    public static int coerceAtMost(int this_coerceAtMost, int maximumValue) {
        return RangeFunctions.coerceAtMost(this_coerceAtMost, maximumValue);
    }

    public static long coerceAtLeastLong(long this_coerceAtLeast, long minimumValue) {
        return RangeFunctions.coerceAtLeastLong(this_coerceAtLeast, minimumValue);
    }

    public static int coerceIn(int this_coerceIn, int minimumValue, int maximumValue) {
        return RangeFunctions.coerceIn(this_coerceIn, minimumValue, maximumValue);
    }

    /**
     * Whether until is included in the progression is decided inside RangeFunctions.rangeTo.
     */
    public static Progression rangeTo(int start, int until) {
        return RangeFunctions.rangeTo(start, until);
    }

    public static Progression stepProgression(Progression this_stepProgression, int step) {
        return RangeFunctions.stepProgression(this_stepProgression, step);
    }

    public static Range downTo(int end, int until) {
        return RangeFunctions.downTo(end, until);
    }
}
