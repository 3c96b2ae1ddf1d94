/*
 * Declares the sign-in screen's commands for Moxy. By default each command is kept in the view
 * state and replayed, with only the latest call per method retained, while showError runs only
 * once.
 */
package online.lanvavex.app.presentation.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import online.lanvavex.app.DataModels.CaptchaModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface SignInView : MvpView {
    fun setPhoneNumber(phoneNumber: String)
    fun showSubmitButton(isNeedShow: Boolean)
    fun showSmsVerificationScreen()
    fun showLoading(isNeedShow: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorCode: ErrorCode, message: String?)
    fun showTechMenu()
    fun showCaptcha(captcha: CaptchaModel)
    fun hideCaptcha()

    /**
     * Names only the failing request. Any detail text travels separately as the nullable message
     * argument of showError.
     */
    enum class ErrorCode {
        SmsCodeRequestError, CaptchaRequestError
    }
}
