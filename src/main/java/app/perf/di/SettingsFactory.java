package app.perf.di;

/**
 * get() returns the settings object fixed when PerfModule was built. The module never replaces it.
 */
public final class SettingsFactory implements gd.a_2 {
    private final PerfModule module;

    public SettingsFactory(PerfModule module) {
        this.module = module;
    }

    public static SettingsFactory create(PerfModule module) {
        return new SettingsFactory(module);
    }

    public static p9.e_2 provideSettings(PerfModule module) {
        return yc.b_2.c(module.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // gd.a_2
    public p9.e_2 get() {
        return provideSettings(this.module);
    }
}
