/*
 * Supplies two session-level domain objects. One is an AccountValidationWaitingUseCase backed by
 * AccountValidationWaitingUseCaseStubImpl. The other is an SmsSignInInteractor wired to the REST
 * API, the session and settings repositories, and analytics.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.AccountValidationWaitingUseCase;
import online.lanvavex.app.domain.interactor.AccountValidationWaitingUseCaseStubImpl;
import online.lanvavex.app.domain.interactor.SmsSignInInteractor;

class SessionDomainModule {

    SessionDomainModule() {

    }

    /**
     * Every call returns a new AccountValidationWaitingUseCaseStubImpl under the interface type;
     * MapModule takes this interface as a presenter input.
     */
    AccountValidationWaitingUseCase provideAccountValidationWaitingUseCase() {
        return new AccountValidationWaitingUseCaseStubImpl();
    }

    SmsSignInInteractor provideSignInInteractor(RestApi authService, SessionRepository sessionRepository,
                                                UserSettingsRepository userSettingsRepository,
                                                AnalyticAggregator analyticAggregator) {
        // The RestApi arrives named authService and is passed first; a new interactor is made on
        // each call.
        return new SmsSignInInteractor(authService, sessionRepository, userSettingsRepository, analyticAggregator);
    }

}
