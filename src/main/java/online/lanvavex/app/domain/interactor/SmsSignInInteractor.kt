/*
 * Runs the SMS login flow against RestApi. getCaptcha caches a captcha, and requestSmsCode sends
 * the phone number with that captcha (or an explicit one) to get an SmsToken. The code is then
 * submitted through signIn or import. Both store the returned SessionData, map its loginResult to
 * one SmsSignInCallback outcome and update user settings and analytics. Phone numbers keep their
 * formatting in caches and registration data but are reduced to digits before every backend call.
 * getCustomMenu separately loads menu JSON into SettingsController.
 */
package online.lanvavex.app.domain.interactor

import online.lanvavex.app.DataModels.CaptchaModel
import online.lanvavex.app.DataModels.SessionData
import online.lanvavex.app.DataModels.SmsToken
import online.lanvavex.app.SettingsController
import online.lanvavex.app.data.AnalyticAggregator
import online.lanvavex.app.data.net.RestApi
import online.lanvavex.app.data.repository.SessionRepository
import online.lanvavex.app.data.repository.UserSettingsRepository
import online.lanvavex.app.presentation.view.RegistrationView

class SmsSignInInteractor (
        private val backendService: RestApi,
        val sessionRepository: SessionRepository,
        private val userSettingsRepository: UserSettingsRepository,
        private val analyticAggregator: AnalyticAggregator
    ) {

    /**
     * Mirrors SessionData.LoginCode except that Rejected is reported as WrongCode.
     */
    enum class RejectReason {
        WrongCode,
        MaxNumberOfAttemptsExceeded,
        UserNotFound,
        CodeHasExpired
    }

    /**
     * For each server reply exactly one method is called: onSuccess for LoggedIn, onReject for the
     * four refusal codes, and onError for a null result or a failed request.
     */
    interface SmsSignInCallback {
        fun onSuccess(sessionData: SessionData)
        fun onReject(reason: RejectReason, sessionData: SessionData)
        fun onError()
    }

    interface SmsTokenCallback {
        fun onSuccess(token: SmsToken)
        fun onError(message: String?)
    }

    interface LoadCaptchaCallback {
        fun onResult(captcha: CaptchaModel)
        fun onDataNotAvailable()
    }

    /**
     * Starts as an empty phone with a default token and changes only when requestSmsCode succeeds.
     * It keeps the phone as the caller typed it, not the digits-only form.
     */
    var phoneToTokenCache: Pair<String, SmsToken> = "" to SmsToken()
        private set

    fun setCaptchaCache(captchaCache: CaptchaModel?) {
        this.captchaCache = captchaCache
    }

    /**
     * Filled by getCaptcha or setCaptchaCache. It is the fallback captcha for requestSmsCode.
     */
    private var captchaCache: CaptchaModel?=null

    fun requestSmsCode(phoneNumber: String, model: CaptchaModel?, callback: SmsTokenCallback) {
        // An explicit model takes precedence over the cached captcha. If both are null, null is
        // sent.
        backendService.requestSmsToken(getRawPhoneNumber(phoneNumber), model ?: captchaCache, object : RestApi.ResponseCallback<SmsToken> {
            override fun onSuccess(smsToken: SmsToken) {
                phoneToTokenCache = phoneNumber to smsToken
                callback.onSuccess(smsToken)
            }

            override fun onDataNotAvailable(code: Int, message: String?) {
                callback.onError(message)
            }

        })
    }

    fun import(phoneNumber: String, smsCode: String, smsSignInCallback: SmsSignInCallback) {
        // Handles the result exactly as signIn does. Only the backend endpoint differs.
        backendService.importDB(getRawPhoneNumber(phoneNumber), smsCode, object : RestApi.ResponseCallback<SessionData> {
            override fun onSuccess(sessionData: SessionData) {
                // Saved before loginResult is checked, so rejected and null-result sessions are
                // stored too.
                sessionRepository.setSessionData(sessionData)

                when (sessionData.loginResult) {
                    null -> {
                        smsSignInCallback.onError()
                    }

                    SessionData.LoginCode.LoggedIn -> {
                        // Both flags are updated before onSuccess so that the caller's handler
                        // sees them. Analytics user info is set only after the callback returns.
                        sessionRepository.updateNegativeBalanceFlag()
                        userSettingsRepository.setIsNeedRefreshToken(true)

                        smsSignInCallback.onSuccess(sessionData)

                        analyticAggregator.setupUserInfo(sessionData.user)
                    }

                    SessionData.LoginCode.Rejected -> {
                        smsSignInCallback.onReject(RejectReason.WrongCode, sessionData)
                    }

                    SessionData.LoginCode.MaxNumberOfAttemptsExceeded -> {
                        smsSignInCallback.onReject(RejectReason.MaxNumberOfAttemptsExceeded, sessionData)
                    }

                    SessionData.LoginCode.UserNotFound -> {
                        smsSignInCallback.onReject(RejectReason.UserNotFound, sessionData)
                        // Reads the registration data, writes the formatted phone into it and
                        // saves it back. This happens after onReject has returned.
                        userSettingsRepository.getRegistrationData().apply {
                            this.phoneNumber = phoneNumber
                            userSettingsRepository.setRegistrationData(this)
                        }
                    }

                    SessionData.LoginCode.CodeHasExpired -> {
                        smsSignInCallback.onReject(RejectReason.CodeHasExpired, sessionData)
                    }
                }
            }

            override fun onDataNotAvailable(code: Int, message: String?) {
                smsSignInCallback.onError()
            }
        })
    }

    fun signIn(phoneNumber: String, smsCode: String, smsSignInCallback: SmsSignInCallback) {
        // Each call produces the same callbacks and side effects as import, using the smsSignIn
        // endpoint.
        backendService.smsSignIn(getRawPhoneNumber(phoneNumber), smsCode, object : RestApi.ResponseCallback<SessionData> {
            override fun onSuccess(sessionData: SessionData) {
                sessionRepository.setSessionData(sessionData)

                when (sessionData.loginResult) {
                    null -> {
                        smsSignInCallback.onError()
                    }

                    SessionData.LoginCode.LoggedIn -> {
                        sessionRepository.updateNegativeBalanceFlag()
                        userSettingsRepository.setIsNeedRefreshToken(true)

                        smsSignInCallback.onSuccess(sessionData)

                        analyticAggregator.setupUserInfo(sessionData.user)
                    }

                    SessionData.LoginCode.Rejected -> {
                        smsSignInCallback.onReject(RejectReason.WrongCode, sessionData)
                    }

                    SessionData.LoginCode.MaxNumberOfAttemptsExceeded -> {
                        smsSignInCallback.onReject(RejectReason.MaxNumberOfAttemptsExceeded, sessionData)
                    }

                    SessionData.LoginCode.UserNotFound -> {
                        smsSignInCallback.onReject(RejectReason.UserNotFound, sessionData)
                        userSettingsRepository.getRegistrationData().apply {
                            this.phoneNumber = phoneNumber
                            userSettingsRepository.setRegistrationData(this)
                        }
                    }

                    SessionData.LoginCode.CodeHasExpired -> {
                        smsSignInCallback.onReject(RejectReason.CodeHasExpired, sessionData)
                    }
                }
            }

            override fun onDataNotAvailable(code: Int, message: String?) {
                smsSignInCallback.onError()
            }
        })
    }

    fun getCaptcha(loadCaptchaCallback: LoadCaptchaCallback) {
        backendService.getCaptcha(object : RestApi.ResponseCallback<CaptchaModel> {
            override fun onSuccess(captchaModel: CaptchaModel) {
                // Cached before notifying, so a requestSmsCode issued from onResult with a null
                // model uses this captcha.
                setCaptchaCache(captchaModel)
                loadCaptchaCallback.onResult(captchaModel)
            }

            override fun onDataNotAvailable(code: Int, message: String?) {
                loadCaptchaCallback.onDataNotAvailable()
            }
        })
    }

    fun getCustomMenu(locale: String){
         backendService.getCustomItemJson(locale, object : RestApi.ResponseCallback<String> {
             override fun onSuccess(response: String) {
                 // The raw response string is passed to SettingsController unparsed. A failed
                 // request has no effect.
                 SettingsController.getInstance().init(response)
             }

             override fun onDataNotAvailable(code: Int, message: String?) {
             }
         })
    }
    /**
     * Removes every non-digit character, so "+7 (912) 345-67-89" becomes "79123456789".
     */
    private fun getRawPhoneNumber(phoneNumber: String): String = phoneNumber.replace("[^\\d]".toRegex(), "")
}
