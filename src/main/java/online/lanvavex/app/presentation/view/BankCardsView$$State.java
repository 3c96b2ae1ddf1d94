/*
 * Stands between a presenter and its BankCardsView instances. Each interface method wraps its
 * arguments in a command object, records it in the view-command queue, forwards the call to every
 * attached view, and then reports that the command ran. The queue treats each command by the
 * strategy class passed in its constructor. AddToEndSingleStrategy keeps only the latest command
 * of that kind, while OneExecutionStateStrategy keeps a command until it has run once. Views that
 * attach later get the queued commands replayed through each command's apply method, which brings
 * them to the same state.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;

import online.lanvavex.app.DataModels.BankCard;

public class BankCardsView$$State extends MvpViewState<BankCardsView> implements BankCardsView {

    @Override
    public void updateCardsList(List<BankCard> list) {
        BankCardsView$$State.UpdateCardsListCommand updateCardsListCommand
                = new BankCardsView$$State.UpdateCardsListCommand(list);
        // Recording comes first, so the list is queued even when no view is attached and reaches
        // the next view that attaches.
        mViewCommands.beforeApply(updateCardsListCommand);

        // With no attached view this skips both the forwarding and afterApply, and the command
        // waits in the queue for the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.updateCardsList(list);
        }

        // Under AddToEndSingleStrategy the list stays queued after running and replaces any
        // earlier list, so a re-attached view receives only the newest one.
        mViewCommands.afterApply(updateCardsListCommand);
    }

    public class UpdateCardsListCommand extends ViewCommand<BankCardsView> {
        /**
         * Holds the same list reference that was passed in, so a replay shows the list as it is at
         * replay time.
         */
        public final List<BankCard> bankCards;

        UpdateCardsListCommand(List<BankCard> bankCards) {
            // The tag and strategy match the interface annotation for updateCardsList; the
            // strategy decides how the queue treats this command.
            super("updateCardsList", AddToEndSingleStrategy.class);
            this.bankCards = bankCards;
        }

        /**
         * Replays the stored list on a view that attached after the original call.
         */
        public void apply(BankCardsView mvpView) {
            mvpView.updateCardsList(bankCards);
        }
    }

    @Override
    public void showNoCardsMessage() {
        BankCardsView$$State.ShowNoCardsMessageCommand showNoCardsMessageCommand = new BankCardsView$$State.ShowNoCardsMessageCommand();
        // One-shot command: it is queued before forwarding, so a view that attaches later still
        // shows the message once.
        mViewCommands.beforeApply(showNoCardsMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showNoCardsMessage();
        }

        // For this one-shot strategy, afterApply removes the command once the views have run it,
        // so the message is not shown again on re-attach.
        mViewCommands.afterApply(showNoCardsMessageCommand);
    }

    public class ShowNoCardsMessageCommand extends ViewCommand<BankCardsView> {
        ShowNoCardsMessageCommand() {
            super("showNoCardsMessage", OneExecutionStateStrategy.class);
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showNoCardsMessage();
        }
    }

    @Override
    public void showLoading(boolean needShow) {
        // Only the latest value is kept. For example, showLoading(true) followed by
        // showLoading(false) while detached leaves just false to replay.
        BankCardsView$$State.ShowLoadingCommand showLoadingCommand
                = new BankCardsView$$State.ShowLoadingCommand(needShow);
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showLoading(needShow);
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    public class ShowLoadingCommand extends ViewCommand<BankCardsView> {
        /**
         * The flag that is replayed to views attaching later.
         */
        public final boolean isNeedShow;

        ShowLoadingCommand(boolean isNeedShow) {
            super("showLoading", AddToEndSingleStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showLoading(isNeedShow);
        }
    }

    @Override
    public void showProgress(boolean needShow) {
        // Works like showLoading but under its own tag, so loading and progress each keep their
        // own latest value in the queue.
        BankCardsView$$State.ShowProgressCommand showProgressCommand
                = new BankCardsView$$State.ShowProgressCommand(needShow);
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showProgress(needShow);
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    public class ShowProgressCommand extends ViewCommand<BankCardsView> {
        public final boolean isNeedShow;

        ShowProgressCommand(boolean isNeedShow) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showProgress(isNeedShow);
        }
    }

    @Override
    public void showLoadingCardsError() {
        // The error is delivered once: it is kept queued while no view is attached and dropped
        // after it has run.
        BankCardsView$$State.ShowLoadingCardsErrorCommand showLoadingCardsErrorCommand = new BankCardsView$$State.ShowLoadingCardsErrorCommand();
        mViewCommands.beforeApply(showLoadingCardsErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showLoadingCardsError();
        }

        mViewCommands.afterApply(showLoadingCardsErrorCommand);
    }

    public class ShowLoadingCardsErrorCommand extends ViewCommand<BankCardsView> {
        ShowLoadingCardsErrorCommand() {
            super("showLoadingCardsError", OneExecutionStateStrategy.class);
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showLoadingCardsError();
        }
    }

    @Override
    public void showOperationFailedMessage(String msg) {
        // The message string is held in the command until it has been shown once.
        BankCardsView$$State.ShowOperationFailedMessageCommand showOperationFailedMessageCommand
                = new BankCardsView$$State.ShowOperationFailedMessageCommand(msg);
        mViewCommands.beforeApply(showOperationFailedMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showOperationFailedMessage(msg);
        }

        mViewCommands.afterApply(showOperationFailedMessageCommand);
    }

    public class ShowOperationFailedMessageCommand extends ViewCommand<BankCardsView> {
        public final String message;

        ShowOperationFailedMessageCommand(String message) {
            super("showOperationFailedMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showOperationFailedMessage(message);
        }
    }

    @Override
    public void showAttachCardView(String paymentPageUri) {
        // The URI is passed through unchanged; a view that attaches later receives it exactly
        // once.
        BankCardsView$$State.ShowAttachCardViewCommand showAttachCardViewCommand
                = new BankCardsView$$State.ShowAttachCardViewCommand(paymentPageUri);
        mViewCommands.beforeApply(showAttachCardViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showAttachCardView(paymentPageUri);
        }

        mViewCommands.afterApply(showAttachCardViewCommand);
    }

    public class ShowAttachCardViewCommand extends ViewCommand<BankCardsView> {
        public final String paymentPageUri;

        ShowAttachCardViewCommand(String paymentPageUri) {
            super("showAttachCardView", OneExecutionStateStrategy.class);
            this.paymentPageUri = paymentPageUri;
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showAttachCardView(paymentPageUri);
        }
    }

    @Override
    public void showPayDebtView(boolean needShow) {
        // Although it carries a flag, this command runs once, so a re-attached view does not get
        // the last value replayed after it has run.
        BankCardsView$$State.ShowPayDebtViewCommand showPayDebtViewCommand = new BankCardsView$$State.ShowPayDebtViewCommand(needShow);
        mViewCommands.beforeApply(showPayDebtViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showPayDebtView(needShow);
        }

        mViewCommands.afterApply(showPayDebtViewCommand);
    }

    public class ShowPayDebtViewCommand extends ViewCommand<BankCardsView> {
        public final boolean needShow;

        ShowPayDebtViewCommand(boolean needShow) {
            super("showPayDebtView", OneExecutionStateStrategy.class);
            this.needShow = needShow;
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showPayDebtView(needShow);
        }
    }

    @Override
    public void showDebtPaidMessage() {
        // The paid-debt message follows the same one-shot path: queue, forward if views exist,
        // then remove.
        BankCardsView$$State.ShowDebtPaidMessageCommand showDebtPaidMessageCommand = new BankCardsView$$State.ShowDebtPaidMessageCommand();
        mViewCommands.beforeApply(showDebtPaidMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showDebtPaidMessage();
        }

        mViewCommands.afterApply(showDebtPaidMessageCommand);
    }

    public class ShowDebtPaidMessageCommand extends ViewCommand<BankCardsView> {
        ShowDebtPaidMessageCommand() {
            super("showDebtPaidMessage", OneExecutionStateStrategy.class);
        }

        public void apply(BankCardsView mvpView) {
            mvpView.showDebtPaidMessage();
        }
    }

    @Override
    public void showMessage(String msg) {
        // A generic message is delivered once to the views attached now, or to the next one that
        // attaches.
        BankCardsView$$State.ShowMessageCommand showMessageCommand
                = new BankCardsView$$State.ShowMessageCommand(msg);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BankCardsView view : mViews) {
            view.showMessage(msg);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    public class ShowMessageCommand extends ViewCommand<BankCardsView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        /**
         * Replays the stored message text on a late-attaching view.
         */
        public void apply(BankCardsView mvpView) {
            mvpView.showMessage(message);
        }
    }
}
