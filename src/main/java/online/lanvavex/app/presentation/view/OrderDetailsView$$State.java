/*
 * Queues and forwards the order-details screen's view calls. Each method wraps its arguments in a
 * command, lets the inherited queue apply the command's strategy, calls the method on every
 * attached view, and then signals completion. Only showOrderDetails is kept, newest copy only, and
 * replayed when a view attaches. Loading, route map and map-error calls go only to views attached
 * at the time.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import online.lanvavex.app.DataModels.OrderDetails;

public class OrderDetailsView$$State extends MvpViewState<OrderDetailsView> implements OrderDetailsView {

    /**
     * If called while no view is attached, the details are still queued by beforeApply and shown
     * on the next attach; a later call replaces them in the queue.
     */
    @Override
    public void showOrderDetails(OrderDetails orderDetailsInfo) {
        ShowOrderDetailsCommand command = new ShowOrderDetailsCommand(orderDetailsInfo);
        mViewCommands.beforeApply(command);
        Set<OrderDetailsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderDetailsView view : this.mViews) {
                view.showOrderDetails(orderDetailsInfo);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Showing and hiding the loader are both skipped, so neither is replayed; a view attaching
     * between the two calls does not see the indicator.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        mViewCommands.beforeApply(command);
        Set<OrderDetailsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderDetailsView view : this.mViews) {
                view.showLoading();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        mViewCommands.beforeApply(command);
        Set<OrderDetailsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderDetailsView view : this.mViews) {
                view.hideLoading();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * The route image is skipped by the queue, so a view that attaches after this call shows the
     * details but not the map; the map has to be sent again for it.
     */
    @Override
    public void showRouteMap(byte[] imageBytes) {
        ShowRouteMapCommand command = new ShowRouteMapCommand(imageBytes);
        mViewCommands.beforeApply(command);
        Set<OrderDetailsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderDetailsView view : this.mViews) {
                view.showRouteMap(imageBytes);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * The map error is likewise not replayed; with no attached view the error is dropped.
     */
    @Override
    public void showMapError() {
        ShowMapErrorCommand command = new ShowMapErrorCommand();
        mViewCommands.beforeApply(command);
        Set<OrderDetailsView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderDetailsView view : this.mViews) {
                view.showMapError();
            }
            mViewCommands.afterApply(command);
        }
    }

    public class ShowMapErrorCommand extends ViewCommand<OrderDetailsView> {
        ShowMapErrorCommand() {
            super("showMapError", SkipStrategy.class);
        }

        @Override
        public void apply(OrderDetailsView view) {
            view.showMapError();
        }
    }

    public class ShowRouteMapCommand extends ViewCommand<OrderDetailsView> {
        /**
         * Holds the caller's array itself, not a copy; the method above also passes that same
         * array straight to each attached view.
         */
        public final byte[] imageBytes;

        ShowRouteMapCommand(byte[] imageBytes) {
            super("showRouteMap", SkipStrategy.class);
            this.imageBytes = imageBytes;
        }

        @Override
        public void apply(OrderDetailsView view) {
            view.showRouteMap(imageBytes);
        }
    }

    public class HideLoadingCommand extends ViewCommand<OrderDetailsView> {
        HideLoadingCommand() {
            super("hideLoading", SkipStrategy.class);
        }

        @Override
        public void apply(OrderDetailsView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<OrderDetailsView> {
        ShowLoadingCommand() {
            super("showLoading", SkipStrategy.class);
        }

        @Override
        public void apply(OrderDetailsView view) {
            view.showLoading();
        }
    }

    /**
     * Add-to-end-single: before this command is queued, any earlier details command is removed, so
     * the queue holds at most one and a newly attached view gets the latest details.
     */
    public class ShowOrderDetailsCommand extends ViewCommand<OrderDetailsView> {
        public final OrderDetails orderDetailsInfo;

        ShowOrderDetailsCommand(OrderDetails orderDetailsInfo) {
            super("showOrderDetails", AddToEndSingleStrategy.class);
            this.orderDetailsInfo = orderDetailsInfo;
        }

        @Override
        public void apply(OrderDetailsView view) {
            view.showOrderDetails(orderDetailsInfo);
        }
    }
}
