package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import online.lanvavex.app.Dialog.LocationFragmentView;

/**
 * Region selection screen. It shows the same list as LocationFragment and is served by the same
 * presenter, LocationFragmentPresenter.
 */
public interface RegionSelectionView extends LocationFragmentView {

    @StateStrategyType(value = AddToEndStrategy.class)
    void initListRegion(boolean isShowPrivate);
}
