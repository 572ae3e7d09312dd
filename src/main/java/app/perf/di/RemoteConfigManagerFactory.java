/*
 * Provider for RemoteConfigManager, taken through PerfModule's getRemoteConfigManager.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements javax.inject.Provider {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager provideRemoteConfigManager(PerfModule module) {
        // The module returns RemoteConfigManager.getInstance(), so each get here yields whatever
        // that gives; a null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public RemoteConfigManager get() {
        return provideRemoteConfigManager(this.module);
    }
}
