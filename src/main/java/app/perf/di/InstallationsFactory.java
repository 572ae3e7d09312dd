/*
 * Provider for the TransportFactory provider that a PerfModule got in its constructor, read
 * through getInstallationsComponent.
 */
package app.perf.di;

public final class InstallationsFactory implements javax.inject.Provider {
   private final PerfModule module;

   public InstallationsFactory(PerfModule module) {
      this.module = module;
   }

   public static InstallationsFactory create(PerfModule module) {
      return new InstallationsFactory(module);
   }

   public static com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> provideInstallations(PerfModule module) {
      // The value is the inner provider itself, not a TransportFactory; callers call its get to
      // obtain one. A null from the module throws NullPointerException.
      return dagger.internal.Preconditions.checkNotNull(module.getInstallationsComponent(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> get() {
      return provideInstallations(this.module);
   }
}
