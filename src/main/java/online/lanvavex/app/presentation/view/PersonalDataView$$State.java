/*
 * Queues and forwards the personal-data screen's view calls. Each method wraps its arguments in a
 * command, lets the inherited queue handle it by the command's strategy, calls the same method on
 * all attached views, and reports completion. Five calls (input values, personal data, bonuses,
 * invitation link and the password-changing flag) are kept newest-only and replayed to views that
 * attach later. The two password outcome messages use the one-execution rule: they stay queued
 * until an attached view receives them once, then leave the queue.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Set;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PersonalData;

public class PersonalDataView$$State extends MvpViewState<PersonalDataView> implements PersonalDataView {

    /**
     * Keeps the two password field values in the queue, so a recreated view can restore what was
     * typed; each new call replaces the previous pair.
     */
    @Override
    public void setupInput(String newPasswordValue, String passwordConfirmationValue) {
        SetupInputCommand command = new SetupInputCommand(newPasswordValue, passwordConfirmationValue);
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.setupInput(newPasswordValue, passwordConfirmationValue);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Personal data, bonuses and the invitation link each have their own command class, so each is
     * replaced only by a newer call of the same method and all three can sit in the queue
     * together.
     */
    @Override
    public void showPersonalData(PersonalData personalData) {
        ShowPersonalDataCommand command = new ShowPersonalDataCommand(personalData);
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.showPersonalData(personalData);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showBonusesInfo(BrandingInfo brandingInfo) {
        ShowBonusesInfoCommand command = new ShowBonusesInfoCommand(brandingInfo);
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.showBonusesInfo(brandingInfo);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showInvitationLink(String invitationLink) {
        ShowInvitationLinkCommand command = new ShowInvitationLinkCommand(invitationLink);
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.showInvitationLink(invitationLink);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Add-to-end-single keeps only the latest flag: with calls true then false, only the false
     * command remains, so a view attaching afterwards is shown the finished state, not the
     * in-progress one.
     */
    @Override
    public void showPasswordChangingState(boolean isPasswordChanging) {
        ShowPasswordChangingStateCommand command = new ShowPasswordChangingStateCommand(isPasswordChanging);
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.showPasswordChangingState(isPasswordChanging);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * One-execution: if no view is attached, beforeApply queues the message and afterApply is not
     * reached, so the next attached view shows it once. If views are attached, afterApply removes
     * it right after they show it, so it is not repeated on a later attach.
     */
    @Override
    public void showPasswordChangedSuccessfullyMessage() {
        ShowPasswordChangedSuccessfullyMessageCommand command = new ShowPasswordChangedSuccessfullyMessageCommand();
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.showPasswordChangedSuccessfullyMessage();
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Same one-execution flow as the success message; the resource id and validation text are
     * stored together so a delayed delivery shows the same error.
     */
    @Override
    public void showPasswordChangeError(int passwordChangeErrorResId, String passwordValidationError) {
        ShowPasswordChangeErrorCommand command = new ShowPasswordChangeErrorCommand(passwordChangeErrorResId, passwordValidationError);
        mViewCommands.beforeApply(command);
        Set<PersonalDataView> mViews = this.mViews;
        if (mViews != null && !mViews.isEmpty()) {
            for (PersonalDataView view : this.mViews) {
                view.showPasswordChangeError(passwordChangeErrorResId, passwordValidationError);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * The fields errorCode and message receive passwordChangeErrorResId and
     * passwordValidationError in that order, and apply passes them back unchanged.
     */
    public class ShowPasswordChangeErrorCommand extends ViewCommand<PersonalDataView> {
        public final int errorCode;
        public final String message;

        ShowPasswordChangeErrorCommand(int errorCode, String message) {
            super("showPasswordChangeError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.message = message;
        }

        @Override
        public void apply(PersonalDataView view) {
            view.showPasswordChangeError(errorCode, message);
        }
    }

    public class ShowPasswordChangedSuccessfullyMessageCommand extends ViewCommand<PersonalDataView> {
        ShowPasswordChangedSuccessfullyMessageCommand() {
            super("showPasswordChangedSuccessfullyMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PersonalDataView view) {
            view.showPasswordChangedSuccessfullyMessage();
        }
    }

    /**
     * Its strategy must agree with the annotation on showPasswordChangingState, since the queue
     * acts on the class passed to super, not on the interface.
     */
    public class ShowPasswordChangingStateCommand extends ViewCommand<PersonalDataView> {
        public final boolean isPasswordChangingState;

        ShowPasswordChangingStateCommand(boolean isPasswordChangingState) {
            super("showPasswordChangingState", AddToEndSingleStrategy.class);
            this.isPasswordChangingState = isPasswordChangingState;
        }

        @Override
        public void apply(PersonalDataView view) {
            view.showPasswordChangingState(isPasswordChangingState);
        }
    }

    public class ShowInvitationLinkCommand extends ViewCommand<PersonalDataView> {
        public final String invitationLink;

        ShowInvitationLinkCommand(String invitationLink) {
            super("showInvitationLink", AddToEndSingleStrategy.class);
            this.invitationLink = invitationLink;
        }

        @Override
        public void apply(PersonalDataView view) {
            view.showInvitationLink(invitationLink);
        }
    }

    public class ShowBonusesInfoCommand extends ViewCommand<PersonalDataView> {
        public final BrandingInfo brandingInfo;

        ShowBonusesInfoCommand(BrandingInfo brandingInfo) {
            super("showBonusesInfo", AddToEndSingleStrategy.class);
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(PersonalDataView view) {
            view.showBonusesInfo(brandingInfo);
        }
    }

    public class ShowPersonalDataCommand extends ViewCommand<PersonalDataView> {
        public final PersonalData personalData;

        ShowPersonalDataCommand(PersonalData personalData) {
            super("showPersonalData", AddToEndSingleStrategy.class);
            this.personalData = personalData;
        }

        @Override
        public void apply(PersonalDataView view) {
            view.showPersonalData(personalData);
        }
    }

    /**
     * Holds the two strings as given; apply passes newPassword first and passwordConfirmation
     * second, matching the setupInput parameter order.
     */
    public class SetupInputCommand extends ViewCommand<PersonalDataView> {
        public final String newPassword;
        public final String passwordConfirmation;

        SetupInputCommand(String newPassword, String passwordConfirmation) {
            super("setupInput", AddToEndSingleStrategy.class);
            this.newPassword = newPassword;
            this.passwordConfirmation = passwordConfirmation;
        }

        @Override
        public void apply(PersonalDataView view) {
            view.setupInput(newPassword, passwordConfirmation);
        }
    }
}
