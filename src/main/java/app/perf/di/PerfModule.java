package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * Keeps the four constructor values and returns them unchanged. The config resolver, remote config
 * manager and session manager are not stored: they come from static accessors on every call.
 */
public class PerfModule {
    private final l8.d_2 firebaseApp;
    private final p9.e_2 settings;
    private final o9.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigComponent;
    private final o9.b_2<o3.f_2> installationsComponent;

    public PerfModule(l8.d_2 firebaseApp, p9.e_2 settings, o9.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigComponent, o9.b_2<o3.f_2> installationsComponent) {
        this.firebaseApp = firebaseApp;
        this.settings = settings;
        this.remoteConfigComponent = remoteConfigComponent;
        this.installationsComponent = installationsComponent;
    }

    com.google.firebase.perf.config.a_2 getConfigResolver() {return com.google.firebase.perf.config.a_2.g();}
    l8.d_2 getFirebaseApp() {return firebaseApp;}
    p9.e_2 getSettings() {return settings;}
    o9.b_2<com.google.firebase.remoteconfig.c_2> getRemoteConfigComponent() {return remoteConfigComponent;}
    RemoteConfigManager getRemoteConfigManager() {return RemoteConfigManager.getInstance();}
    SessionManager getSessionManager() {return  SessionManager.getInstance();}
    o9.b_2<o3.f_2> getInstallationsComponent() {return installationsComponent;}
}
