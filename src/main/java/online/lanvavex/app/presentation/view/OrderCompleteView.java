/*
 * Lists the order-completion screen's view calls; the interface-level skip rule means none are
 * replayed to later views except showOrderSummary, which keeps its newest call.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import online.lanvavex.app.DataModels.BrandingInfo;

@StateStrategyType(value = SkipStrategy.class)
public interface OrderCompleteView extends MvpView {
    void showPromoCode(String promoCodeValue);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showOrderSummary();

    void setupBrandingData(BrandingInfo brandingInfo);

    void showRateAppDialog();

    void close();
}
