package app.perf.di;

/**
 * Returns the o9.b_2 instance given to PerfModule, not the c_2 it is typed with. No c_2 is
 * obtained here.
 */
public final class RemoteConfigComponentFactory implements gd.a_2 {
    private final PerfModule module;

    public RemoteConfigComponentFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigComponentFactory create(PerfModule module) {
        return new RemoteConfigComponentFactory(module);
    }

    public static o9.b_2<com.google.firebase.remoteconfig.c_2> provideRemoteConfigComponent(PerfModule module) {
        return yc.b_2.c(module.getRemoteConfigComponent(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // gd.a_2
    public o9.b_2<com.google.firebase.remoteconfig.c_2> get() {
        return provideRemoteConfigComponent(this.module);
    }
}
