/*
 * Declares the SMS code screen's commands for Moxy. Most are kept and replayed to a re-attached
 * view, newest per method, while showError and clearCodeInput run once and are not replayed.
 */
package online.lanvavex.app.presentation.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import online.lanvavex.app.DataModels.SmsToken

@StateStrategyType(AddToEndSingleStrategy::class)
interface SmsVerificationView : MvpView {
    fun setSmsCode(code: String)
    fun showSubmitButton(isNeedShow: Boolean)
    fun showMap()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorCode: ErrorCode)
    fun showRegistrationScreen(isCanImport: Boolean)
    fun showPhoneNumber(phoneNumber: String)
    fun showTokenStatus(smsToken: SmsToken)
    fun showLoading(isNeedShow: Boolean)
    /**
     * Being one-shot, a clear done earlier is not repeated when a re-attached view receives the
     * queued commands.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearCodeInput()

    /**
     * The presenter maps three sign-in reject reasons to the first three cases and uses
     * UnexpectedError for request failures.
     */
    enum class ErrorCode {
        WrongCode, ExceededAttempts, CodeHasExpired, UnexpectedError
    }
}
