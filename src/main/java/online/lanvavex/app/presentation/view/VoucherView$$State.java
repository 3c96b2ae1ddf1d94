/*
 * Forwards VoucherView calls through a replay queue, so the voucher screen gets updates issued
 * while it was detached. Each method wraps its arguments in a command, lets
 * mViewCommands.beforeApply queue it by strategy, calls the method on every attached view, and
 * then calls afterApply only if a view was present. The loading flag and the voucher text are
 * add-to-end-single and keep only their latest values. Results, errors, the input error and the
 * activation log are one-execution and are dropped after one delivery.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import online.lanvavex.app.DataModels.VoucherActivationResult;

public class VoucherView$$State extends MvpViewState<VoucherView> implements VoucherView {
    /**
     * Takes a boolean rather than a show and hide pair, so add-to-end-single keeps only the last
     * value: showLoading(true) then showLoading(false) leaves just the false command to replay.
     */
    public class ShowLoadingCommand extends ViewCommand<VoucherView> {
        public final boolean isNeedShow;

        ShowLoadingCommand(boolean isNeedShow) {
            super("showLoading", AddToEndSingleStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        @Override
        public void apply(VoucherView view) {
            view.showLoading(isNeedShow);
        }
    }

    /**
     * Add-to-end-single, so a recreated view is refilled with the last voucher text only.
     */
    public class FillVoucherValueCommand extends ViewCommand<VoucherView> {
        public final String voucherValue;

        FillVoucherValueCommand(String voucherValue) {
            super("fillVoucherValue", AddToEndSingleStrategy.class);
            this.voucherValue = voucherValue;
        }

        @Override
        public void apply(VoucherView view) {
            view.fillVoucherValue(voucherValue);
        }
    }

    /**
     * One-execution, so an activation result is shown once and not shown again after the view is
     * recreated.
     */
    public class ShowResultCommand extends ViewCommand<VoucherView> {
        public final VoucherActivationResult voucherActivationresult;

        ShowResultCommand(VoucherActivationResult voucherActivationresult) {
            super("showResult", OneExecutionStateStrategy.class);
            this.voucherActivationresult = voucherActivationresult;
        }

        @Override
        public void apply(VoucherView view) {
            view.showResult(voucherActivationresult);
        }
    }

    /**
     * One-execution; when no view is attached, the message waits in the queue until the next
     * attach.
     */
    public class ShowErrorCommand extends ViewCommand<VoucherView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(VoucherView view) {
            view.showError(message);
        }
    }

    /**
     * Has no payload; the view decides how to show the input error.
     */
    public class ShowInvalidVoucherInputErrorCommand extends ViewCommand<VoucherView> {

        ShowInvalidVoucherInputErrorCommand() {
            super("showInvalidVoucherInputError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VoucherView view) {
            view.showInvalidVoucherInputError();
        }
    }

    /**
     * One-execution, so each activation is logged once rather than on every reattach.
     */
    public class LogActivateCommand extends ViewCommand<VoucherView> {

        LogActivateCommand() {
            super("logActivite", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VoucherView view) {
            view.logActivate();
        }
    }

    /**
     * beforeApply runs before the view check, so a value set while detached is still replayed
     * later.
     */
    @Override
    public void fillVoucherValue(String voucherValue) {
        FillVoucherValueCommand command = new FillVoucherValueCommand(voucherValue);
        this.mViewCommands.beforeApply(command);

        // With no attached views afterApply is skipped, which keeps one-execution commands queued
        // for the next attach.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (VoucherView view : this.mViews) {
                view.fillVoucherValue(voucherValue);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showResult(VoucherActivationResult voucherActivationresult) {
        ShowResultCommand command = new ShowResultCommand(voucherActivationresult);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (VoucherView view : this.mViews) {
                view.showResult(voucherActivationresult);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (VoucherView view : this.mViews) {
                view.showError(message);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showInvalidVoucherInputError() {
        ShowInvalidVoucherInputErrorCommand command = new ShowInvalidVoucherInputErrorCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (VoucherView view : this.mViews) {
                view.showInvalidVoucherInputError();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Each call replaces the queued loading command, so replay never sends a stale true after a
     * false.
     */
    @Override
    public void showLoading(boolean isNeedShow) {
        ShowLoadingCommand command = new ShowLoadingCommand(isNeedShow);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (VoucherView view : this.mViews) {
                view.showLoading(isNeedShow);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Sends the activation event to every attached view's logging once.
     */
    @Override
    public void logActivate() {
        LogActivateCommand command = new LogActivateCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (VoucherView view : this.mViews) {
                view.logActivate();
            }

            this.mViewCommands.afterApply(command);
        }
    }
}
