/*
 * Forwards every RegistrationView call through a replay queue, so a registration screen that is
 * detached or recreated still gets the state it missed. Each interface method wraps its arguments
 * in a matching ViewCommand and passes it to mViewCommands.beforeApply, which lets the command's
 * strategy queue it. The method then calls the same method on each attached view, and calls
 * afterApply only when at least one view was present. AddToEndSingleStrategy commands (form data,
 * branding, captcha, beta flag) keep one latest copy of each kind for replay.
 * OneExecutionStateStrategy commands (dialogs, errors, loading, navigation, logging) are delivered
 * once and then dropped.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.ArrayList;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.UserData;

/**
 * mViews, the attached views, and mViewCommands, the replay queue, are inherited from
 * MvpViewState; every method below reads both in the same before, dispatch, after order.
 */
public class RegistrationView$$State extends MvpViewState<RegistrationView> implements RegistrationView {
    /**
     * One-execution, so a card dialog that has opened once is not reopened when the view is
     * recreated; if no view was attached, the command waits in the queue and opens on the next
     * attach.
     */
    public class ShowAttachCardDialogCommand extends ViewCommand<RegistrationView> {
        public final String paymentPageUri;

        ShowAttachCardDialogCommand(String paymentPageUri) {
            // The first argument is the command's tag and the second picks how the queue treats
            // it.
            super("showAttachCardDialog", OneExecutionStateStrategy.class);
            this.paymentPageUri = paymentPageUri;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showAttachCardDialog(paymentPageUri);
        }
    }

    /**
     * Add-to-end-single: calling enableBetaFunctions(true) and then enableBetaFunctions(false)
     * leaves only the false command queued, so a reattached view sees just the latest flag.
     */
    public class EnableBetaFunctionsCommand extends ViewCommand<RegistrationView> {
        public final boolean betaFunctionsEnabled;

        EnableBetaFunctionsCommand(boolean betaFunctionsEnabled) {
            super("enableBetaFunctions", AddToEndSingleStrategy.class);
            this.betaFunctionsEnabled = betaFunctionsEnabled;
        }

        @Override
        public void apply(RegistrationView view) {
            view.enableBetaFunctions(betaFunctionsEnabled);
        }
    }

    /**
     * Keeps the latest model for replay so a recreated form is refilled; it holds the reference it
     * was given, so changes made to that object later are what the replay shows.
     */
    public class FillFromModelCommand extends ViewCommand<RegistrationView> {
        public final RegistrationModel registrationModel;

        FillFromModelCommand(RegistrationModel registrationModel) {
            super("fillFromModel", AddToEndSingleStrategy.class);
            this.registrationModel = registrationModel;
        }

        @Override
        public void apply(RegistrationView view) {
            view.fillFromModel(registrationModel);
        }
    }

    /**
     * One-execution, so validation errors are shown once and not shown again after the view is
     * recreated.
     */
    public class ShowInputErrorsCommand extends ViewCommand<RegistrationView> {
        public final ArrayList<RegistrationInputError> inputErrors;

        ShowInputErrorsCommand(ArrayList<RegistrationInputError> inputErrors) {
            super("showInputErrors", OneExecutionStateStrategy.class);
            this.inputErrors = inputErrors;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showInputErrors(inputErrors);
        }
    }

    /**
     * Carries the numeric code and the message together, so one delivery gives the view both
     * values.
     */
    public class ShowSignUpErrorCommand extends ViewCommand<RegistrationView> {
        public final int errorCode;
        public final String message;

        ShowSignUpErrorCommand(int errorCode, String message) {
            super("showSignUpError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.message = message;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showSignUpError(errorCode, message);
        }
    }

    /**
     * Show and hide are separate one-execution commands; if both are issued while no view is
     * attached, both stay queued and replay in call order, so the view ends with loading hidden.
     */
    public class ShowLoadingCommand extends ViewCommand<RegistrationView> {

        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<RegistrationView> {

        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideLoading();
        }
    }

    /**
     * Add-to-end-single, so only the most recent BrandingInfo is replayed to a reattached view.
     */
    public class ShowBrandingSpecificDataCommand extends ViewCommand<RegistrationView> {
        public final BrandingInfo brandingInfo;

        ShowBrandingSpecificDataCommand(BrandingInfo brandingInfo) {
            super("showBrandingSpecificData", AddToEndSingleStrategy.class);
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showBrandingSpecificData(brandingInfo);
        }
    }

    /**
     * Add-to-end-single replaces only an earlier ShowCaptchaCommand: after showCaptcha,
     * hideCaptcha and showCaptcha the queue holds hide and then the new show, so replay ends with
     * the captcha shown.
     */
    public class ShowCaptchaCommand extends ViewCommand<RegistrationView> {
        /**
         * Holds the array passed in, not a copy, so the replay shows its contents as they are at
         * replay time.
         */
        public final byte[] imageCaptchaStream;

        ShowCaptchaCommand(byte[] imageCaptchaStream) {
            super("showCaptcha", AddToEndSingleStrategy.class);
            this.imageCaptchaStream = imageCaptchaStream;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showCaptcha(imageCaptchaStream);
        }
    }

    /**
     * Kept as its own class so it does not displace a queued ShowCaptchaCommand; replay order
     * decides the final captcha state.
     */
    public class HideCaptchaCommand extends ViewCommand<RegistrationView> {

        HideCaptchaCommand() {
            super("hideCaptcha", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideCaptcha();
        }
    }

    public class ShowAttachCardProgressCommand extends ViewCommand<RegistrationView> {

