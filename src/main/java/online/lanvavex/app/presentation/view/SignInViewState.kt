/*
 * Implements SignInView as a Moxy view state that records each call as a command and forwards it
 * to any attached views. Every method builds a command and hands it to mViewCommands.beforeApply
 * so the queue can store it according to its strategy. It then calls the same method on each
 * attached view, and then calls afterApply. When no view is attached, the loop and afterApply are
 * skipped, so the stored command is applied once a view attaches. The inner command classes carry
 * the call's arguments, and under AddToEndSingleStrategy only the newest command of each kind
 * stays queued.
 */
package online.lanvavex.app.presentation.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import online.lanvavex.app.DataModels.CaptchaModel

class SignInViewState : MvpViewState<SignInView>(), SignInView {
    override fun showSubmitButton(isNeedShow: Boolean) {
        val command = ShowSubmitButtonCommand(isNeedShow)
        // beforeApply comes first so the command is queued even when no view is attached to
        // receive it.
        mViewCommands.beforeApply(command)
        // mViews is null or empty before any view attaches. In both cases nothing is sent now and
        // afterApply is not called.
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showSubmitButton(isNeedShow)
                }
                // Called only after every attached view has run the method, letting the strategy
                // decide whether the command stays queued.
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun setPhoneNumber(phoneNumber: String) {
        val command = SetPhoneNumberCommand(phoneNumber)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.setPhoneNumber(phoneNumber)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun showSmsVerificationScreen() {
        val command = ShowSmsVerificationScreenCommand()
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showSmsVerificationScreen()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun showLoading(isNeedShow: Boolean) {
        val command = ShowLoadingCommand(isNeedShow)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showLoading(isNeedShow)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Uses a one-shot command, which afterApply removes once delivered. If no view is attached, it
     * waits in the queue, reaches the next view once, and is then dropped.
     */
    override fun showError(errorCode: SignInView.ErrorCode, message: String?) {
        val command = ShowErrorCommand(errorCode, message)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showError(errorCode, message)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun showTechMenu() {
        val command = ShowTechMenuCommand()
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showTechMenu()
                }
                mViewCommands.afterApply(command)
            }
        }
    }
    
    /**
     * Show and hide are separate kinds, so neither removes the other. For example, show, hide,
     * show leaves hide then show queued, and a re-attached view ends with the captcha visible.
     */
    override fun showCaptcha(captcha: CaptchaModel) {
        val command = ShowCaptchaCommand(captcha)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showCaptcha(captcha)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun hideCaptcha() {
        val command = HideCaptchaCommand()
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.hideCaptcha()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Commands store their arguments so a replay to a newly attached view repeats the original
     * call.
     */
    inner class ShowSubmitButtonCommand(val isNeedShow: Boolean) : ViewCommand<SignInView>("showSubmitButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showSubmitButton(isNeedShow)
        }
    }

    inner class SetPhoneNumberCommand(val phoneNumber: String) : ViewCommand<SignInView>("setPhoneNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.setPhoneNumber(phoneNumber)
        }
    }

    inner class ShowSmsVerificationScreenCommand : ViewCommand<SignInView>("showSmsVerificationScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showSmsVerificationScreen()
        }
    }

    inner class ShowLoadingCommand(val isNeedShow: Boolean) : ViewCommand<SignInView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showLoading(isNeedShow)
        }
    }

    /**
     * The only command here built with OneExecutionStateStrategy, matching the annotation on
     * showError in SignInView.
     */
    inner class ShowErrorCommand(val errorCode: SignInView.ErrorCode, val message: String?) : ViewCommand<SignInView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showError(errorCode, message)
        }
    }

    inner class ShowTechMenuCommand : ViewCommand<SignInView>("showTechMenu", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showTechMenu()
        }
    }
    
    inner class ShowCaptchaCommand(val captcha: CaptchaModel) : ViewCommand<SignInView>("showCaptcha", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showCaptcha(captcha)
        }
    }

    /**
     * Replaces only earlier HideCaptchaCommand entries. Its position relative to
     * ShowCaptchaCommand in the queue decides the replayed captcha state.
     */
    inner class HideCaptchaCommand : ViewCommand<SignInView>("hideCaptcha", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.hideCaptcha()
        }
    }
}
