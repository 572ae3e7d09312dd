package app.perf.di;

/**
 * Nothing is cached here. Each get() asks the module again, so the result is only as shared as
 * PerfModule.getConfigResolver() makes it.
 */
public final class ConfigResolverFactory implements gd.a_2 {
    private final PerfModule module;

    public ConfigResolverFactory(PerfModule module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfModule module) {
        return new ConfigResolverFactory(module);
    }

    public static com.google.firebase.perf.config.a_2 provideConfigResolver(PerfModule module) {
        return yc.b_2.c(module.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // gd.a_2
    public com.google.firebase.perf.config.a_2 get() {
        return provideConfigResolver(this.module);
    }
}