        ShowAttachCardProgressCommand() {
            super("showAttachCardProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showAttachCardProgress();
        }
    }

    /**
     * One-execution, so navigation to the login screen happens once and is not repeated when the
     * view is recreated.
     */
    public class ShowLoginScreenCommand extends ViewCommand<RegistrationView> {
        public final BrandingInfo.AuthMode authenticationMode;

        ShowLoginScreenCommand(BrandingInfo.AuthMode authenticationMode) {
            super("showLoginScreen", OneExecutionStateStrategy.class);
            this.authenticationMode = authenticationMode;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showLoginScreen(authenticationMode);
        }
    }

    public class ShowMapCommand extends ViewCommand<RegistrationView> {

        ShowMapCommand() {
            super("showMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showMap();
        }
    }

    public class ShowAttachCardConfirmationCommand extends ViewCommand<RegistrationView> {

        ShowAttachCardConfirmationCommand() {
            super("showAttachCardConfirmation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showAttachCardConfirmation();
        }
    }

    /**
     * Unlike the beta flag, the lock is one-execution: once it is delivered it is dropped, so a
     * view created later does not get the lock replayed.
     */
    public class LockPhoneNumberFieldCommand extends ViewCommand<RegistrationView> {
        public final boolean needLock;

        LockPhoneNumberFieldCommand(boolean needLock) {
            super("lockPhoneNumberField", OneExecutionStateStrategy.class);
            this.needLock = needLock;
        }

        @Override
        public void apply(RegistrationView view) {
            view.lockPhoneNumberField(needLock);
        }
    }

    /**
     * One-execution, so each sign-up event reaches the view's logging once rather than on every
     * reattach.
     */
    public class LogSignUpCommand extends ViewCommand<RegistrationView> {
        public final UserData user;

        LogSignUpCommand(UserData user) {
            super("logSignUp", OneExecutionStateStrategy.class);
            this.user = user;
        }

        @Override
        public void apply(RegistrationView view) {
            view.logSignUp(user);
        }
    }

    public class LogStartFirstCommand extends ViewCommand<RegistrationView> {

        LogStartFirstCommand() {
            super("logStartFirst", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.logStartFirst();
        }
    }

    /**
     * beforeApply runs even when no view is attached, which is how calls made while detached reach
     * the view later.
     */
    @Override
    public void fillFromModel(RegistrationModel registrationModel) {
        FillFromModelCommand command = new FillFromModelCommand(registrationModel);
        this.mViewCommands.beforeApply(command);

        // mViews is null or empty before any view attaches; the loop is then skipped and
        // afterApply is not called, so a one-execution command stays queued until the next attach.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.fillFromModel(registrationModel);
            }

            // For one-execution commands afterApply removes the entry that beforeApply added, so
            // it must follow the dispatch.
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showInputErrors(ArrayList<RegistrationInputError> inputErrors) {
        ShowInputErrorsCommand command = new ShowInputErrorsCommand(inputErrors);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showInputErrors(inputErrors);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showSignUpError(int errorCode, String message) {
        ShowSignUpErrorCommand command = new ShowSignUpErrorCommand(errorCode, message);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showSignUpError(errorCode, message);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * If several views are attached, each gets showLoading, and the single command is removed
     * after the last one.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showLoading();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.hideLoading();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showAttachCardProgress() {
        ShowAttachCardProgressCommand command = new ShowAttachCardProgressCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showAttachCardProgress();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showBrandingSpecificData(BrandingInfo brandingInfo) {
        ShowBrandingSpecificDataCommand command = new ShowBrandingSpecificDataCommand(brandingInfo);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showBrandingSpecificData(brandingInfo);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * The same array instance goes to every attached view and into the queued command.
     */
    @Override
    public void showCaptcha(byte[] imageCaptchaStream) {
        ShowCaptchaCommand command = new ShowCaptchaCommand(imageCaptchaStream);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showCaptcha(imageCaptchaStream);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideCaptcha() {
        HideCaptchaCommand command = new HideCaptchaCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.hideCaptcha();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showMap() {
        ShowMapCommand command = new ShowMapCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showMap();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showAttachCardConfirmation() {
        ShowAttachCardConfirmationCommand command = new ShowAttachCardConfirmationCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showAttachCardConfirmation();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showAttachCardDialog(String paymentPageUri) {
        ShowAttachCardDialogCommand command = new ShowAttachCardDialogCommand(paymentPageUri);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showAttachCardDialog(paymentPageUri);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void enableBetaFunctions(boolean betaFunctionsEnabled) {
        EnableBetaFunctionsCommand command = new EnableBetaFunctionsCommand(betaFunctionsEnabled);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.enableBetaFunctions(betaFunctionsEnabled);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Passing false sends an unlock through the same one-execution path.
     */
    @Override
    public void lockPhoneNumberField(boolean needLock) {
        LockPhoneNumberFieldCommand command = new LockPhoneNumberFieldCommand(needLock);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.lockPhoneNumberField(needLock);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showLoginScreen(BrandingInfo.AuthMode authenticationMode) {
        ShowLoginScreenCommand command = new ShowLoginScreenCommand(authenticationMode);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.showLoginScreen(authenticationMode);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void logSignUp(UserData user) {
        LogSignUpCommand command = new LogSignUpCommand(user);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.logSignUp(user);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Follows the same queue-then-dispatch path as logSignUp, with no arguments to carry.
     */
    @Override
    public void logStartFirst() {
        LogStartFirstCommand command = new LogStartFirstCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (RegistrationView view : this.mViews) {
                view.logStartFirst();
            }

            this.mViewCommands.afterApply(command);
        }
    }
}
