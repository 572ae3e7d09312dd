package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

/**
 * Unlike the values held from construction, this comes from RemoteConfigManager.getInstance() on
 * each call. That accessor decides which object callers get.
 */
public final class RemoteConfigManagerFactory implements gd.a_2 {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager provideRemoteConfigManager(PerfModule module) {
        return yc.b_2.c(module.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // gd.a_2
    public RemoteConfigManager get() {
        return provideRemoteConfigManager(this.module);
    }
}
