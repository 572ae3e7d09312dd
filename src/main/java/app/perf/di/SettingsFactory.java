/*
 * Provider that returns the FirebaseInstallationsApi a PerfModule was built with.
 */
package app.perf.di;

public final class SettingsFactory implements javax.inject.Provider {
    private final PerfModule module;

    public SettingsFactory(PerfModule module) {
        this.module = module;
    }

    public static SettingsFactory create(PerfModule module) {
        return new SettingsFactory(module);
    }

    public static com.google.firebase.installations.FirebaseInstallationsApi provideSettings(PerfModule module) {
        // getSettings returns the constructor's settings argument; if that was null, this throws
        // NullPointerException with the message shown rather than returning null.
        return dagger.internal.Preconditions.checkNotNull(module.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public com.google.firebase.installations.FirebaseInstallationsApi get() {
        return provideSettings(this.module);
    }
}
