/*
 * Runs the SMS sign-in screen. It keeps the phone number and enables submit only while the number
 * is valid. On submit, if the cached branding settings call for a captcha that is not shown yet,
 * it loads the captcha first; otherwise it asks for the SMS code at once. The expected order is
 * phone entry, submit, then captcha input, with a second submit that sends the code request
 * together with the captcha.
 */
package online.lanvavex.app.presentation.presenter

import com.arellomobile.mvp.MvpPresenter
import online.lanvavex.app.Analytics
import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.CaptchaModel
import online.lanvavex.app.DataModels.SmsToken
import online.lanvavex.app.data.repository.BrandingDataRepository
import online.lanvavex.app.domain.interactor.LoginInteractor
import online.lanvavex.app.domain.interactor.SmsSignInInteractor
import online.lanvavex.app.presentation.view.SignInView

class SmsLoginPresenter(
    private val loginInteractor: LoginInteractor,
    private val signInInteractor: SmsSignInInteractor,
    private val brandingDataRepository: BrandingDataRepository
    ) : MvpPresenter<SignInView>() {

    private lateinit var phoneNumber: String
    private var captcha: CaptchaModel? = null
    private var isCaptchaShowed = false

    init {
        phoneNumber = ""
    }
    fun onAttach() {
        // Restores the stored number into the view, for example after the view is recreated.
        viewState.setPhoneNumber(phoneNumber)
        viewState.showTechMenu()
    }

    fun onPhoneNumberChanged(phoneNumber: String) {
        this.phoneNumber = phoneNumber

        if (loginInteractor.isValidPhoneNumber(phoneNumber)) {
            viewState.showSubmitButton(true)
        } else {
            viewState.showSubmitButton(false)
            viewState.hideCaptcha()
            // Reset so that the next valid submit decides again whether a captcha is needed.
            isCaptchaShowed = false
        }
    }

    fun onSubmitClick() {
        val brandingInfo = brandingDataRepository.cachedBrandingInfo
        // Missing branding info or an already shown captcha skips straight to the SMS request.
        if (brandingInfo != null && !isCaptchaShowed) {
            if (brandingInfo.mAuthenticationSettings.mUseCaptcha) {
                viewState.showLoading(true)
                signInInteractor.getCaptcha(captchaCallback)
            } else {
                requestSms()
            }
        } else {
            requestSms()
        }
        // Loading is switched on in every branch, and the callbacks switch it off.
        viewState.showLoading(true)
    }

    private fun requestSms() {
        // captcha stays null here when no captcha was loaded.
        signInInteractor.requestSmsCode(
            phoneNumber,
            captcha,
            object : SmsSignInInteractor.SmsTokenCallback {
                override fun onSuccess(smsToken: SmsToken) {
                    // The captcha is cached only after the code request succeeds.
                    signInInteractor.setCaptchaCache(captcha)
                    viewState.showLoading(false)
                    viewState.showSmsVerificationScreen()
                }
                override fun onError(message: String?) {
                    viewState.showLoading(false)
                    viewState.showError(SignInView.ErrorCode.SmsCodeRequestError, message)
                }
            }
        )
    }

    fun onCaptchaChanged(captchaInput: String) {
        // Ignored until a captcha has been loaded.
        captcha?.mUserInputCaptcha = captchaInput
    }

    fun onRefreshCaptchaClick() {
        signInInteractor.getCaptcha(captchaCallback)
    }

    private val captchaCallback = object : SmsSignInInteractor.LoadCaptchaCallback {
        override fun onResult(captcha: CaptchaModel) {
            viewState.showLoading(false)
            // Setting this flag sends the next submit to requestSms with the user's captcha input.
            isCaptchaShowed = true
            this@SmsLoginPresenter.captcha = captcha
            viewState.showCaptcha(this@SmsLoginPresenter.captcha!!)

        }

        override fun onDataNotAvailable() {
            // isCaptchaShowed is left as it was, so a later submit follows the same branch as
            // before.
            Analytics.event(Analytics.AnalyticsEvent.signin_captcha_error, "", 0)
            viewState.showLoading(false)
            viewState.showError(SignInView.ErrorCode.CaptchaRequestError, null)
            viewState.hideCaptcha()
        }
    }

    val brandingInfo: BrandingInfo? get() = brandingDataRepository.cachedBrandingInfo
}
