/*
 * Builds the LoadingPresenter for the loading screen. It receives config, settings, session,
 * branding, Bluetooth, analytics, update-check and SMS sign-in dependencies. The Injector creates
 * the loading component from the session component, so these come from the session, config and
 * application graphs.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.CheckForAppUpdateUseCase;
import online.lanvavex.app.domain.interactor.SmsSignInInteractor;
import online.lanvavex.app.presentation.presenter.LoadingPresenter;

class LoadingModule {

    /**
     * Passes all eight dependencies straight to LoadingPresenter. The argument order must match
     * its constructor, whatever order the parameters are declared in here.
     */
    public LoadingPresenter provideLoadingPresenter(ConfigRepository configRepository,
                                                     UserSettingsRepository userSettingsRepository,
                                                     SessionRepository sessionRepository,
                                                     CheckForAppUpdateUseCase checkForAppUpdateUseCase,
                                                     AnalyticAggregator analyticAggregator,
                                                     CarBluetoothController carBluetoothController,
                                                     BrandingDataRepository brandingDataRepository,
                                                     SmsSignInInteractor smsSignInInteractor) {
        return new LoadingPresenter(configRepository,
                userSettingsRepository,
                sessionRepository,
                checkForAppUpdateUseCase,
                analyticAggregator,
                carBluetoothController,
                brandingDataRepository,
                smsSignInInteractor);
    }
}
