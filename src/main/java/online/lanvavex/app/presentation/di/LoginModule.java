/*
 * Builds a PasswordLoginPresenter from six collaborators. The module has no state, so any instance
 * behaves the same and each call yields a new presenter.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.LoginInteractor;
import online.lanvavex.app.domain.interactor.LoginUseCase;
import online.lanvavex.app.presentation.presenter.PasswordLoginPresenter;

class LoginModule {

    /**
     * Empty package-private constructor: there is no per-instance configuration to supply.
     */
    LoginModule() {

    }

    PasswordLoginPresenter provideLoginPresenter(UserSettingsRepository userSettingsRepository,
                                                 BrandingDataRepository brandingDataRepository,
                                                 LoginUseCase loginUseCase,
                                                 LoginInteractor loginInteractor,
                                                 CarBluetoothController carBluetoothController,
                                                 AnalyticAggregator analyticAggregator) {
        // Each parameter is passed straight through in the order received. Nothing is cached here,
        // so how long a presenter is reused depends entirely on whoever holds the result.
        return new PasswordLoginPresenter(userSettingsRepository, brandingDataRepository, loginUseCase,
                loginInteractor, carBluetoothController, analyticAggregator);
    }


}
