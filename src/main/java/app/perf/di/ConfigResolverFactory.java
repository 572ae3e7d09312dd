/*
 * Provider that hands out the ConfigResolver from a PerfModule; get and the static
 * provideConfigResolver give the same result.
 */
package app.perf.di;

public final class ConfigResolverFactory implements javax.inject.Provider {
    private final PerfModule module;

    public ConfigResolverFactory(PerfModule module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfModule module) {
        return new ConfigResolverFactory(module);
    }

    public static com.google.firebase.perf.config.ConfigResolver provideConfigResolver(PerfModule module) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers never receive null.
        return dagger.internal.Preconditions.checkNotNull(module.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public com.google.firebase.perf.config.ConfigResolver get() {
        return provideConfigResolver(this.module);
    }
}
