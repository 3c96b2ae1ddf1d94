/*
 * Drives the personal-data screen variant that also offers logout and rate multipliers. On first
 * attach it requests personal data through a callback, shows it together with an invitation link
 * built from the base URL and the user's promo code, and shows cached branding bonus info if
 * present. The password form works as follows: a start click opens it, the text callbacks store
 * both inputs, and a confirm click hands them to the interactor. Success clears the inputs and
 * closes the form, while errors are forwarded by code and unknown codes are logged. The remaining
 * public methods give callers direct access to branding, the user's rate multipliers and a
 * multiplier toggle.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import java.util.List;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PersonalData;
import online.lanvavex.app.DataModels.RateMultiplier;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.ChangePasswordInteractor;
import online.lanvavex.app.domain.interactor.LogoutUseCase;
import online.lanvavex.app.presentation.view.PersonalDataViewLK;

public class PersonalDataPresenterLK extends MvpPresenter<PersonalDataViewLK> {

    SessionRepository mSessionRepository;
    BrandingDataRepository mBrandingDataRepository;
    ConfigRepository mConfigRepository;
    ChangePasswordInteractor mChangePasswordInteractor;
    AnalyticAggregator mAnalyticAggregator;
    LogoutUseCase mLogoutUseCase;

    /**
     * Turned on by the start click and turned off only by a successful change, so a failed attempt
     * leaves the form open.
     */
    boolean isPasswordChanging = false;
    /**
     * Typed values are kept here between view recreations; onAttach writes them back to the view.
     */
    String mNewPassword = "";
    String mPasswordConfirmation = "";

    PersonalDataPresenterLK(SessionRepository sessionRepository,
                            BrandingDataRepository brandingDataRepository,
                            ConfigRepository configRepository,
                            ChangePasswordInteractor changePasswordInteractor,
                            AnalyticAggregator analyticAggregator,
                            LogoutUseCase logoutUseCase) {
        mSessionRepository = sessionRepository;
        mBrandingDataRepository = brandingDataRepository;
        mConfigRepository = configRepository;
        mChangePasswordInteractor = changePasswordInteractor;
        mAnalyticAggregator = analyticAggregator;
        mLogoutUseCase = logoutUseCase;
    }

    @Override
    protected void onFirstViewAttach() {
        // The failure callback does nothing, so the screen keeps whatever it showed before when
        // the data is unavailable.
        mSessionRepository.getPersonalData(new SessionRepository.GetPersonalDataCallback() {
            @Override
            public void onSuccess(PersonalData personalData) {
                getViewState().showPersonalData(personalData);
                // The link is always built here, for example a promo code XYZ gives base URL +
                // "/sign-up?promo=XYZ".
                String invitationLink = mConfigRepository.getBaseUrl() +
                        "/sign-up?promo=" + personalData.mOwnPromoCode;
                getViewState().showInvitationLink(invitationLink);
            }

            @Override
            public void onDataNotAvailableError() {
            }
        });

        // Cached branding is read synchronously; when nothing is cached, no bonus info is shown.
        BrandingInfo cachedBrandingInfo = mBrandingDataRepository.getCachedBrandingInfo();
        if (cachedBrandingInfo != null) {
            getViewState().showBonusesInfo(cachedBrandingInfo);
        }
    }

    public void onAttach() {
        getViewState().setupInput(mNewPassword, mPasswordConfirmation);
    }

    public void onStartPasswordChangingClick() {
        // Repeated start clicks are ignored once the form is open.
        if (!isPasswordChanging) {
            isPasswordChanging = true;
            getViewState().showPasswordChangingState(isPasswordChanging);
        }
    }

    /**
     * The use case runs before the view is told, so the view's logout handling comes after the use
     * case call returns.
     */
    public void logout() {
        mLogoutUseCase.logout();
        getViewState().logout();
    }

    public void onConfirmPasswordChangeClick() {
        // Current inputs go to the interactor unvalidated; the outcome comes back through the
        // callback below.
        mChangePasswordInteractor.execute(mNewPassword, mPasswordConfirmation, new ChangePasswordInteractor.Callback() {
            @Override
            public void onSuccess() {
                isPasswordChanging = false;
                // The inputs are cleared before setupInput, so the view receives empty fields.
                mNewPassword = "";
                mPasswordConfirmation = "";
                getViewState().setupInput(mNewPassword,mPasswordConfirmation);
                getViewState().showPasswordChangedSuccessfullyMessage();
                getViewState().showPasswordChangingState(isPasswordChanging);
            }

            @Override
            public void onError(int code, String message) {
                // Codes 0 to 3 reach the view unchanged along with their message, for example code
                // 1 gives showPasswordChangeError(1, message).
                switch (code) {
                    case 0:
                        getViewState().showPasswordChangeError(0,
                                message);
                        break;
                    case 1:
                        getViewState().showPasswordChangeError(1,
                                message);
                        break;
                    case 2:
                        getViewState().showPasswordChangeError(2,
                                message);
                        break;
                    case 3:
                        getViewState().showPasswordChangeError(3,
                                message);
                        break;
                    default:
                        // An unknown code such as 9 is shown to the user as code 3 with no
                        // message.
                        getViewState().showPasswordChangeError(3,
                                null);
                        try {
                            // The exception is created only so that it can be logged with a stack
                            // trace; it is caught immediately and never propagates.
                            throw new IllegalStateException("Unexpected ChangePasswordInteractor.ErrorCode - " + code +
                                    "; Occurred in " + getClass().getSimpleName() + " onError()");
                        } catch (IllegalStateException e) {
                            mAnalyticAggregator.logException(e, null);
                        }
                }
            }
        });
    }

    public void onNewPasswordChanged(String password) {
        mNewPassword = password;
    }

    public void onPasswordConfirmationChanged(String password) {
        mPasswordConfirmation = password;
    }

    /**
     * Returns the cached branding directly, which can be null when nothing has been cached.
     */
    public BrandingInfo getBranding() {
        return mBrandingDataRepository.getCachedBrandingInfo();
    }

    /**
     * Read synchronously from the session's user data and returned to the caller, bypassing the
     * view state.
     */
    public List<RateMultiplier> getRatesMultipliers() {
        return mSessionRepository.getUserData().rateMultipliers;
    }

    /**
     * The repository delivers the outcome to the given callback; this presenter neither changes
     * state nor updates the view here.
     */
    public void setMultiplier(String id, boolean apply,MultiplierCalback callback) {
        mBrandingDataRepository.setMultiplier(id, apply, callback);
    }

    /**
     * Callback for setMultiplier: onSuccess and onFail each receive a message string.
     */
    public interface MultiplierCalback {
        void onSuccess(String message);

        void onFail(String message);
    }
}
