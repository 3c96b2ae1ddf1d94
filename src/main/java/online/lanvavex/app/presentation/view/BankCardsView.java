/*
 * Declares the commands for the bank cards screen. Each method's strategy annotation sets how
 * calls are kept for views that attach later. The cards list, loading and progress keep their
 * latest value, while messages, errors and the attach-card and pay-debt screens run once.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import online.lanvavex.app.DataModels.BankCard;

public interface BankCardsView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateCardsList(List<BankCard> list);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNoCardsMessage();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showLoading(boolean needShow);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(boolean needShow);


    @StateStrategyType(OneExecutionStateStrategy.class)
    void showLoadingCardsError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showOperationFailedMessage(String msg);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showAttachCardView(String cardsId);

    /**
     * Takes a flag but runs once, so its last value is not restored when a view re-attaches.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPayDebtView(boolean needShow);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showDebtPaidMessage();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String msg);


}
