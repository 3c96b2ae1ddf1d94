package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Rate-app dialog. Navigation and closing run once; the feedback field flag is kept.
 */
@StateStrategyType(value = OneExecutionStateStrategy.class)
public interface RateAppView extends MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showFeedbackField(boolean isNeedShow);

    void redirectToAppPage();

    void redirectToEmail(int rating, String feedBack);

    void close();
}
