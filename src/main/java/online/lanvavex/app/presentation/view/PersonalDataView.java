/*
 * Declares the personal-data screen's view calls with their state rules. The type-level skip rule
 * is overridden on every method here. The five display and input calls keep only their newest call
 * for replay to views that attach later. The two password-change outcomes are delivered once and
 * then dropped from the queue.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PersonalData;

@StateStrategyType(value = SkipStrategy.class)
public interface PersonalDataView extends MvpView {
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setupInput(String newPassword, String passwordConfirmation);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showPersonalData(PersonalData personalData);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showBonusesInfo(BrandingInfo brandingInfo);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showInvitationLink(String invitationLink);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showPasswordChangingState(boolean isPasswordChanging);

    /**
     * An outcome sent while no view is attached waits in the queue until one attaches, then is
     * shown once.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showPasswordChangedSuccessfullyMessage();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showPasswordChangeError(int passwordChangeErrorResId, String passwordValidationError);

}
