/*
 * Queues and forwards the order-completion screen's view calls. Each method builds a command, lets
 * the inherited command queue apply that command's strategy, calls the same method on all attached
 * views, then reports completion to the queue. Only the order-summary call is kept for replay to
 * views that attach later, and only its newest copy. Promo code, branding data, the rate-app
 * dialog and close reach only views attached at the moment of the call.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import online.lanvavex.app.DataModels.BrandingInfo;

public class OrderCompleteView$$State extends MvpViewState<OrderCompleteView> implements OrderCompleteView {

    /**
     * If no view is attached when this runs, the promo code is shown nowhere and is not replayed
     * later, since its command is skipped by the queue.
     */
    @Override
    public void showPromoCode(String promoCodeValue) {
        ShowPromoCodeCommand command = new ShowPromoCodeCommand(promoCodeValue);
        mViewCommands.beforeApply(command);
        Set<OrderCompleteView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderCompleteView view : this.mViews) {
                view.showPromoCode(promoCodeValue);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showOrderSummary() {
        ShowOrderSummaryCommand command = new ShowOrderSummaryCommand();
        mViewCommands.beforeApply(command);
        Set<OrderCompleteView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderCompleteView view : this.mViews) {
                view.showOrderSummary();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Branding data is skipped too, so a view that attaches after this call gets the order summary
     * replayed but not the branding; the branding would have to be sent again for it.
     */
    @Override
    public void setupBrandingData(BrandingInfo brandingInfo) {
        SetupBrandingDataCommand command = new SetupBrandingDataCommand(brandingInfo);
        mViewCommands.beforeApply(command);
        Set<OrderCompleteView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderCompleteView view : this.mViews) {
                view.setupBrandingData(brandingInfo);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showRateAppDialog() {
        ShowRateAppDialogCommand command = new ShowRateAppDialogCommand();
        mViewCommands.beforeApply(command);
        Set<OrderCompleteView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderCompleteView view : this.mViews) {
                view.showRateAppDialog();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * close reaches only views attached now; with none attached the call has no lasting effect.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        mViewCommands.beforeApply(command);
        Set<OrderCompleteView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (OrderCompleteView view : this.mViews) {
                view.close();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * The strategy class passed to super in each command below is what the queue acts on and must
     * agree with the annotation on the matching OrderCompleteView method.
     */
    public class CloseCommand extends ViewCommand<OrderCompleteView> {
        CloseCommand() {
            super("close", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCompleteView view) {
            view.close();
        }
    }

    public class ShowRateAppDialogCommand extends ViewCommand<OrderCompleteView> {
        ShowRateAppDialogCommand() {
            super("showRateAppDialog", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCompleteView view) {
            view.showRateAppDialog();
        }
    }

    public class SetupBrandingDataCommand extends ViewCommand<OrderCompleteView> {
        public final BrandingInfo brandingInfo;

        SetupBrandingDataCommand(BrandingInfo brandingInfo) {
            super("setupBrandingData", SkipStrategy.class);
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(OrderCompleteView view) {
            view.setupBrandingData(brandingInfo);
        }
    }

    /**
     * Add-to-end-single: a new summary command replaces any earlier one in the queue, so repeated
     * calls still replay only once to a newly attached view.
     */
    public class ShowOrderSummaryCommand extends ViewCommand<OrderCompleteView> {
        ShowOrderSummaryCommand() {
            super("showOrderSummary", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCompleteView view) {
            view.showOrderSummary();
        }
    }

    public class ShowPromoCodeCommand extends ViewCommand<OrderCompleteView> {
        public final String promoCode;

        ShowPromoCodeCommand(String promoCode) {
            super("showPromoCode", SkipStrategy.class);
            this.promoCode = promoCode;
        }

        @Override
        public void apply(OrderCompleteView view) {
            view.showPromoCode(promoCode);
        }
    }
}
