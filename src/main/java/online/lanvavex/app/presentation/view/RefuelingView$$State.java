/*
 * Queues the refueling screen's calls as Moxy view commands and forwards each one to every
 * attached view, so views that attach later receive the recorded state. Alerts, isShowRefueling
 * and exitRefueling run once. Loading and the open/close button keep their latest value, and a
 * refueling error replaces the whole queue. Each method builds its command, lets beforeApply place
 * it, calls the attached views, and then calls afterApply, which is skipped when no view is
 * attached.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

import java.util.Iterator;

import online.lanvavex.app.DataModels.RefuelingInfo;

public class RefuelingView$$State extends MvpViewState<RefuelingView> implements RefuelingView {

    /**
     * SingleStateStrategy clears the queue before adding this command. If showLoading(true) and
     * setupOpenCloseButton were queued, then after showRefuelingError("x") only the error is left,
     * so a reattached view sees the error without the loading state. The error stays queued after
     * it runs.
     */
    @Override
    public void showRefuelingError(String message_) {
        ShowRefuelingErrorCommand showRefuelingErrorCommand = new ShowRefuelingErrorCommand(message_);
        this.mViewCommands.beforeApply(showRefuelingErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.showRefuelingError(message_);
            }

            this.mViewCommands.afterApply(showRefuelingErrorCommand);
        }
    }

    /**
     * Only the last close value is kept for replay to views that attach later.
     */
    @Override
    public void setupOpenCloseButton(int close_) {
        SetupOpenCloseButtonCommand setupOpenCloseButtonCommand = new SetupOpenCloseButtonCommand(close_);
        this.mViewCommands.beforeApply(setupOpenCloseButtonCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.setupOpenCloseButton(close_);
            }

            this.mViewCommands.afterApply(setupOpenCloseButtonCommand);
        }
    }

    /**
     * One-shot: the alert is queued while detached and dropped after it reaches the views.
     */
    @Override
    public void showAlert(String message_) {
        ShowAlertCommand showAlertCommand = new ShowAlertCommand(message_);
        this.mViewCommands.beforeApply(showAlertCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.showAlert(message_);
            }

            this.mViewCommands.afterApply(showAlertCommand);
        }
    }

    /**
     * The int overload builds ShowAlert1Command. One-shot commands are appended, so string and int
     * alerts raised while detached all run once, in call order.
     */
    @Override
    public void showAlert(int messageCode_, int alertType_) {
        ShowAlert1Command showAlert1Command = new ShowAlert1Command(messageCode_, alertType_);
        this.mViewCommands.beforeApply(showAlert1Command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.showAlert(messageCode_, alertType_);
            }

            this.mViewCommands.afterApply(showAlert1Command);
        }
    }

    /**
     * showLoading(true) followed by showLoading(false) while detached leaves only false queued, so
     * the view does not attach in the loading state.
     */
    @Override
    public void showLoading(boolean isNeedShow_) {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand(isNeedShow_);
        this.mViewCommands.beforeApply(showLoadingCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.showLoading(isNeedShow_);
            }

            this.mViewCommands.afterApply(showLoadingCommand);
        }
    }

    /**
     * exitRefueling is one-shot, so a view that attaches after it has run does not receive it
     * again.
     */
    @Override
    public void exitRefueling() {
        ExitRefuelingCommand exitRefuelingCommand = new ExitRefuelingCommand();
        this.mViewCommands.beforeApply(exitRefuelingCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.exitRefueling();
            }

            this.mViewCommands.afterApply(exitRefuelingCommand);
        }
    }

    /**
     * The RefuelingInfo reference is passed on unchanged. It is delivered once: immediately if a
     * view is attached, otherwise on the next attach.
     */
    @Override
    public void isShowRefueling(RefuelingInfo refuelingInfo) {
        IsShowRefuelingCommand isShowRefuelingCommand = new IsShowRefuelingCommand(refuelingInfo);
        this.mViewCommands.beforeApply(isShowRefuelingCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RefuelingView view = (RefuelingView)iterator.next();
                view.isShowRefueling(refuelingInfo);
            }

            this.mViewCommands.afterApply(isShowRefuelingCommand);
        }
    }

    /**
     * Holds the RefuelingInfo of one call until it has been delivered once.
     */
    public class IsShowRefuelingCommand extends ViewCommand<RefuelingView> {
        public final RefuelingInfo refuelingInfo;

        IsShowRefuelingCommand(RefuelingInfo refuelingInfo) {
            super("isShowRefueling", OneExecutionStateStrategy.class);
            this.refuelingInfo = refuelingInfo;
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.isShowRefueling(refuelingInfo);
        }
    }

    /**
     * Has no arguments; it only replays exitRefueling once.
     */
    public class ExitRefuelingCommand extends ViewCommand<RefuelingView> {
        ExitRefuelingCommand() {
            super("exitRefueling", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.exitRefueling();
        }
    }

    /**
     * A newer ShowLoadingCommand replaces this one in the queue.
     */
    public class ShowLoadingCommand extends ViewCommand<RefuelingView> {
        public final boolean isNeedShow;

        ShowLoadingCommand(boolean isNeedShow_) {
            super("showLoading", AddToEndSingleStrategy.class);
            this.isNeedShow = isNeedShow_;
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.showLoading(this.isNeedShow);
        }
    }

    /**
     * Carries the code and type of the int showAlert. Its tag is "showAlert", the same as
     * ShowAlertCommand's.
     */
    public class ShowAlert1Command extends ViewCommand<RefuelingView> {
        public final int messageCode;
        public final int alertType;

        ShowAlert1Command(int messageCode_, int alertType_) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.messageCode = messageCode_;
            this.alertType = alertType_;
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.showAlert(this.messageCode, this.alertType);
        }
    }

    /**
     * Carries the text of the string showAlert for one delivery.
     */
    public class ShowAlertCommand extends ViewCommand<RefuelingView> {
        public final String message;

        ShowAlertCommand(String message_) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.message = message_;
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.showAlert(this.message);
        }
    }

    /**
     * Keeps the int passed as close; only the newest command of this class remains queued.
     */
    public class SetupOpenCloseButtonCommand extends ViewCommand<RefuelingView> {
        public final int close;

        SetupOpenCloseButtonCommand(int close_) {
            super("setupOpenCloseButton", AddToEndSingleStrategy.class);
            this.close = close_;
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.setupOpenCloseButton(this.close);
        }
    }

    /**
     * Keeps the error message. Because its strategy empties the queue, any commands added after it
     * are the only others that are replayed.
     */
    public class ShowRefuelingErrorCommand extends ViewCommand<RefuelingView> {
        public final String message;

        ShowRefuelingErrorCommand(String message_) {
            super("showRefuelingError", SingleStateStrategy.class);
            this.message = message_;
        }

        @Override
        public void apply(RefuelingView mvpView) {
            mvpView.showRefuelingError(this.message);
        }
    }
}
