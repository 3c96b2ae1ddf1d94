/*
 * Sits between the caller and the attached LoadingView screens. Each LoadingView method wraps its
 * arguments in a ViewCommand and lets that command's strategy update the shared queue
 * mViewCommands. It then calls the same method on every view in mViews and finishes with
 * afterApply. MvpViewState replays the queue to a view when it attaches, so a command's strategy
 * decides whether a call made with no view attached survives. Every command here uses SkipStrategy
 * except showTechMenu, which uses AddToEndSingleStrategy, so only the latest tech-menu flag is
 * kept for views that attach later.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.Location;

/**
 * MvpViewState owns mViews (the views attached right now) and mViewCommands (the queue replayed on
 * attach). Implementing LoadingView lets callers use this object in place of the real screen,
 * whether or not one is attached.
 */
public class LoadingView$$State extends MvpViewState<LoadingView> implements LoadingView {
    public LoadingView$$State() {
    }

    /**
     * Example: showTechMenu(true) and then showTechMenu(false) with no view attached leave only
     * the false command queued, because AddToEndSingleStrategy drops the earlier command of the
     * same class. A view attaching afterwards then gets showTechMenu(false) once.
     */
    public void showTechMenu(boolean show) {
        LoadingView$$State.ShowTechMenuCommand command = new LoadingView$$State.ShowTechMenuCommand(show);
        // The strategy has to see the command before delivery, because beforeApply is where the
        // command is appended, replaces an older one, or is ignored.
        this.mViewCommands.beforeApply(command);
        // With no view attached, both the loop and afterApply are skipped, so whatever beforeApply
        // queued stays for replay. Under SkipStrategy nothing was queued, so such a call has no
        // effect at all.
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showTechMenu(show);
            }

