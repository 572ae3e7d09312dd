package providers;

/**
 * Provider that memoizes the first value returned from the delegate. It caches only after the delegate's get() has returned.
 *
 * @param <T> dependency type
 */
public final class SingletonProvider<T> implements javax.inject.Provider<T> {
    /**
     * Marks "not yet computed", so a null result still counts as cached and the delegate runs only
     * once.
     */
    private static final Object UNINITIALIZED = new Object();

    /* Holds a reference to our delegate provider, until we have cached its return value. */
    private volatile javax.inject.Provider<T> provider;

    /* Holds onto the value returned by the provider. */
    private volatile Object cachedInstance = UNINITIALIZED;

    private SingletonProvider(javax.inject.Provider<T> provider) {
        this.provider = provider;
    }

    /** Wraps the given provider in a SingletonProvider, unless it already is one.
     *
     * @param <T>      injected type
     */
    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> of(P provider) {
        dagger.internal.Preconditions.checkNotNull(provider);

        // Avoid double caching.
        if (!(provider instanceof SingletonProvider)) {
            return new SingletonProvider<T>(provider);
        } else {
            return provider;
        }
    }

    /**
     * Returns the cached object in the following order of precedence.
     *
     * <ol>
     * <li>The cached object either null or non-null.
     * <li>Invokes the delegate provider returns the new object (might be null).
     * </ol>
     */
    @Override
    public T get() {
        Object local = cachedInstance;
        if (local == UNINITIALIZED) {
            // Reading again under the lock catches a value another thread stored meanwhile. Once a
            // value is cached, callers skip the lock.
            synchronized (this) {
                local = cachedInstance;
                if (local == UNINITIALIZED) {
                    local = provider.get();
                    // A recursive get() on this thread re-enters the lock and may cache first. A
                    // different result then throws.
                    cachedInstance = resolveResult(cachedInstance, local);
                    // Drops the delegate so it can be collected.
                    provider = null;
                }
            }
        }
        return (T) local;
    }

    public static Object resolveResult(Object l, Object r) {
        boolean isInitialized = l != UNINITIALIZED;
        if (isInitialized && l != r) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + l
                            + " & "
                            + r
                            + ". This is likely due to a circular dependency.");
        } else {
            return r;
        }
    }
}
