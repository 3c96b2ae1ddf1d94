/*
 * Builds an OrderCompletePresenter from the session, branding, rate-app and config collaborators.
 * The module has no fields, so all of its instances act alike.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.RateAppInteractor;
import online.lanvavex.app.presentation.presenter.OrderCompletePresenter;

class OrderCompleteModule {

    OrderCompleteModule() {

    }

    OrderCompletePresenter provideOrderCompletePresenter(SessionRepository sessionRepository,
                                                         BrandingDataRepository brandingDataRepository,
                                                         RateAppInteractor rateAppInteractor,
                                                         ConfigRepository configRepository) {
        // Parameters pass through in the order received, and a new presenter is made on every
        // call, so any reuse is up to the caller.
        return new OrderCompletePresenter(sessionRepository, brandingDataRepository, rateAppInteractor, configRepository);
    }


}
