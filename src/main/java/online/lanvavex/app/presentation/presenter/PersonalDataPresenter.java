/*
 * Drives the personal-data screen. On first attach it asks the session repository for personal
 * data through a callback and shows it, plus an invitation link when a promo code exists, and it
 * also shows any cached branding bonus info. Password changing is a small state flow: a start
 * click switches the form on, the text callbacks store both inputs, and a confirm click passes
 * them to the interactor. On success the inputs are cleared and the form is closed. On error the
 * code is forwarded to the view, and unknown codes are mapped to 3 and logged.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PersonalData;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.ChangePasswordInteractor;
import online.lanvavex.app.presentation.view.PersonalDataView;

public class PersonalDataPresenter extends MvpPresenter<PersonalDataView> {

    SessionRepository mSessionRepository;
    BrandingDataRepository mBrandingDataRepository;
    ConfigRepository mConfigRepository;
    ChangePasswordInteractor mChangePasswordInteractor;
    AnalyticAggregator mAnalyticAggregator;

    /**
     * Set only by the start click and reset only on a successful change, so after an error the
     * password form stays open.
     */
    boolean isPasswordChanging = false;
    /**
     * The two inputs live in the presenter so that onAttach can push them back into a recreated
     * view.
     */
    String mNewPassword = "";
    String mPasswordConfirmation = "";

    PersonalDataPresenter(SessionRepository sessionRepository,
                          BrandingDataRepository brandingDataRepository,
                          ConfigRepository configRepository,
                          ChangePasswordInteractor changePasswordInteractor,
                          AnalyticAggregator analyticAggregator) {
        mSessionRepository = sessionRepository;
        mBrandingDataRepository = brandingDataRepository;
        mConfigRepository = configRepository;
        mChangePasswordInteractor = changePasswordInteractor;
        mAnalyticAggregator = analyticAggregator;
    }

    @Override
    protected void onFirstViewAttach() {
        // The result arrives through the callback, possibly after the branding step below has run.
        // The failure handler is empty, so nothing is shown when the data is unavailable.
        mSessionRepository.getPersonalData(new SessionRepository.GetPersonalDataCallback() {
            @Override
            public void onSuccess(PersonalData personalData) {
                getViewState().showPersonalData(personalData);
                // For example, a promo code of ABC gives base URL + "/sign-up?promo=ABC". With a
                // null code no invitation link is shown.
                if (personalData.mOwnPromoCode != null) {
                    String invitationLink = mConfigRepository.getBaseUrl() +
                            "/sign-up?promo=" + personalData.mOwnPromoCode;
                    getViewState().showInvitationLink(invitationLink);
                }
            }

            @Override
            public void onDataNotAvailableError() {
            }
        });

        // Read synchronously from the cache and independent of the personal-data request; when the
        // cache is null, no bonus info is shown.
        BrandingInfo cachedBrandingInfo = mBrandingDataRepository.getCachedBrandingInfo();
        if (cachedBrandingInfo != null) {
            getViewState().showBonusesInfo(cachedBrandingInfo);
        }
    }

    /**
     * Restores whatever the user had typed, which is empty strings before any input or after a
     * successful change.
     */
    public void onAttach() {
        getViewState().setupInput(mNewPassword, mPasswordConfirmation);
    }

    public void onStartPasswordChangingClick() {
        // The guard makes repeated start clicks send the changing state only once.
        if (!isPasswordChanging) {
            isPasswordChanging = true;
            getViewState().showPasswordChangingState(isPasswordChanging);
        }
    }

    public void onConfirmPasswordChangeClick() {
        // Sends the stored values as they are, with no checks here; the interactor decides whether
        // they are acceptable.
        mChangePasswordInteractor.execute(mNewPassword, mPasswordConfirmation, new ChangePasswordInteractor.Callback() {
            @Override
            public void onSuccess() {
                isPasswordChanging = false;
                // Clears the fields before setupInput, so the view's inputs are emptied and a
                // later onAttach also restores empty fields.
                mNewPassword = "";
                mPasswordConfirmation = "";
                getViewState().setupInput(mNewPassword,mPasswordConfirmation);
                getViewState().showPasswordChangedSuccessfullyMessage();
                getViewState().showPasswordChangingState(isPasswordChanging);
            }

            @Override
            public void onError(int code, String message) {
                // Codes 0 to 3 are passed through with their message, for example code 2 with a
                // message gives showPasswordChangeError(2, message).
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
                        // Any other code, for example 7, is shown as code 3 with a null message.
                        getViewState().showPasswordChangeError(3,
                                null);
                        try {
                            // The exception is thrown and caught at once, so it only reaches the
                            // analytics log and never leaves onError.
                            throw new IllegalStateException("Unexpected ChangePasswordInteractor.ErrorCode - " + code +
                                    "; Occurred in " + getClass().getSimpleName() + " onError()");
                        } catch (IllegalStateException e) {
                            mAnalyticAggregator.logException(e, null);
                        }
                }
            }
        });
    }

    /**
     * Stores the text unchecked; it is used only when confirm is clicked.
     */
    public void onNewPasswordChanged(String password) {
        mNewPassword = password;
    }

    public void onPasswordConfirmationChanged(String password) {
        mPasswordConfirmation = password;
    }
}
