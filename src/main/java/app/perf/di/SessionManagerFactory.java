/*
 * Provider that returns the SessionManager from PerfModule's getSessionManager.
 */
package app.perf.di;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements javax.inject.Provider {
   private final PerfModule module;

   public SessionManagerFactory(PerfModule module) {
      this.module = module;
   }

   public static SessionManagerFactory create(PerfModule module) {
      return new SessionManagerFactory(module);
   }

   public static SessionManager provideSessionManager(PerfModule module) {
      // The module reads SessionManager.getInstance() on each call and caches nothing; a null
      // makes checkNotNull throw NullPointerException.
      return dagger.internal.Preconditions.checkNotNull(module.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public SessionManager get() {
      return provideSessionManager(this.module);
   }
}
