/*
 * The rate-selection screen's contract: show the loaded rates, report a loading failure, and
 * toggle whether rates are selectable.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpView;

import online.lanvavex.app.DataModels.AvailableRates;

public interface RateSelectView extends MvpView {
    void showRates(AvailableRates rates);

    void onRatesLoadingError();

    void enableRatesSelection(boolean isEnabled);
}
