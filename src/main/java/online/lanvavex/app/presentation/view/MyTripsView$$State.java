/*
 * Records and forwards calls made on the trips-list view so that views attached later can be
 * brought up to date. Each interface method wraps its arguments in a command object and lets the
 * inherited command queue apply that command's strategy. It then calls the same method on every
 * currently attached view and tells the queue the command ran. The queue and the set of attached
 * views are inherited fields shared by all methods, and when a view attaches the base class
 * replays the kept commands in order. Only the orders-list setup is kept; every other call reaches
 * only views attached at that moment.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;
import java.util.Set;

import online.lanvavex.app.DataModels.OrderShortInfo;

public class MyTripsView$$State extends MvpViewState<MyTripsView> implements MyTripsView {

    /**
     * Under the add-to-end-single rule the queue drops any earlier list-setup command before
     * keeping this one, so a view that attaches later receives only the most recent list, never a
     * stack of old ones.
     */
    @Override
    public void setupOrdersList(ArrayList<OrderShortInfo> ordersShortInfos) {
        SetupOrdersListCommand command = new SetupOrdersListCommand(ordersShortInfos);
        // beforeApply runs before the views are touched so the command can be queued even when no
        // view is attached; with zero views the loop and afterApply are both skipped, and a kept
        // command waits for the next attach.
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.setupOrdersList(ordersShortInfos);
            }
            // afterApply is reached only when at least one view received the call; for
            // skip-strategy commands it changes nothing in the queue.
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Skip strategy means this command is never queued, so a view attaching after this call does
     * not see the loading indicator, and the same holds for hideLoading and
     * stopLoadingOrdersHistory.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.showLoading();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.hideLoading();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Skipped by the queue, so only views attached right now refresh this range; a view that
     * attaches later gets just the replayed full list.
     */
    @Override
    public void updateOrdersList(int fromInd, int sizeChange) {
        UpdateOrdersListCommand command = new UpdateOrdersListCommand(fromInd, sizeChange);
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.updateOrdersList(fromInd, sizeChange);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void stopLoadingOrdersHistory() {
        StopLoadingOrdersHistoryCommand command = new StopLoadingOrdersHistoryCommand();
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.stopLoadingOrdersHistory();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Also skipped: if no view is attached when this runs, the request to show the order is
     * dropped rather than replayed.
     */
    @Override
    public void showOrderDetails(OrderShortInfo orderShortInfo) {
        ShowOrderDetailsCommand command = new ShowOrderDetailsCommand(orderShortInfo);
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.showOrderDetails(orderShortInfo);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showNoTripsMessage() {
        ShowNoTripsMessageCommand command = new ShowNoTripsMessageCommand();
        mViewCommands.beforeApply(command);
        Set<MyTripsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (MyTripsView view : this.mViews) {
                view.showNoTripsMessage();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Each command class below hands its stored arguments back to the matching view method in
     * apply; the queue acts on the strategy class passed to super, so it has to change together
     * with the annotation on the matching MyTripsView method.
     */
    public class ShowNoTripsMessageCommand extends ViewCommand<MyTripsView> {
        ShowNoTripsMessageCommand() {
            super("showNoTripsMessage", SkipStrategy.class);
        }

        @Override
        public void apply(MyTripsView view) {
            view.showNoTripsMessage();
        }
    }

    public class ShowOrderDetailsCommand extends ViewCommand<MyTripsView> {
        public final OrderShortInfo orderShortInfo;

        ShowOrderDetailsCommand(OrderShortInfo orderShortInfo) {
            super("showOrderDetails", SkipStrategy.class);
            this.orderShortInfo = orderShortInfo;
        }

        @Override
        public void apply(MyTripsView view) {
            view.showOrderDetails(orderShortInfo);
        }
    }

    public class StopLoadingOrdersHistoryCommand extends ViewCommand<MyTripsView> {
        StopLoadingOrdersHistoryCommand() {
            super("stopLoadingOrdersHistory", SkipStrategy.class);
        }

        @Override
        public void apply(MyTripsView view) {
            view.stopLoadingOrdersHistory();
        }
    }

    /**
     * Stores fromInd in from and sizeChange in to; apply passes them back in the same order, so
     * the pair reaches the view exactly as the caller gave it.
     */
    public class UpdateOrdersListCommand extends ViewCommand<MyTripsView> {
        public final int from;
        public final int to;

        UpdateOrdersListCommand(int from, int to) {
            super("updateOrdersList", SkipStrategy.class);
            this.from = from;
            this.to = to;
        }

        @Override
        public void apply(MyTripsView view) {
            view.updateOrdersList(from, to);
        }
    }

    public class HideLoadingCommand extends ViewCommand<MyTripsView> {
        HideLoadingCommand() {
            super("hideLoading", SkipStrategy.class);
        }

        @Override
        public void apply(MyTripsView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<MyTripsView> {
        ShowLoadingCommand() {
            super("showLoading", SkipStrategy.class);
        }

        @Override
        public void apply(MyTripsView view) {
            view.showLoading();
        }
    }

    public class SetupOrdersListCommand extends ViewCommand<MyTripsView> {
        /**
         * Holds the same list object the caller passed, not a copy, so changes made to that list
         * after the call show up when the command is replayed.
         */
        public final ArrayList<OrderShortInfo> ordersShortInfos;

        SetupOrdersListCommand(ArrayList<OrderShortInfo> ordersShortInfos) {
            super("setupOrdersList", AddToEndSingleStrategy.class);
            this.ordersShortInfos = ordersShortInfos;
        }

        @Override
        public void apply(MyTripsView view) {
            view.setupOrdersList(ordersShortInfos);
        }
    }
}
