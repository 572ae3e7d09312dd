/*
 * Provider that hands out the lazy RemoteConfigComponent provider given to a PerfModule, without
 * calling it.
 */
package app.perf.di;

public final class RemoteConfigComponentFactory implements javax.inject.Provider {
    private final PerfModule module;

    public RemoteConfigComponentFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigComponentFactory create(PerfModule module) {
        return new RemoteConfigComponentFactory(module);
    }

    public static com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> provideRemoteConfigComponent(PerfModule module) {
        // The inner provider is returned without its get being called here. A null from the module
        // makes checkNotNull throw a NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(module.getRemoteConfigComponent(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> get() {
        return provideRemoteConfigComponent(this.module);
    }
}
