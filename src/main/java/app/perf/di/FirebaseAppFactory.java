/*
 * Provider that returns the FirebaseApp held by a PerfModule, read again on every get.
 */
package app.perf.di;

public final class FirebaseAppFactory implements javax.inject.Provider {
    private final PerfModule module;

    public FirebaseAppFactory(PerfModule module) {
        this.module = module;
    }

    public static FirebaseAppFactory create(PerfModule module) {
        return new FirebaseAppFactory(module);
    }

    public static com.google.firebase.FirebaseApp provideFirebaseApp(PerfModule module) {
        // A null app from the module makes checkNotNull throw a NullPointerException instead of
        // returning.
        return dagger.internal.Preconditions.checkNotNull(module.getFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public com.google.firebase.FirebaseApp get() {
        return provideFirebaseApp(this.module);
    }
}