            // Runs only after every attached view got the call. For AddToEndSingleStrategy it
            // changes nothing, so the command stays queued for views that attach later.
            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The same pattern follows in every remaining method. With SkipStrategy, a login-screen
     * request made while no view is attached is dropped rather than delivered later.
     */
    public void showLoginScreen(BrandingInfo.AuthMode authMode) {
        LoadingView$$State.ShowLoginScreenCommand command = new LoadingView$$State.ShowLoginScreenCommand(authMode);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showLoginScreen(authMode);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void showMapScreen() {
        LoadingView$$State.ShowMapScreenCommand command = new LoadingView$$State.ShowMapScreenCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showMapScreen();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void showUpdateAppMessage() {
        LoadingView$$State.ShowUpdateAppMessageCommand command = new LoadingView$$State.ShowUpdateAppMessageCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showUpdateAppMessage();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void showRegistrationScreen() {
        LoadingView$$State.ShowRegistrationScreenCommand command = new LoadingView$$State.ShowRegistrationScreenCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showRegistrationScreen();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The int is forwarded unchanged. Like the other skip commands, an update made while detached
     * is not replayed, so a view that attaches later does not learn the last state this way.
     */
    public void setBluetoothControlState(int state) {
        LoadingView$$State.SetBluetoothControlStateCommand command = new LoadingView$$State.SetBluetoothControlStateCommand(state);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.setBluetoothControlState(state);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void showCarBluetoothError(int resultCode) {
        LoadingView$$State.ShowCarBluetoothErrorCommand command = new LoadingView$$State.ShowCarBluetoothErrorCommand(resultCode);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showCarBluetoothError(resultCode);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void requestBluetoothPermission() {
        LoadingView$$State.RequestBluetoothPermissionCommand command = new LoadingView$$State.RequestBluetoothPermissionCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.requestBluetoothPermission();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void requestEnableLocation() {
        LoadingView$$State.RequestEnableLocationCommand command = new LoadingView$$State.RequestEnableLocationCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.requestEnableLocation();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * All four arguments, null ones included, go unchanged to each view. The command keeps them in
     * fields named region and countryID, which actually hold locationFromBackground and token.
     */
    public void nextActivity(LoadingActivity.State state, Location locationFromBackground,String token, Coordinates coordinates) {
        LoadingView$$State.NextActivityCommand command = new LoadingView$$State.NextActivityCommand(state, locationFromBackground,token, coordinates);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.nextActivity(state, locationFromBackground, token, coordinates);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    public void successRequestFirebase() {
        LoadingView$$State.SuccessRequestFirebaseCommand command = new LoadingView$$State.SuccessRequestFirebaseCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.successRequestFirebase();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Retry prompts reach only the views attached at the moment of the call.
     */
    public void showRetry() {
        LoadingView$$State.ShowRetryCommand command = new LoadingView$$State.ShowRetryCommand();
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LoadingView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LoadingView view = iterator.next();
                view.showRetry();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Each nested command captures one LoadingView call with its arguments, so the strategy can
     * judge it and apply() can re-run it on a given view.
     */
    public class ShowRetryCommand extends ViewCommand<LoadingView> {
        ShowRetryCommand() {
            // The string tags the command with its method name. SkipStrategy leaves the queue
            // untouched in both beforeApply and afterApply.
            super("showRetry", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.showRetry();
        }
    }

    public class SuccessRequestFirebaseCommand extends ViewCommand<LoadingView> {
        SuccessRequestFirebaseCommand() {
            super("successRequestFirebase", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.successRequestFirebase();
        }
    }

    public class NextActivityCommand extends ViewCommand<LoadingView> {
        public final LoadingActivity.State state;
        /**
         * Holds the locationFromBackground argument of nextActivity.
         */
        public final Location region;
        /**
         * Holds the token argument of nextActivity.
         */
        public final String countryID;
        public final Coordinates coordinates;

        NextActivityCommand(LoadingActivity.State state, Location region, String countryID,  Coordinates coordinates) {
            super("nextActivity", SkipStrategy.class);
            this.state = state;
            this.region = region;
            this.countryID = countryID;
            this.coordinates =  coordinates;
        }

        public void apply(LoadingView mvpView) {
            mvpView.nextActivity(this.state, this.region, this.countryID, this.coordinates);
        }
    }

    public class RequestEnableLocationCommand extends ViewCommand<LoadingView> {
        RequestEnableLocationCommand() {
            super("requestEnableLocation", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.requestEnableLocation();
        }
    }

    public class RequestBluetoothPermissionCommand extends ViewCommand<LoadingView> {
        RequestBluetoothPermissionCommand() {
            super("requestBluetoothPermission", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.requestBluetoothPermission();
        }
    }

    public class ShowCarBluetoothErrorCommand extends ViewCommand<LoadingView> {
        /**
         * Carries the resultCode passed to showCarBluetoothError.
         */
        public final int errorCode;

        ShowCarBluetoothErrorCommand(int errorCode) {
            super("showCarBluetoothError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        public void apply(LoadingView mvpView) {
            mvpView.showCarBluetoothError(this.errorCode);
        }
    }

    public class SetBluetoothControlStateCommand extends ViewCommand<LoadingView> {
        /**
         * Carries the int passed to setBluetoothControlState, unchanged.
         */
        public final int state;

        SetBluetoothControlStateCommand(int state) {
            super("setBluetoothControlState", SkipStrategy.class);
            this.state = state;
        }

        public void apply(LoadingView mvpView) {
            mvpView.setBluetoothControlState(this.state);
        }
    }

    public class ShowRegistrationScreenCommand extends ViewCommand<LoadingView> {
        ShowRegistrationScreenCommand() {
            super("showRegistrationScreen", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.showRegistrationScreen();
        }
    }

    public class ShowUpdateAppMessageCommand extends ViewCommand<LoadingView> {
        ShowUpdateAppMessageCommand() {
            super("showUpdateAppMessage", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.showUpdateAppMessage();
        }
    }

    public class ShowMapScreenCommand extends ViewCommand<LoadingView> {
        ShowMapScreenCommand() {
            super("showMapScreen", SkipStrategy.class);
        }

        public void apply(LoadingView mvpView) {
            mvpView.showMapScreen();
        }
    }

    public class ShowLoginScreenCommand extends ViewCommand<LoadingView> {
        /**
         * Holds the auth mode that was handed to showLoginScreen.
         */
        public final BrandingInfo.AuthMode authMode;

        ShowLoginScreenCommand(BrandingInfo.AuthMode authMode) {
            super("showLoginScreen", SkipStrategy.class);
            this.authMode = authMode;
        }

        public void apply(LoadingView mvpView) {
            mvpView.showLoginScreen(this.authMode);
        }
    }

    /**
     * This is the only LoadingView command whose strategy keeps it in the queue.
     */
    public class ShowTechMenuCommand extends ViewCommand<LoadingView> {
        public final boolean show;

        ShowTechMenuCommand(boolean show) {
            // AddToEndSingleStrategy removes a queued command of the same class before appending
            // this one, so the queue never holds more than one ShowTechMenuCommand.
            super("showTechMenu", AddToEndSingleStrategy.class);
            this.show = show;
        }

        /**
         * On replay to a newly attached view, this restores the last requested tech-menu
         * visibility.
         */
        public void apply(LoadingView mvpView) {
            mvpView.showTechMenu(this.show);
        }
    }
}
