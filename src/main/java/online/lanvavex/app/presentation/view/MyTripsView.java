/*
 * Declares the trips-list screen's view calls and how each is kept for views that attach later.
 * The type-level skip rule covers every method except setupOrdersList, which is kept, newest only,
 * for replay.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

import online.lanvavex.app.DataModels.OrderShortInfo;

@StateStrategyType(value = SkipStrategy.class)
public interface MyTripsView extends MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setupOrdersList(ArrayList<OrderShortInfo> ordersShortInfos);

    void showLoading();

    void hideLoading();

    void updateOrdersList(int fromInd, int sizeChange);

    void stopLoadingOrdersHistory();

    void showOrderDetails(OrderShortInfo orderShortInfo);

    void showNoTripsMessage();
}
