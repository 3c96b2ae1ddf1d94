/*
 * Builds a RegistrationPresenter from seven collaborators: settings, branding, input validation,
 * user registration, bank card attaching, analytics and unfinished registration. The module keeps
 * no state, so every instance behaves the same.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.RegisterUserUseCase;
import online.lanvavex.app.domain.interactor.UnfinishedRegistrationUseCase;
import online.lanvavex.app.domain.interactor.ValidateRegistrationInputUseCase;
import online.lanvavex.app.presentation.presenter.RegistrationPresenter;

class RegistrationModule {

    /**
     * Empty constructor: there is no per-instance configuration to supply.
     */
    RegistrationModule() {

    }

    RegistrationPresenter provideRegistrationPresenter(UserSettingsRepository userSettingsRepository,
                                                       BrandingDataRepository brandingDataRepository,
                                                       ValidateRegistrationInputUseCase validateRegistrationInputUseCase,
                                                       RegisterUserUseCase registerUserUseCase,
                                                       AttachBankCardUseCase attachBankCardUseCase,
                                                       AnalyticAggregator analyticAggregator,
                                                       UnfinishedRegistrationUseCase unfinishedRegistrationUseCase) {
        // Arguments keep the parameter order one to one. Each call yields a new presenter, so
        // whoever holds the result decides how long it lives and whether it is reused.
        return new RegistrationPresenter(userSettingsRepository, brandingDataRepository, validateRegistrationInputUseCase,
                registerUserUseCase, attachBankCardUseCase, analyticAggregator, unfinishedRegistrationUseCase);
    }


}
