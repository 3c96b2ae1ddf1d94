/*
 * Records each call made on the personal-data screen as a Moxy view command and forwards it to
 * every currently attached view, so a view that attaches later can be brought up to date by
 * replaying the queue. Each interface method builds its matching inner command, lets the queue's
 * strategy place it, calls the same method on each view, then lets the strategy finish. The
 * profile, bonuses, invitation link, input fields, password-changing mode and logout are kept as
 * latest-value state, while the success message and the password error are delivered once. The
 * command queue and the view set come from MvpViewState and are shared by every method.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Iterator;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PersonalData;

public class PersonalDataViewLK$$State extends MvpViewState<PersonalDataViewLK> implements PersonalDataViewLK {

    /**
     * Every method below follows this pattern. The command goes to beforeApply first, whether or
     * not a view is attached, so a call made while the screen is detached is still queued and
     * reaches the view when it next attaches.
     */
    @Override
    public void setupInput(String newPassword_, String passwordConfirmation_) {
        SetupInputCommand setupInputCommand = new SetupInputCommand(newPassword_, passwordConfirmation_);
        // beforeApply lets the command's strategy edit the queue. Here AddToEndSingleStrategy
        // drops any earlier SetupInputCommand, so setupInput("a","a") followed by
        // setupInput("ab","ab") leaves only the second pair to replay.
        this.mViewCommands.beforeApply(setupInputCommand);
        // With no attached view, the loop and afterApply are both skipped, and the command stays
        // in the queue where beforeApply put it. mViews is checked for null as well as for being
        // empty.
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.setupInput(newPassword_, passwordConfirmation_);
            }

            // afterApply runs only after every attached view has received the call. For one-shot
            // strategies this is the step that removes the command from the queue.
            this.mViewCommands.afterApply(setupInputCommand);
        }
    }

    @Override
    public void showPersonalData(PersonalData personalData_) {
        ShowPersonalDataCommand showPersonalDataCommand = new ShowPersonalDataCommand(personalData_);
        this.mViewCommands.beforeApply(showPersonalDataCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.showPersonalData(personalData_);
            }

            this.mViewCommands.afterApply(showPersonalDataCommand);
        }
    }

    @Override
    public void showBonusesInfo(BrandingInfo brandingInfo_) {
        ShowBonusesInfoCommand showBonusesInfoCommand = new ShowBonusesInfoCommand(brandingInfo_);
        this.mViewCommands.beforeApply(showBonusesInfoCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.showBonusesInfo(brandingInfo_);
            }

            this.mViewCommands.afterApply(showBonusesInfoCommand);
        }
    }

    @Override
    public void showInvitationLink(String invitationLink_) {
        ShowInvitationLinkCommand showInvitationLinkCommand = new ShowInvitationLinkCommand(invitationLink_);
        this.mViewCommands.beforeApply(showInvitationLinkCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.showInvitationLink(invitationLink_);
            }

            this.mViewCommands.afterApply(showInvitationLinkCommand);
        }
    }

    /**
     * Worked case: showPasswordChangingState(true) and then showPasswordChangingState(false), both
     * while detached, leave only the false command queued, so the view attaches outside the
     * password-changing mode.
     */
    @Override
    public void showPasswordChangingState(boolean isPasswordChangingState_) {
        ShowPasswordChangingStateCommand showPasswordChangingStateCommand = new ShowPasswordChangingStateCommand(isPasswordChangingState_);
        this.mViewCommands.beforeApply(showPasswordChangingStateCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.showPasswordChangingState(isPasswordChangingState_);
            }

            this.mViewCommands.afterApply(showPasswordChangingStateCommand);
        }
    }

    /**
     * Delivered once, like the password error. With no view attached, the message is held until a
     * view attaches.
     */
    @Override
    public void showPasswordChangedSuccessfullyMessage() {
        ShowPasswordChangedSuccessfullyMessageCommand showPasswordChangedSuccessfullyMessageCommand = new ShowPasswordChangedSuccessfullyMessageCommand();
        this.mViewCommands.beforeApply(showPasswordChangedSuccessfullyMessageCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.showPasswordChangedSuccessfullyMessage();
            }

            this.mViewCommands.afterApply(showPasswordChangedSuccessfullyMessageCommand);
        }
    }

    /**
     * This command is one-shot. An error raised while detached waits in the queue and runs on the
     * next attach, then afterApply removes it, so a later reattach does not show it again.
     */
    @Override
    public void showPasswordChangeError(int errorCode_, String message_) {
        ShowPasswordChangeErrorCommand showPasswordChangeErrorCommand = new ShowPasswordChangeErrorCommand(errorCode_, message_);
        this.mViewCommands.beforeApply(showPasswordChangeErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.showPasswordChangeError(errorCode_, message_);
            }

            this.mViewCommands.afterApply(showPasswordChangeErrorCommand);
        }
    }

    /**
     * logout is kept with AddToEndSingleStrategy rather than run once, so after it is called, any
     * view that attaches again receives logout again on replay.
     */
    @Override
    public void logout() {
        LogoutCommand logoutCommand = new LogoutCommand();
        this.mViewCommands.beforeApply(logoutCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PersonalDataViewLK view = (PersonalDataViewLK)iterator.next();
                view.logout();
            }

            this.mViewCommands.afterApply(logoutCommand);
        }
    }

    /**
     * Queued form of logout. Its tag "logout" matches the method it replays.
     */
    public class LogoutCommand extends ViewCommand<PersonalDataViewLK> {
        LogoutCommand() {
            super("logout", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.logout();
        }
    }

    /**
     * The final fields hold the code and message of one call, so a delayed delivery shows exactly
     * the arguments that were passed.
     */
    public class ShowPasswordChangeErrorCommand extends ViewCommand<PersonalDataViewLK> {
        public final int errorCode;
        public final String message;

        ShowPasswordChangeErrorCommand(int errorCode_, String message_) {
            super("showPasswordChangeError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode_;
            this.message = message_;
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.showPasswordChangeError(this.errorCode, this.message);
        }
    }

    public class ShowPasswordChangedSuccessfullyMessageCommand extends ViewCommand<PersonalDataViewLK> {
        ShowPasswordChangedSuccessfullyMessageCommand() {
            super("showPasswordChangedSuccessfullyMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.showPasswordChangedSuccessfullyMessage();
        }
    }

    /**
     * Only the newest instance survives in the queue, so a reattached view gets the last mode that
     * was set.
     */
    public class ShowPasswordChangingStateCommand extends ViewCommand<PersonalDataViewLK> {
        public final boolean isPasswordChangingState;

        ShowPasswordChangingStateCommand(boolean isPasswordChangingState_) {
            super("showPasswordChangingState", AddToEndSingleStrategy.class);
            this.isPasswordChangingState = isPasswordChangingState_;
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.showPasswordChangingState(this.isPasswordChangingState);
        }
    }

    /**
     * Keeps the link reference passed in, and replays it on each attach until a newer call
     * replaces it.
     */
    public class ShowInvitationLinkCommand extends ViewCommand<PersonalDataViewLK> {
        public final String invitationLink;

        ShowInvitationLinkCommand(String invitationLink_) {
            super("showInvitationLink", AddToEndSingleStrategy.class);
            this.invitationLink = invitationLink_;
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.showInvitationLink(this.invitationLink);
        }
    }

    /**
     * Holds the BrandingInfo reference for replay; a later showBonusesInfo call replaces this
     * command in the queue.
     */
    public class ShowBonusesInfoCommand extends ViewCommand<PersonalDataViewLK> {
        public final BrandingInfo brandingInfo;

        ShowBonusesInfoCommand(BrandingInfo brandingInfo_) {
            super("showBonusesInfo", AddToEndSingleStrategy.class);
            this.brandingInfo = brandingInfo_;
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.showBonusesInfo(this.brandingInfo);
        }
    }

    /**
     * Holds the PersonalData reference that the view is given again whenever it reattaches.
     */
    public class ShowPersonalDataCommand extends ViewCommand<PersonalDataViewLK> {
        public final PersonalData personalData;

        ShowPersonalDataCommand(PersonalData personalData_) {
            super("showPersonalData", AddToEndSingleStrategy.class);
            this.personalData = personalData_;
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.showPersonalData(this.personalData);
        }
    }

    /**
     * Keeps both strings so the view can refill the password fields on reattach. The queue holds
     * these references until a newer SetupInputCommand replaces the command.
     */
    public class SetupInputCommand extends ViewCommand<PersonalDataViewLK> {
        public final String newPassword;
        public final String passwordConfirmation;

        SetupInputCommand(String newPassword_, String passwordConfirmation_) {
            super("setupInput", AddToEndSingleStrategy.class);
            this.newPassword = newPassword_;
            this.passwordConfirmation = passwordConfirmation_;
        }

        @Override
        public void apply(PersonalDataViewLK mvpView) {
            mvpView.setupInput(this.newPassword, this.passwordConfirmation);
        }
    }
}
