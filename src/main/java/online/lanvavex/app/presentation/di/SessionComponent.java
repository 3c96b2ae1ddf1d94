/*
 * Declares what a session-level graph hands out. This covers shared objects such as the session
 * and config repositories and the logout use case, presenters returned directly, and child
 * components. Each plus method that takes a module returns a component built around that module.
 * plusLocationComponent is the one exception: it takes no module and returns a
 * LocationFragmentPresenter rather than a component.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.Dialog.LocationFragmentPresenter;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.LogoutUseCase;
import online.lanvavex.app.presentation.presenter.BankCardsPresenter;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenter;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK;
import online.lanvavex.app.presentation.presenter.PromoPresenter;
import online.lanvavex.app.presentation.presenter.RateAppPresenter;
import online.lanvavex.app.presentation.presenter.RateSelectPresenter;
import online.lanvavex.app.presentation.presenter.RefuelingPresenter;
import online.lanvavex.app.presentation.presenter.SmsLoginPresenter;
import online.lanvavex.app.presentation.presenter.SmsVerificationPresenter;
import online.lanvavex.app.presentation.presenter.VoucherPresenter;

public interface SessionComponent {

    SessionRepository getSessionRepository();

    SmsLoginPresenter getSignInPresenter();

    SmsVerificationPresenter getSmsVerificationPresenter();

    RefuelingPresenter getRefuelingPresenter();

    LoginComponent plusLoginComponent(LoginModule module);

    /**
     * Despite the plus prefix, this returns the presenter itself and takes no module argument.
     */
    LocationFragmentPresenter plusLocationComponent();

    RegistrationComponent plusRegistrationComponent(RegistrationModule module);

    MapComponent plusMapComponent(MapModule module);

    /**
     * OrderDetailsModule carries an order id. Showing a different order therefore needs a new
     * module, and so a new child component, through this method.
     */
    OrderDetailsComponent plusOrderDetailsComponent(OrderDetailsModule module);

    OrderCompleteComponent plusOrderCompleteComponent(OrderCompleteModule module);

    VoucherPresenter getVoucherPresenter();

    BankCardsPresenter getBankCardsPresenter();

    PersonalDataPresenter getPersonalDataPresenter();

    PersonalDataPresenterLK getPersonalDataPresenterLK();

    RateAppPresenter getRateAppPresenter();

    RateSelectPresenter getRateSelectPresenter();

    LogoutUseCase getLogoutUseCase();

    ConfigRepository getConfigRepository();

    MyTripsComponent plusMyTripsComponent(MyTripsModule module);

    PromoPresenter getPromoPresenter();

    CarReportComponent plusCarReportComponent(CarReportModule module);
	
    LoadingComponent plusLoadingComponent(LoadingModule module);
    
    /**
     * Takes a RegionSelectionModule. The returned component's accessor also yields a
     * LocationFragmentPresenter, the same type plusLocationComponent returns directly.
     */
    RegionSelectionComponent plusRegionSelectionComponent(RegionSelectionModule module);

}
