/*
 * Builds the config-level dependencies, which are the config repository, the REST backend,
 * branding data and push services. Each one is assembled from application-level objects passed in
 * as parameters. Building the config repository has side effects on DevConfig's global state: it
 * sets the tech-mode flag and, in tech mode, the base URL. Anything that reads DevConfig
 * afterwards sees those values. The backend service then receives that config repository, and the
 * branding and push providers in turn take the backend service.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import online.lanvavex.app.DevConfig;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.net.BackendServiceKt;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.PushIdService;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.data.push.PushServiceImpl;
import online.lanvavex.app.data.push.firebase.FirebasePushIdService;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.BrandingDataRepositoryImpl;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.ConfigRepositoryFirebaseImpl;
import online.lanvavex.app.data.repository.TechConfigRepositoryImpl;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.utils.ImageUtils;

class ConfigModule {

    ConfigRepository provideConfigRepository(Context context,
                                                     NetworkConnectivityService networkConnectivityService,
                                                     UserSettingsRepository userSettingsRepository) {
        // The flag is copied from the stored user settings before the check below, so the check
        // reflects the saved choice on every call.
        DevConfig.setTechModeEnabled(userSettingsRepository.getIsTechModeEnabled());
        // The Firebase-backed repository is always built. Tech mode only wraps it and never
        // replaces it.
        ConfigRepositoryFirebaseImpl baseConfigRepository = new ConfigRepositoryFirebaseImpl(context, networkConnectivityService);
        if (DevConfig.isTechModeEnabled()) {
            // In tech mode the base URL also comes from user settings, and
            // TechConfigRepositoryImpl wraps the Firebase repository.
            DevConfig.setBaseUrl(userSettingsRepository.getTechBaseUrl());
            return new TechConfigRepositoryImpl(baseConfigRepository);
        } else {
            return baseConfigRepository;
        }
    }

    RestApi provideBackendService(Context context,
                                        NetworkConnectivityService networkConnectivityService,
                                        ConfigRepository configRepository,
                                        UserSettingsRepository userSettingsRepository,
                                        NetworkExecutor networkExecutor,
                                        AnalyticAggregator analyticAggregator,
                                        ImageUtils imageUtils) {
        // The argument order must match the BackendServiceKt constructor. The configRepository
        // passed here is the tech or Firebase variant chosen above.
        return new BackendServiceKt(context, networkConnectivityService, configRepository,
                userSettingsRepository, networkExecutor, analyticAggregator, imageUtils);
    }

    BrandingDataRepository provideBrandingDataRepository(RestApi backendService,
                                                                 AnalyticAggregator analyticAggregator) {
        // Branding data is fetched through the backend service and reported to analytics.
        return new BrandingDataRepositoryImpl(backendService, analyticAggregator);
    }

    PushService providePushService(RestApi backendService,
                                           UserSettingsRepository userSettingsRepository,
                                           AnalyticAggregator analyticAggregator,
                                           PushIdService pushIdService) {
        // The push service combines the backend, the user settings, analytics and the push-id
        // source.
        return new PushServiceImpl(backendService, userSettingsRepository, analyticAggregator,
                pushIdService);
    }

    PushIdService providePushIdService() {
        // Push ids come from the Firebase implementation.
        return new FirebasePushIdService();
    }
}
