/*
 * Provider that builds a new PerfConfig on each get call. It pulls one value from each of seven
 * injected providers and passes them to PerfConfig's constructor. create only wraps the providers,
 * and createConfig builds from values that are already resolved; get connects the two. The factory
 * caches nothing, so repeated get calls give separate PerfConfig objects. Any sharing of the
 * underlying values depends on the providers supplied.
 */
package firebase.perf.internal;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import gauge.GaugeManager;

import deferred.DeferredProvider;

import core.FirebaseApp;

import util.Util;

import inject.Provider;

public final class PerfConfigFactory implements Provider<PerfConfig> {
    /**
     * Despite its name, this holds the FirebaseApp provider, which becomes PerfConfig's first
     * argument.
     */
    private final Provider<FirebaseApp> logger;
    private final Provider<RemoteConfigManager> remoteConfigManager;
    private final Provider<com.google.firebase.perf.config.ConfigResolver> perfConfig;
    private final Provider<SessionManager> sessionManager;
    private final Provider<DeferredProvider<GaugeManager>> gaugeManagerProvider;
    private final Provider<DeferredProvider<com.google.firebase.remoteconfig.RemoteConfigComponent>> remoteConfigProvider;
    private final Provider<Util> utilProvider;

    /**
     * The parameters are in a different order from the field declarations. Each one is assigned by
     * name, so swapping two of the same type here would go unnoticed.
     */
    public PerfConfigFactory(Provider<FirebaseApp> firebaseAppProvider, Provider<DeferredProvider<com.google.firebase.remoteconfig.RemoteConfigComponent>> remoteConfigProvider, Provider<Util> utilProvider, Provider<DeferredProvider<GaugeManager>> gaugeManagerProvider, Provider<RemoteConfigManager> remoteConfigManager, Provider<com.google.firebase.perf.config.ConfigResolver> perfConfig, Provider<SessionManager> sessionManager) {
        this.logger = firebaseAppProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.utilProvider = utilProvider;
        this.gaugeManagerProvider = gaugeManagerProvider;
        this.remoteConfigManager = remoteConfigManager;
        this.perfConfig = perfConfig;
        this.sessionManager = sessionManager;
    }

    public static PerfConfigFactory create(Provider<FirebaseApp> firebaseAppProvider, Provider<DeferredProvider<com.google.firebase.remoteconfig.RemoteConfigComponent>> remoteConfigProvider, Provider<Util> utilProvider, Provider<DeferredProvider<GaugeManager>> gaugeManagerProvider, Provider<RemoteConfigManager> remoteConfigManager, Provider<com.google.firebase.perf.config.ConfigResolver> perfConfig, Provider<SessionManager> sessionManager) {
        // This is equivalent to calling the constructor with the same arguments.
        return new PerfConfigFactory(firebaseAppProvider, remoteConfigProvider, utilProvider, gaugeManagerProvider, remoteConfigManager, perfConfig, sessionManager);
    }

    public static PerfConfig createConfig(FirebaseApp firebaseApp, DeferredProvider<com.google.firebase.remoteconfig.RemoteConfigComponent> remoteConfig, Util util, DeferredProvider<GaugeManager> gaugeManager, RemoteConfigManager remoteConfigManager, com.google.firebase.perf.config.ConfigResolver perfConfig, SessionManager sessionManager) {
        // The argument order must match PerfConfig's constructor: app, deferred remote config,
        // util, deferred gauge manager, remote config manager, config resolver and session
        // manager.
        return new PerfConfig(firebaseApp, remoteConfig, util, gaugeManager, remoteConfigManager, perfConfig, sessionManager);
    }

    @Override
    public PerfConfig get() {
        // Every provider's get is called on each invocation, in the same order as createConfig's
        // parameters.
        return PerfConfigFactory.createConfig(this.logger.get(), this.remoteConfigProvider.get(), this.utilProvider.get(), this.gaugeManagerProvider.get(), this.remoteConfigManager.get(), this.perfConfig.get(), this.sessionManager.get());
    }
}
