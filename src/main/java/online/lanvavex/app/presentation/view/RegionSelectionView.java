package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Region selection screen.
 */
public interface RegionSelectionView extends MvpView {

    @StateStrategyType(value = AddToEndStrategy.class)
    void initListRegion(boolean isShowPrivate);
}
