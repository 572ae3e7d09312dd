package app.resources;

/**
 * Holds a compiled Android resource identifier.
 */
public final class ResourceId {

    /**
     * Fixed compiled identifier; callers read it as a plain int constant.
     */
    public static final int resourceId = 2131951860;

}
