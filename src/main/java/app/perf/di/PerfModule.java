/*
 * Holds the values read by the provider classes in this package: a FirebaseApp, a
 * FirebaseInstallationsApi and two lazy providers, all passed to the constructor. The getters are
 * package-private. Each provider class wraps one getter and adds a null check.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public class PerfModule {
    private final com.google.firebase.FirebaseApp firebaseApp;
    private final com.google.firebase.installations.FirebaseInstallationsApi settings;
    private final com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> remoteConfigComponent;
    private final com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> installationsComponent;

    public PerfModule(com.google.firebase.FirebaseApp firebaseApp, com.google.firebase.installations.FirebaseInstallationsApi settings, com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> remoteConfigComponent, com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> installationsComponent) {
        this.firebaseApp = firebaseApp;
        this.settings = settings;
        this.remoteConfigComponent = remoteConfigComponent;
        this.installationsComponent = installationsComponent;
    }

    /**
     * Unlike the other getters, getConfigResolver, getRemoteConfigManager and getSessionManager
     * read no field here. They return the library-wide instance from getInstance on each call.
     */
    com.google.firebase.perf.config.ConfigResolver getConfigResolver() {return com.google.firebase.perf.config.ConfigResolver.getInstance();}
    com.google.firebase.FirebaseApp getFirebaseApp() {return firebaseApp;}
    /**
     * Returns the FirebaseInstallationsApi passed in as settings, which SettingsFactory provides.
     */
    com.google.firebase.installations.FirebaseInstallationsApi getSettings() {return settings;}
    com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> getRemoteConfigComponent() {return remoteConfigComponent;}
    RemoteConfigManager getRemoteConfigManager() {return RemoteConfigManager.getInstance();}
    SessionManager getSessionManager() {return  SessionManager.getInstance();}
    com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> getInstallationsComponent() {return installationsComponent;}
}
