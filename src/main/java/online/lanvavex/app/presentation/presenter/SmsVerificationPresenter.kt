/*
 * Drives the SMS code screen: it keeps the typed code, shows the cached phone number and token
 * status, and sends the code to the interactor to either sign in or import. Each action follows
 * the same pattern. It shows the loader, then calls the interactor with the first element of
 * phoneToTokenCache as the phone number. In the callback it hides the loader and pushes the
 * outcome to viewState. Rejections from sign-in and import map to the same view error codes, but
 * the two paths differ in analytics and in the import flag passed to the registration screen.
 */
package online.lanvavex.app.presentation.presenter

import com.arellomobile.mvp.MvpPresenter
import online.lanvavex.app.Analytics
import online.lanvavex.app.DataModels.SessionData
import online.lanvavex.app.DataModels.SmsToken
import online.lanvavex.app.domain.interactor.SmsSignInInteractor
import online.lanvavex.app.presentation.view.SmsVerificationView

class SmsVerificationPresenter(private val smsSignInInteractor: SmsSignInInteractor) : MvpPresenter<SmsVerificationView>() {

    /**
     * Lives in the presenter, so it survives view recreation. onAttach pushes it back into the
     * input, and sign-in and import send whatever it holds when clicked.
     */
    private var smsCode = ""

    /**
     * Meant to be called when the view attaches. It restores the code and shows the phone (first)
     * and token (second) from the interactor's cache.
     */
    fun onAttach() {
        viewState.setSmsCode(smsCode)
        viewState.showPhoneNumber(smsSignInInteractor.phoneToTokenCache.first)
        viewState.showTokenStatus(smsSignInInteractor.phoneToTokenCache.second)
    }

    fun onSmsCodeChanged(newCode: String) {
        smsCode = newCode
        // Submit is only offered once the full six-digit code has been entered
        viewState.showSubmitButton(smsCode.length == 6)
    }

    fun onResendCodeClick() {
        viewState.showLoading(true)
        // The old code is wiped before the request, so a new SMS starts from an empty field.
        viewState.clearCodeInput()
        // The cached phone is reused, and the second argument is passed as null.
        smsSignInInteractor.requestSmsCode(smsSignInInteractor.phoneToTokenCache.first, null, object : SmsSignInInteractor.SmsTokenCallback {
            override fun onSuccess(smsToken: SmsToken) {
                viewState.showLoading(false)
                viewState.showTokenStatus(smsToken)
            }
            // The message text is dropped, so every failure shows as the generic UnexpectedError.
            override fun onError(message: String?) {
                viewState.showLoading(false)
                viewState.showError(SmsVerificationView.ErrorCode.UnexpectedError)
            }
        })
    }

    fun onImportClick() {
        viewState.showLoading(true)
        smsSignInInteractor.import(smsSignInInteractor.phoneToTokenCache.first, smsCode, object : SmsSignInInteractor.SmsSignInCallback {
            override fun onSuccess(sessionData: SessionData) {
                viewState.showLoading(false)
                viewState.showMap()
            }

            // Any rejection hides the loader and clears the input before the reason is mapped.
            // Reasons not listed fall to else and show no error.
            override fun onReject(rejectCode: SmsSignInInteractor.RejectReason, sessionData: SessionData) {
                viewState.showLoading(false)
                viewState.clearCodeInput()
                when (rejectCode) {
                    SmsSignInInteractor.RejectReason.WrongCode -> viewState.showError(SmsVerificationView.ErrorCode.WrongCode)
                    SmsSignInInteractor.RejectReason.MaxNumberOfAttemptsExceeded -> viewState.showError(SmsVerificationView.ErrorCode.ExceededAttempts)
                    SmsSignInInteractor.RejectReason.UserNotFound -> {
                        // Passes false regardless of sessionData, unlike the sign-in path, which
                        // forwards sessionData.isCanImport.
                        viewState.showRegistrationScreen(false)
                    }
                    SmsSignInInteractor.RejectReason.CodeHasExpired -> viewState.showError(SmsVerificationView.ErrorCode.CodeHasExpired)
                    else -> {}
                }
            }

            override fun onError() {
                viewState.showLoading(false)
                viewState.showError(SmsVerificationView.ErrorCode.UnexpectedError)
            }
        })
    }

    fun onSubmitClick() {
        viewState.showLoading(true)
        smsSignInInteractor.signIn(smsSignInInteractor.phoneToTokenCache.first, smsCode, object : SmsSignInInteractor.SmsSignInCallback {
            override fun onSuccess(sessionData: SessionData) {
                viewState.showLoading(false)
                viewState.showMap()
                // Only sign-in reports analytics; the import path sends no event.
                Analytics.event(Analytics.AnalyticsEvent.signin_result_ok, "", 0)
            }

            override fun onReject(rejectCode: SmsSignInInteractor.RejectReason, sessionData: SessionData) {
                // Logged before any UI change, with the enum name as the label, e.g. WrongCode.
                Analytics.event(Analytics.AnalyticsEvent.signin_result_error, rejectCode.name, 0)
                viewState.showLoading(false)
                viewState.clearCodeInput()
                when (rejectCode) {
                    SmsSignInInteractor.RejectReason.WrongCode -> viewState.showError(SmsVerificationView.ErrorCode.WrongCode)
                    SmsSignInInteractor.RejectReason.MaxNumberOfAttemptsExceeded -> viewState.showError(SmsVerificationView.ErrorCode.ExceededAttempts)
                    SmsSignInInteractor.RejectReason.UserNotFound -> {
                        // The registration screen is told whether import is allowed, taken from
                        // the rejected session's data.
                        viewState.showRegistrationScreen(sessionData.isCanImport)
                    }
                    SmsSignInInteractor.RejectReason.CodeHasExpired -> viewState.showError(SmsVerificationView.ErrorCode.CodeHasExpired)
                    else -> {}
                }
            }

            // No analytics event is sent on this path, only the generic error.
            override fun onError() {
                viewState.showLoading(false)
                viewState.showError(SmsVerificationView.ErrorCode.UnexpectedError)
            }
        })
    }

}
