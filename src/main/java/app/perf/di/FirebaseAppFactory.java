package app.perf.di;

/**
 * Each get() returns the same object that was passed to PerfModule's constructor, because that
 * field is final.
 */
public final class FirebaseAppFactory implements gd.a_2 {
    private final PerfModule module;

    public FirebaseAppFactory(PerfModule module) {
        this.module = module;
    }

    public static FirebaseAppFactory create(PerfModule module) {
        return new FirebaseAppFactory(module);
    }

    public static l8.d_2 provideFirebaseApp(PerfModule module) {
        return yc.b_2.c(module.getFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // gd.a_2
    public l8.d_2 get() {
        return provideFirebaseApp(this.module);
    }
}
