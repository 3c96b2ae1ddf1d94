/*
 * Records and forwards LoginView calls. Each method wraps its arguments in a ViewCommand and lets
 * that command's strategy update the shared queue mViewCommands. It then calls the same method on
 * every view in mViews and finishes with afterApply. No command is skipped here. Progress, login
 * and password validity, and the support phone number use AddToEndSingleStrategy, so the newest
 * value of each stays queued and is restored on every later attach. All others use
 * OneExecutionStateStrategy: each is delivered once, either at once to attached views or on the
 * next attach, and then removed.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * mViews and mViewCommands come from MvpViewState. Callers use this object as their LoginView, and
 * the queue carries calls across moments when no view is attached.
 */
public class LoginView$$State extends MvpViewState<LoginView> implements LoginView {
    public LoginView$$State() {
    }

    /**
     * Example: showProgress(true) with no view attached, followed by showProgress(false), leaves a
     * single queued ShowProgressCommand with show false. A view attaching afterwards never
     * receives the earlier true.
     */
    public void showProgress(boolean show) {
        LoginView$$State.ShowProgressCommand command = new LoginView$$State.ShowProgressCommand(show);
        // This must run before delivery. For AddToEndSingleStrategy it replaces any queued command
        // of the same class; for OneExecutionStateStrategy it appends this command.
        this.mViewCommands.beforeApply(command);
        // When no view is attached, afterApply is not reached, so a one-execution command stays
        // queued until the next view attaches and receives it.
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showProgress(show);
            }

