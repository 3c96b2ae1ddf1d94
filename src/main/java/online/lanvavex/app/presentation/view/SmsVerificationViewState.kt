/*
 * Implements SmsVerificationView as a Moxy view state that records each call as a command and
 * forwards it to attached views. Each method queues its command through mViewCommands.beforeApply,
 * calls the same method on every attached view, then calls afterApply. If no view is attached,
 * only the queueing happens, and the command is applied when a view attaches. Most commands use
 * AddToEndSingleStrategy, so a re-attached view gets the latest call of each kind in queue order.
 * showError and clearCodeInput are one-shot and leave the queue after delivery.
 */
package online.lanvavex.app.presentation.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import online.lanvavex.app.DataModels.SmsToken

class SmsVerificationViewState : MvpViewState<SmsVerificationView>(), SmsVerificationView {
    /**
     * The command is queued first. If mViews is null or empty, nothing is shown now and afterApply
     * is skipped, so the command waits for the next view.
     */
    override fun showSubmitButton(isNeedShow: Boolean) {
        val command = ShowSubmitButtonCommand(isNeedShow)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showSubmitButton(isNeedShow)
                }
                // Runs once all attached views have the call, and this is where one-shot commands
                // leave the queue.
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Pairs with the presenter's onAttach. Each call replaces the earlier SetSmsCodeCommand, so
     * only the latest code is replayed.
     */
    override fun setSmsCode(code: String) {
        val command = SetSmsCodeCommand(code)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.setSmsCode(code)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Kept and replayed, so a view attached after a successful sign-in or import is told to show
     * the map again.
     */
    override fun showMap() {
        val command = ShowMapCommand()
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showMap()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * One-shot: if no view is attached, the error waits in the queue, is shown to the next view
     * once, then is removed by afterApply.
     */
    override fun showError(errorCode: SmsVerificationView.ErrorCode) {
        val command = ShowErrorCommand(errorCode)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showError(errorCode)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Replays with the last flag only. For example, sign-in passing true and a later import
     * passing false leaves false queued.
     */
    override fun showRegistrationScreen(isCanImport: Boolean) {
        val command = ShowRegistrationScreenCommand(isCanImport)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showRegistrationScreen(isCanImport)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun showPhoneNumber(phoneNumber: String) {
        val command = ShowPhoneNumberCommand(phoneNumber)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showPhoneNumber(phoneNumber)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Called both on attach from the cache and after a resend succeeds, and the newer token
     * replaces the older command.
     */
    override fun showTokenStatus(smsToken: SmsToken) {
        val command = ShowTokenStatusCommand(smsToken)
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.showTokenStatus(smsToken)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Calls with true and false are the same kind. After showLoading(true) then
     * showLoading(false), only false is queued, so a re-attached view ends without the loader.
     */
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
     * One-shot like showError, so a cleared input is not cleared again when commands are replayed.
     */
    override fun clearCodeInput() {
        val command = ClearCodeInputCommand()
        mViewCommands.beforeApply(command)
        mViews?.let {
            if (!it.isEmpty()) {
                for (view in mViews) {
                    view.clearCodeInput()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Each command keeps the arguments of its call so a replay repeats it exactly. The first
     * constructor argument is the method name.
     */
    inner class SetSmsCodeCommand(val code: String) : ViewCommand<SmsVerificationView>("setSmsCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.setSmsCode(code)
        }
    }

    inner class ShowSubmitButtonCommand(val isNeedShow: Boolean) : ViewCommand<SmsVerificationView>("showSubmitButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showSubmitButton(isNeedShow)
        }
    }

    inner class ShowMapCommand : ViewCommand<SmsVerificationView>("showMap", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showMap()
        }
    }

    inner class ShowErrorCommand(val errorCode: SmsVerificationView.ErrorCode) : ViewCommand<SmsVerificationView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showError(errorCode)
        }
    }

    inner class ShowRegistrationScreenCommand(val isCanImport: Boolean) : ViewCommand<SmsVerificationView>("showRegistrationScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showRegistrationScreen(isCanImport)
        }
    }

    inner class ShowPhoneNumberCommand(val phoneNumber: String) : ViewCommand<SmsVerificationView>("showPhoneNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showPhoneNumber(phoneNumber)
        }
    }

    inner class ShowTokenStatusCommand(val smsToken: SmsToken) : ViewCommand<SmsVerificationView>("showTokenStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showTokenStatus(smsToken)
        }
    }

    inner class ShowLoadingCommand(val isNeedShow: Boolean) : ViewCommand<SmsVerificationView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.showLoading(isNeedShow)
        }
    }

    /**
     * Built with OneExecutionStateStrategy, matching the annotation on clearCodeInput in
     * SmsVerificationView.
     */
    inner class ClearCodeInputCommand : ViewCommand<SmsVerificationView>("clearCodeInput", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SmsVerificationView) {
            view.clearCodeInput()
        }
    }
}
