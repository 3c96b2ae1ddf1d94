/*
 * Sits between the rate-select presenter and its real views. Each view method wraps its arguments
 * in a command, registers it with beforeApply, forwards the call to every attached view, and then
 * calls afterApply. All three commands use AddToEndSingleStrategy, which in Moxy keeps only the
 * latest command with the same tag, so a view attached later is replayed the last rates, error and
 * enable state.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

import online.lanvavex.app.DataModels.AvailableRates;

public class RateSelectView$$State extends MvpViewState<RateSelectView> implements RateSelectView {
    @Override
    public void showRates(AvailableRates availableRates) {
        RateSelectView$$State.ShowRatesCommand showRatesCommand = new RateSelectView$$State.ShowRatesCommand(availableRates);
        // beforeApply runs even when no view is attached, so the command is queued for later
        // views.
        this.mViewCommands.beforeApply(showRatesCommand);
        Set<RateSelectView> views = this.mViews;
        // afterApply runs only when at least one view received the call.
        if (views != null && !views.isEmpty()) {
            for (RateSelectView view : this.mViews) {
                view.showRates(availableRates);
            }

            this.mViewCommands.afterApply(showRatesCommand);
        }
    }

    @Override
    public void onRatesLoadingError() {
        RateSelectView$$State.OnRatesLoadingErrorCommand onRatesLoadingErrorCommand = new RateSelectView$$State.OnRatesLoadingErrorCommand();
        this.mViewCommands.beforeApply(onRatesLoadingErrorCommand);
        Set<RateSelectView> views = this.mViews;
        if (views != null && !views.isEmpty()) {
            for (RateSelectView view : this.mViews) {
                view.onRatesLoadingError();
            }

            this.mViewCommands.afterApply(onRatesLoadingErrorCommand);
        }
    }

    @Override
    public void enableRatesSelection(boolean isEnabled) {
        RateSelectView$$State.EnableRatesSelectionCommand enableRatesSelectionCommand = new RateSelectView$$State.EnableRatesSelectionCommand(isEnabled);
        this.mViewCommands.beforeApply(enableRatesSelectionCommand);
        Set<RateSelectView> views = this.mViews;
        if (views != null && !views.isEmpty()) {
            for (RateSelectView view : this.mViews) {
                view.enableRatesSelection(isEnabled);
            }

            this.mViewCommands.afterApply(enableRatesSelectionCommand);
        }
    }

    /**
     * The field is named isActSigned but holds the isEnabled value it is replayed with.
     */
    public class EnableRatesSelectionCommand extends ViewCommand<RateSelectView> {
        public final boolean isActSigned;

        EnableRatesSelectionCommand(boolean isEnabled) {
            // The tag string identifies the command, so the strategy can replace an earlier one
            // with the same tag.
            super("enableRatesSelection", AddToEndSingleStrategy.class);
            this.isActSigned = isEnabled;
        }

        @Override
        public void apply(RateSelectView view) {
            view.enableRatesSelection(this.isActSigned);
        }
    }

    /**
     * Carries no data; replaying it calls onRatesLoadingError again on a newly attached view.
     */
    public class OnRatesLoadingErrorCommand extends ViewCommand<RateSelectView> {
        OnRatesLoadingErrorCommand() {
            super("onRatesLoadingError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RateSelectView view) {
            view.onRatesLoadingError();
        }
    }

    public class ShowRatesCommand extends ViewCommand<RateSelectView> {
        /**
         * Keeps the rates object so it can be handed to views that attach later.
         */
        public final AvailableRates availableRates;

        ShowRatesCommand(AvailableRates availableRates) {
            super("showRates", AddToEndSingleStrategy.class);
            this.availableRates = availableRates;
        }

        @Override
        public void apply(RateSelectView view) {
            view.showRates(this.availableRates);
        }
    }
}