            // For one-execution commands this removes the entry beforeApply just added, since
            // every attached view already got the call. For add-to-end-single commands it leaves
            // the entry queued.
            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The loginType is delivered once. If no view is attached it waits in the queue; after a view
     * has received it, the command is gone, so a view attaching later does not see it again.
     */
    public void setupLoginMethod(int loginType) {
        LoginView$$State.SetupLoginMethodCommand command = new LoginView$$State.SetupLoginMethodCommand(loginType);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.setupLoginMethod(loginType);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Unlike setupLoginMethod, the number and mask stay queued after delivery, so every later
     * attach is given the latest pair.
     */
    public void showSupportPhoneNumber(String phoneNumber, String phoneMask) {
        LoginView$$State.ShowSupportPhoneNumberCommand command = new LoginView$$State.ShowSupportPhoneNumberCommand(phoneNumber, phoneMask);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showSupportPhoneNumber(phoneNumber, phoneMask);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * This is one-execution here, so after delivery the flag is not restored on reattach, unlike
     * the loading-screen state where showTechMenu is kept.
     */
    public void showTechMenu(boolean needShow) {
        LoginView$$State.ShowTechMenuCommand command = new LoginView$$State.ShowTechMenuCommand(needShow);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showTechMenu(needShow);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The list is forwarded and stored by reference. If the caller changes it before a queued
     * command is replayed, the view sees the changed contents.
     */
    public void showLoginInputErrors(ArrayList<LoginView.LoginInputError> errors) {
        LoginView$$State.ShowLoginInputErrorsCommand command = new LoginView$$State.ShowLoginInputErrorsCommand(errors);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showLoginInputErrors(errors);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The errorCode argument ends up in the command's field named message.
     */
    public void showSignInError(String errorCode) {
        LoginView$$State.ShowSignInErrorCommand command = new LoginView$$State.ShowSignInErrorCommand(errorCode);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showSignInError(errorCode);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * If no view is attached, the call waits in the queue and reaches the next attaching view
     * instead of being lost.
     */
    public void showMap() {
        LoginView$$State.ShowMapCommand command = new LoginView$$State.ShowMapCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showMap();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The command holds the login and password only until it has been delivered once.
     */
    public void setInputData(String login, String password) {
        LoginView$$State.SetInputDataCommand command = new LoginView$$State.SetInputDataCommand(login, password);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.setInputData(login, password);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Login validity and password validity each keep their own latest flag, because
     * AddToEndSingleStrategy matches by command class and the two classes differ.
     */
    public void showLoginValidity(boolean isValid) {
        LoginView$$State.ShowLoginValidityCommand command = new LoginView$$State.ShowLoginValidityCommand(isValid);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showLoginValidity(isValid);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void showPasswordValidity(boolean isValid) {
        LoginView$$State.ShowPasswordValidityCommand command = new LoginView$$State.ShowPasswordValidityCommand(isValid);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showPasswordValidity(isValid);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The parameter is named connecting, but it is passed through unchanged as the Bluetooth
     * control state.
     */
    public void setBluetoothControlState(int connecting) {
        LoginView$$State.SetBluetoothControlStateCommand command = new LoginView$$State.SetBluetoothControlStateCommand(connecting);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.setBluetoothControlState(connecting);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void showCarBluetoothError(int errorCode) {
        LoginView$$State.ShowCarBluetoothErrorCommand command = new LoginView$$State.ShowCarBluetoothErrorCommand(errorCode);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.showCarBluetoothError(errorCode);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * A permission or location request made while detached is asked once on the next attach, and
     * not again on attaches after that.
     */
    public void requestBluetoothPermission() {
        LoginView$$State.RequestBluetoothPermissionCommand command = new LoginView$$State.RequestBluetoothPermissionCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.requestBluetoothPermission();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void requestEnableLocation() {
        LoginView$$State.RequestEnableLocationCommand command = new LoginView$$State.RequestEnableLocationCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoginView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoginView view = iterator.next();
                view.requestEnableLocation();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Each nested class captures one LoginView call and its arguments. apply() re-runs that call
     * on a view when the queue is restored.
     */
    public class RequestEnableLocationCommand extends ViewCommand<LoginView> {
        RequestEnableLocationCommand() {
            // OneExecutionStateStrategy appends the command in beforeApply and removes it in
            // afterApply, including after a replay to an attaching view.
            super("requestEnableLocation", OneExecutionStateStrategy.class);
        }

        public void apply(LoginView mvpView) {
            mvpView.requestEnableLocation();
        }
    }

    public class RequestBluetoothPermissionCommand extends ViewCommand<LoginView> {
        RequestBluetoothPermissionCommand() {
            super("requestBluetoothPermission", OneExecutionStateStrategy.class);
        }

        public void apply(LoginView mvpView) {
            mvpView.requestBluetoothPermission();
        }
    }

    public class ShowCarBluetoothErrorCommand extends ViewCommand<LoginView> {
        public final int errorCode;

        ShowCarBluetoothErrorCommand(int errorCode) {
            super("showCarBluetoothError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        public void apply(LoginView mvpView) {
            mvpView.showCarBluetoothError(this.errorCode);
        }
    }

    public class SetBluetoothControlStateCommand extends ViewCommand<LoginView> {
        /**
         * Holds the int passed to setBluetoothControlState.
         */
        public final int connecting;

        SetBluetoothControlStateCommand(int connecting) {
            super("setBluetoothControlState", OneExecutionStateStrategy.class);
            this.connecting = connecting;
        }

        public void apply(LoginView mvpView) {
            mvpView.setBluetoothControlState(this.connecting);
        }
    }

    public class ShowPasswordValidityCommand extends ViewCommand<LoginView> {
        public final boolean isValid;

        ShowPasswordValidityCommand(boolean isValid) {
            // AddToEndSingleStrategy removes any queued ShowPasswordValidityCommand before
            // appending this one, so at most one stays queued.
            super("showPasswordValidity", AddToEndSingleStrategy.class);
            this.isValid = isValid;
        }

        public void apply(LoginView mvpView) {
            mvpView.showPasswordValidity(this.isValid);
        }
    }

    public class ShowLoginValidityCommand extends ViewCommand<LoginView> {
        public final boolean isValid;

        ShowLoginValidityCommand(boolean isValid) {
            super("showLoginValidity", AddToEndSingleStrategy.class);
            this.isValid = isValid;
        }

        public void apply(LoginView mvpView) {
            mvpView.showLoginValidity(this.isValid);
        }
    }

    /**
     * Keeps both fields in one command, so a replay sets login and password together rather than
     * one without the other.
     */
    public class SetInputDataCommand extends ViewCommand<LoginView> {
        public final String login;
        public final String password;

        SetInputDataCommand(String login, String password) {
            super("setInputData", OneExecutionStateStrategy.class);
            this.login = login;
            this.password = password;
        }

        public void apply(LoginView mvpView) {
            mvpView.setInputData(this.login, this.password);
        }
    }

    public class ShowMapCommand extends ViewCommand<LoginView> {
        ShowMapCommand() {
            super("showMap", OneExecutionStateStrategy.class);
        }

        public void apply(LoginView mvpView) {
            mvpView.showMap();
        }
    }

    public class ShowSignInErrorCommand extends ViewCommand<LoginView> {
        /**
         * Receives the errorCode argument of showSignInError.
         */
        public final String message;

        ShowSignInErrorCommand(String message) {
            super("showSignInError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        public void apply(LoginView mvpView) {
            mvpView.showSignInError(this.message);
        }
    }

    public class ShowLoginInputErrorsCommand extends ViewCommand<LoginView> {
        /**
         * This is the same list object the caller passed, not a copy.
         */
        public final ArrayList<LoginView.LoginInputError> loginInputErrors;

        ShowLoginInputErrorsCommand(ArrayList<LoginView.LoginInputError> loginInputErrors) {
            super("showLoginInputErrors", OneExecutionStateStrategy.class);
            this.loginInputErrors = loginInputErrors;
        }

        public void apply(LoginView mvpView) {
            mvpView.showLoginInputErrors(this.loginInputErrors);
        }
    }

    public class ShowTechMenuCommand extends ViewCommand<LoginView> {
        public final boolean needShow;

        ShowTechMenuCommand(boolean needShow) {
            super("showTechMenu", OneExecutionStateStrategy.class);
            this.needShow = needShow;
        }

        public void apply(LoginView mvpView) {
            mvpView.showTechMenu(this.needShow);
        }
    }

    public class ShowSupportPhoneNumberCommand extends ViewCommand<LoginView> {
        public final String phoneNumber;
        public final String phoneMask;

        ShowSupportPhoneNumberCommand(String phoneNumber, String phoneMask) {
            // Keeps the newest number and mask queued for every later attach.
            super("showSupportPhoneNumber", AddToEndSingleStrategy.class);
            this.phoneNumber = phoneNumber;
            this.phoneMask = phoneMask;
        }

        public void apply(LoginView mvpView) {
            mvpView.showSupportPhoneNumber(this.phoneNumber, this.phoneMask);
        }
    }

    public class SetupLoginMethodCommand extends ViewCommand<LoginView> {
        public final int loginType;

        SetupLoginMethodCommand(int loginType) {
            super("setupLoginMethod", OneExecutionStateStrategy.class);
            this.loginType = loginType;
        }

        public void apply(LoginView mvpView) {
            mvpView.setupLoginMethod(this.loginType);
        }
    }

    public class ShowProgressCommand extends ViewCommand<LoginView> {
        public final boolean show;

        ShowProgressCommand(boolean show) {
            // Because this uses AddToEndSingleStrategy, only the newest progress flag is kept for
            // views attaching later: true followed by false leaves only false.
            super("showProgress", AddToEndSingleStrategy.class);
            this.show = show;
        }

        public void apply(LoginView mvpView) {
            mvpView.showProgress(this.show);
        }
    }
}
