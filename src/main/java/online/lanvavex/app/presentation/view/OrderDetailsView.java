/*
 * Declares what the order details screen is told to show: the order's details, a loading state,
 * and a route map image or a map error.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import online.lanvavex.app.DataModels.OrderDetails;

/**
 * Unless a method sets its own strategy, a command reaches only a view attached at that moment and
 * is not replayed when a view attaches later.
 */
@StateStrategyType(value = SkipStrategy.class)
public interface OrderDetailsView extends MvpView {

    /**
     * Only the latest details are kept and replayed to a view that reattaches.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showOrderDetails(OrderDetails orderDetailsInfo);

    void showLoading();

    void hideLoading();

    void showRouteMap(byte[] imageBytes);

    void showMapError();
}
