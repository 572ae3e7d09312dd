package app.perf.di;

/**
 * Returns the o9.b_2 instance given to PerfModule unchanged. The o3.f_2 it is typed with is not
 * obtained here.
 */
public final class InstallationsFactory implements gd.a_2 {
   private final PerfModule module;

   public InstallationsFactory(PerfModule module) {
      this.module = module;
   }

   public static InstallationsFactory create(PerfModule module) {
      return new InstallationsFactory(module);
   }

   public static o9.b_2<o3.f_2> provideInstallations(PerfModule module) {
      return yc.b_2.c(module.getInstallationsComponent(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public o9.b_2<o3.f_2> get() {
      return provideInstallations(this.module);
   }
}
