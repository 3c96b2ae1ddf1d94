/*
 * Records each MapView call as a command object and forwards it to every attached view, so a view
 * that attaches later, or attaches again, still receives what it missed. Each public method builds
 * a command holding its arguments, registers it with mViewCommands through beforeApply, calls the
 * same method on each view in mViews, then calls afterApply. When no view is attached, the method
 * returns before afterApply. The strategy each command names decides what stays queued for replay:
 * AddToEndSingleStrategy keeps only the newest command of that type, and OneExecutionStateStrategy
 * keeps a command only until one delivery has finished.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.DataModels.Global;
import online.lanvavex.app.DataModels.OrderData;
import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.DataModels.RentReport;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.DataModels.Zone;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.presentation.presenter.MapPresenterKt;
import online.lanvavex.app.widgets.map.MapViewWrapper;
import online.lanvavex.app.widgets.map.model.Route;

/**
 * Implementing MapView lets a presenter hold this object as its view. mViews (the views attached
 * now) and mViewCommands (the replay queue) come from MvpViewState and are shared by every method
 * below.
 */
public class MapView$$State extends MvpViewState<MapView> implements MapView {

    /**
     * showLoginScreen is one-shot. If a view is attached, it runs there and afterApply drops the
     * command. If none is attached, the command waits in the queue and is applied once to the next
     * view that attaches.
     */
    @Override
    public void showLoginScreen() {
        ShowLoginScreenCommand showLoginScreenCommand = new ShowLoginScreenCommand();
        // The command must be queued before any view is touched. Otherwise a call made while
        // detached would leave nothing to replay.
        mViewCommands.beforeApply(showLoginScreenCommand);

        // The early return also skips afterApply. For a OneExecutionStateStrategy command that is
        // what keeps it queued until a view arrives.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Every attached view gets the same arguments in iteration order. If one view's method
        // throws, later views and the afterApply below are skipped.
        for (MapView mView : mViews) {
            mView.showLoginScreen();
        }

        // Runs only after at least one view has been called, which lets the strategy treat the
        // command as delivered.
        mViewCommands.afterApply(showLoginScreenCommand);
    }

    /**
     * Holds no arguments. The tag passed to super names the MapView method, and apply repeats that
     * call on whichever view the queue hands it during replay.
     */
    public class ShowLoginScreenCommand extends ViewCommand<MapView> {
        ShowLoginScreenCommand() {
            super("showLoginScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showLoginScreen();
        }
    }


    /**
     * AddToEndSingleStrategy replaces any earlier queued RefreshUserDataCommand with this one. A
     * view attaching later therefore receives only the newest UserData, never the older ones.
     */
    @Override
    public void refreshUserData(UserData userData) {
        RefreshUserDataCommand refreshUserDataCommand = new RefreshUserDataCommand(userData);
        mViewCommands.beforeApply(refreshUserDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshUserData(userData);
        }

        mViewCommands.afterApply(refreshUserDataCommand);
    }

    /**
     * The command stays queued even after delivery, so a view that re-attaches is refreshed again
     * with this same userData reference.
     */
    public class RefreshUserDataCommand extends ViewCommand<MapView> {
        public final UserData userData;

        RefreshUserDataCommand(UserData userData) {
            super("refreshUserData", AddToEndSingleStrategy.class);
            this.userData = userData;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshUserData(userData);
        }
    }


    /**
     * setupBrandingInfo is delivered once. After a successful delivery, a newly attached view gets
     * no branding unless this method is called again.
     */
    @Override
    public void setupBrandingInfo(BrandingInfo brandingInfo) {
        SetupBrandingInfoCommand setupBrandingInfoCommand = new SetupBrandingInfoCommand(brandingInfo);
        mViewCommands.beforeApply(setupBrandingInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.setupBrandingInfo(brandingInfo);
        }

        mViewCommands.afterApply(setupBrandingInfoCommand);
    }

    /**
     * brandingInfo is the reference passed in, not a copy, so a delayed replay shows the object's
     * state at replay time.
     */
    public class SetupBrandingInfoCommand extends ViewCommand<MapView> {
        public final BrandingInfo brandingInfo;

        SetupBrandingInfoCommand(BrandingInfo brandingInfo) {
            super("setupBrandingInfo", OneExecutionStateStrategy.class);
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setupBrandingInfo(brandingInfo);
        }
    }


    /**
     * Calls made while no view is attached each add their own command. Two calls before attach
     * show the warning twice, in call order.
     */
    @Override
    public void showNegativeBalanceWarning() {
        ShowNegativeBalanceWarningCommand showNegativeBalanceWarningCommand = new ShowNegativeBalanceWarningCommand();
        mViewCommands.beforeApply(showNegativeBalanceWarningCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showNegativeBalanceWarning();
        }

        mViewCommands.afterApply(showNegativeBalanceWarningCommand);
    }

    /**
     * Carries no data. Each queued instance triggers one showNegativeBalanceWarning call on
     * replay.
     */
    public class ShowNegativeBalanceWarningCommand extends ViewCommand<MapView> {
        ShowNegativeBalanceWarningCommand() {
            super("showNegativeBalanceWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showNegativeBalanceWarning();
        }
    }


    /**
     * One-shot like the other dialogs. It is replayed to the first view that attaches if it was
     * raised while detached, then forgotten.
     */
    @Override
    public void showPenaltyDialog() {
        ShowPenaltyDialogCommand showPenaltyDialogCommand = new ShowPenaltyDialogCommand();
        mViewCommands.beforeApply(showPenaltyDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showPenaltyDialog();
        }

        mViewCommands.afterApply(showPenaltyDialogCommand);
    }

    /**
     * apply simply repeats showPenaltyDialog on the view handed to it.
     */
    public class ShowPenaltyDialogCommand extends ViewCommand<MapView> {
        ShowPenaltyDialogCommand() {
            super("showPenaltyDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showPenaltyDialog();
        }
    }


    /**
     * One-shot, so no value is remembered once delivered. showRefreshButton(true) then
     * showRefreshButton(false) while detached queues both, and on attach the view gets true, then
     * false.
     */
    @Override
    public void showRefreshButton(boolean isNeedShow) {
        ShowRefreshButtonCommand showRefreshButtonCommand = new ShowRefreshButtonCommand(isNeedShow);
        mViewCommands.beforeApply(showRefreshButtonCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showRefreshButton(isNeedShow);
        }

        mViewCommands.afterApply(showRefreshButtonCommand);
    }

    /**
     * isNeedShow is copied into a final field at construction, so later changes to the caller's
     * variable cannot affect the replay.
     */
    public class ShowRefreshButtonCommand extends ViewCommand<MapView> {
        public final boolean isNeedShow;

        ShowRefreshButtonCommand(boolean isNeedShow) {
            super("showRefreshButton", OneExecutionStateStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showRefreshButton(isNeedShow);
        }
    }


    /**
     * Uses AddToEndSingleStrategy. showNetworkState(false) followed by showNetworkState(true)
     * while detached leaves only the true command, and it is replayed again on each re-attach.
     */
    @Override
    public void showNetworkState(boolean isConnected) {
        ShowNetworkStateCommand showNetworkStateCommand = new ShowNetworkStateCommand(isConnected);
        mViewCommands.beforeApply(showNetworkStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showNetworkState(isConnected);
        }

        mViewCommands.afterApply(showNetworkStateCommand);
    }

    /**
     * Only the newest isConnected survives in the queue, so a re-attached view always shows the
     * last known connectivity.
     */
    public class ShowNetworkStateCommand extends ViewCommand<MapView> {
        public final boolean isConnected;

        ShowNetworkStateCommand(boolean isConnected) {
            super("showNetworkState", AddToEndSingleStrategy.class);
            this.isConnected = isConnected;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showNetworkState(isConnected);
        }
    }


    /**
     * One-shot, so a view that attaches after delivery does not receive this hide call.
     */
    @Override
    public void hideFreeBookTimer(OrderData orderData) {
        HideFreeBookTimerCommand hideFreeBookTimerCommand = new HideFreeBookTimerCommand(orderData);
        mViewCommands.beforeApply(hideFreeBookTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.hideFreeBookTimer(orderData);
        }

        mViewCommands.afterApply(hideFreeBookTimerCommand);
    }

    /**
     * Keeps the OrderData reference given to hideFreeBookTimer so a delayed replay passes the same
     * object.
     */
    public class HideFreeBookTimerCommand extends ViewCommand<MapView> {
        public final OrderData orderData;

        HideFreeBookTimerCommand(OrderData orderData) {
            super("hideFreeBookTimer", OneExecutionStateStrategy.class);
            this.orderData = orderData;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideFreeBookTimer(orderData);
        }
    }


    /**
     * Both arguments travel together in one command. A replay calls redrawRateData with the same
     * pair, never a mix of values from different calls.
     */
    @Override
    public void redrawRateData(BrandingInfo brandingInfo, CarData car) {
        RedrawRateDataCommand redrawRateDataCommand = new RedrawRateDataCommand(brandingInfo, car);
        mViewCommands.beforeApply(redrawRateDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.redrawRateData(brandingInfo, car);
        }

        mViewCommands.afterApply(redrawRateDataCommand);
    }

    /**
     * brandingInfo and car are stored by reference exactly as passed.
     */
    public class RedrawRateDataCommand extends ViewCommand<MapView> {
        public final BrandingInfo brandingInfo;
        public final CarData car;

        RedrawRateDataCommand(BrandingInfo brandingInfo, CarData car) {
            super("redrawRateData", OneExecutionStateStrategy.class);
            this.brandingInfo = brandingInfo;
            this.car = car;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.redrawRateData(brandingInfo, car);
        }
    }


    /**
     * The two ints are forwarded unchanged. Their meaning is left to the view.
     */
    @Override
    public void showConfirmDialog(int confirmMessageCode, int bluetoothState) {
        ShowConfirmDialogCommand showConfirmDialogCommand = new ShowConfirmDialogCommand(confirmMessageCode, bluetoothState);
        mViewCommands.beforeApply(showConfirmDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showConfirmDialog(confirmMessageCode, bluetoothState);
        }

        mViewCommands.afterApply(showConfirmDialogCommand);
    }

    /**
     * confirmMessageCode and bluetoothState keep the argument order of showConfirmDialog, and
     * apply passes them back in that order.
     */
    public class ShowConfirmDialogCommand extends ViewCommand<MapView> {
        public final int confirmMessageCode;
        public final int bluetoothState;

        ShowConfirmDialogCommand(int confirmMessageCode, int bluetoothState) {
            super("showConfirmDialog", OneExecutionStateStrategy.class);
            this.confirmMessageCode = confirmMessageCode;
            this.bluetoothState = bluetoothState;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showConfirmDialog(confirmMessageCode, bluetoothState);
        }
    }


    /**
     * AddToEndSingleStrategy keeps only the latest order-state refresh. Calling with orderState 1
     * and then 2 while detached replays only 2, with the userData and brandingInfo of that second
     * call.
     */
    @Override
    public void refreshControlsToOrderState(int orderState, UserData userData, BrandingInfo brandingInfo) {
        RefreshControlsToOrderStateCommand refreshControlsToOrderStateCommand = new RefreshControlsToOrderStateCommand(orderState, userData, brandingInfo);
        mViewCommands.beforeApply(refreshControlsToOrderStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshControlsToOrderState(orderState, userData, brandingInfo);
        }

        mViewCommands.afterApply(refreshControlsToOrderStateCommand);
    }

    /**
     * The field state holds the value passed as orderState. apply hands it back in the first
     * position, so the view sees the original argument.
     */
    public class RefreshControlsToOrderStateCommand extends ViewCommand<MapView> {
        public final int state;
        public final UserData userData;
        public final BrandingInfo brandingInfo;

        RefreshControlsToOrderStateCommand(int state, UserData userData, BrandingInfo brandingInfo) {
            super("refreshControlsToOrderState", AddToEndSingleStrategy.class);
            this.state = state;
            this.userData = userData;
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshControlsToOrderState(state, userData, brandingInfo);
        }
    }


    /**
     * One-shot. A fuel update raised while detached is replayed once, and multiple detached calls
     * replay in order.
     */
    @Override
    public void updateCarFuelInfo(CarData carData) {
        UpdateCarFuelInfoCommand updateCarFuelInfoCommand = new UpdateCarFuelInfoCommand(carData);
        mViewCommands.beforeApply(updateCarFuelInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.updateCarFuelInfo(carData);
        }

        mViewCommands.afterApply(updateCarFuelInfoCommand);
    }

    /**
     * carData is the reference passed in, so a replay shows its fields as they are when applied.
     */
    public class UpdateCarFuelInfoCommand extends ViewCommand<MapView> {
        public final CarData carData;

        UpdateCarFuelInfoCommand(CarData carData) {
            super("updateCarFuelInfo", OneExecutionStateStrategy.class);
            this.carData = carData;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateCarFuelInfo(carData);
        }
    }


    /**
     * One-shot selection. After delivery, a re-attached view is not re-selected unless the caller
     * repeats selectCar.
     */
    @Override
    public void selectCar(BrandingInfo brandingInfo, CarData car) {
        SelectCarCommand selectCarCommand = new SelectCarCommand(brandingInfo, car);
        mViewCommands.beforeApply(selectCarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.selectCar(brandingInfo, car);
        }

        mViewCommands.afterApply(selectCarCommand);
    }

    /**
     * Carries brandingInfo and car together so the replay selects with the same branding context
     * as the call.
     */
    public class SelectCarCommand extends ViewCommand<MapView> {
        public final BrandingInfo brandingInfo;
        public final CarData car;

        SelectCarCommand(BrandingInfo brandingInfo, CarData car) {
            super("selectCar", OneExecutionStateStrategy.class);
            this.brandingInfo = brandingInfo;
            this.car = car;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.selectCar(brandingInfo, car);
        }
    }


    /**
     * Delivered once per call, so each call made while detached is replayed.
     */
    @Override
    public void selectFuelStation(FuelStationData fuelStationData) {
        SelectFuelStationCommand selectFuelStationCommand = new SelectFuelStationCommand(fuelStationData);
        mViewCommands.beforeApply(selectFuelStationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.selectFuelStation(fuelStationData);
        }

        mViewCommands.afterApply(selectFuelStationCommand);
    }

    /**
     * apply repeats selectFuelStation with the stored fuelStationData reference.
     */
    public class SelectFuelStationCommand extends ViewCommand<MapView> {
        public final FuelStationData fuelStationData;

        SelectFuelStationCommand(FuelStationData fuelStationData) {
            super("selectFuelStation", OneExecutionStateStrategy.class);
            this.fuelStationData = fuelStationData;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.selectFuelStation(fuelStationData);
        }
    }


    /**
     * One-shot. The menu is disabled on the current views, or on the next view to attach if none
     * is present.
     */
    @Override
    public void disableNavigationMenu() {
        DisableNavigationMenuCommand disableNavigationMenuCommand = new DisableNavigationMenuCommand();
        mViewCommands.beforeApply(disableNavigationMenuCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.disableNavigationMenu();
        }

        mViewCommands.afterApply(disableNavigationMenuCommand);
    }

    /**
     * Has no arguments. A re-attached view does not receive it again after delivery.
     */
    public class DisableNavigationMenuCommand extends ViewCommand<MapView> {
        DisableNavigationMenuCommand() {
            super("disableNavigationMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.disableNavigationMenu();
        }
    }


    /**
     * The condition dialog is requested once per call. Calls while detached are held until a view
     * attaches.
     */
    @Override
    public void showCarConditionDialog() {
        ShowCarConditionDialogCommand showCarConditionDialogCommand = new ShowCarConditionDialogCommand();
        mViewCommands.beforeApply(showCarConditionDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showCarConditionDialog();
        }

        mViewCommands.afterApply(showCarConditionDialogCommand);
    }

    /**
     * apply repeats showCarConditionDialog on the given view.
     */
    public class ShowCarConditionDialogCommand extends ViewCommand<MapView> {
        ShowCarConditionDialogCommand() {
            super("showCarConditionDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCarConditionDialog();
        }
    }


    /**
     * paymentPageUri is forwarded unchanged. The card screen opens once per call, on delivery or
     * on the next attach.
     */
    @Override
    public void showAttachCardScreen(String paymentPageUri) {
        ShowAttachCardScreenCommand showAttachCardScreenCommand = new ShowAttachCardScreenCommand(paymentPageUri);
        mViewCommands.beforeApply(showAttachCardScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showAttachCardScreen(paymentPageUri);
        }

        mViewCommands.afterApply(showAttachCardScreenCommand);
    }

    /**
     * Holds the URI string exactly as passed, including null.
     */
    public class ShowAttachCardScreenCommand extends ViewCommand<MapView> {
        public final String paymentPageUri;

        ShowAttachCardScreenCommand(String paymentPageUri) {
            super("showAttachCardScreen", OneExecutionStateStrategy.class);
            this.paymentPageUri = paymentPageUri;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showAttachCardScreen(paymentPageUri);
        }
    }


    /**
     * One-shot success signal. It reaches views attached now, or the first view to attach if none
     * are.
     */
    @Override
    public void attachCardSuccess() {
        AttachCardSuccessCommand attachCardSuccessCommand = new AttachCardSuccessCommand();
        mViewCommands.beforeApply(attachCardSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.attachCardSuccess();
        }

        mViewCommands.afterApply(attachCardSuccessCommand);
    }

    /**
     * Argument-free. apply repeats attachCardSuccess.
     */
    public class AttachCardSuccessCommand extends ViewCommand<MapView> {
        AttachCardSuccessCommand() {
            super("attachCardSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.attachCardSuccess();
        }
    }


    /**
     * AddToEndSingleStrategy keeps only the newest loading flag. showMapLoading(true) then
     * showMapLoading(false) while detached replays just false.
     */
    @Override
    public void showMapLoading(boolean isLoading) {
        ShowMapLoadingCommand showMapLoadingCommand = new ShowMapLoadingCommand(isLoading);
        mViewCommands.beforeApply(showMapLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showMapLoading(isLoading);
        }

        mViewCommands.afterApply(showMapLoadingCommand);
    }

    /**
     * Stays queued after delivery, so every re-attach re-applies the latest isLoading value.
     */
    public class ShowMapLoadingCommand extends ViewCommand<MapView> {
        public final boolean isLoading;

        ShowMapLoadingCommand(boolean isLoading) {
            super("showMapLoading", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showMapLoading(isLoading);
        }
    }


    /**
     * The tutorial is shown once per call. It is not shown again on re-attach after a successful
     * delivery.
     */
    @Override
    public void showTutorial() {
        ShowTutorialCommand showTutorialCommand = new ShowTutorialCommand();
        mViewCommands.beforeApply(showTutorialCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showTutorial();
        }

        mViewCommands.afterApply(showTutorialCommand);
    }

    /**
     * apply repeats showTutorial on the view handed to it.
     */
    public class ShowTutorialCommand extends ViewCommand<MapView> {
        ShowTutorialCommand() {
            super("showTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showTutorial();
        }
    }


    /**
     * personalAccountUrl is forwarded unchanged to each attached view, or held for the next
     * attach.
     */
    @Override
    public void showPersonalAccountPage(String personalAccountUrl) {
        ShowPersonalAccountPageCommand showPersonalAccountPageCommand = new ShowPersonalAccountPageCommand(personalAccountUrl);
        mViewCommands.beforeApply(showPersonalAccountPageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showPersonalAccountPage(personalAccountUrl);
        }

        mViewCommands.afterApply(showPersonalAccountPageCommand);
    }

    /**
     * Holds the URL string as given.
     */
    public class ShowPersonalAccountPageCommand extends ViewCommand<MapView> {
        public final String personalAccountUrl;

        ShowPersonalAccountPageCommand(String personalAccountUrl) {
            super("showPersonalAccountPage", OneExecutionStateStrategy.class);
            this.personalAccountUrl = personalAccountUrl;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showPersonalAccountPage(personalAccountUrl);
        }
    }


    /**
     * One-shot despite carrying a visibility flag. The view keeps the last delivered value only if
     * it tracks it itself.
     */
    @Override
    public void showTechMenu(boolean isNeedShow) {
        ShowTechMenuCommand showTechMenuCommand = new ShowTechMenuCommand(isNeedShow);
        mViewCommands.beforeApply(showTechMenuCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showTechMenu(isNeedShow);
        }

        mViewCommands.afterApply(showTechMenuCommand);
    }

    /**
     * isNeedShow is fixed at construction and replayed as given.
     */
    public class ShowTechMenuCommand extends ViewCommand<MapView> {
        public final boolean isNeedShow;

        ShowTechMenuCommand(boolean isNeedShow) {
            super("showTechMenu", OneExecutionStateStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showTechMenu(isNeedShow);
        }
    }


    /**
     * One-shot. The timer start is delivered once per call.
     */
    @Override
    public void showFreeBookTimer(OrderData orderData) {
        ShowFreeBookTimerCommand showFreeBookTimerCommand = new ShowFreeBookTimerCommand(orderData);
        mViewCommands.beforeApply(showFreeBookTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showFreeBookTimer(orderData);
        }

        mViewCommands.afterApply(showFreeBookTimerCommand);
    }

    /**
     * Stores the OrderData reference for a delayed replay.
     */
    public class ShowFreeBookTimerCommand extends ViewCommand<MapView> {
        public final OrderData orderData;

        ShowFreeBookTimerCommand(OrderData orderData) {
            super("showFreeBookTimer", OneExecutionStateStrategy.class);
            this.orderData = orderData;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showFreeBookTimer(orderData);
        }
    }


    /**
     * Both values are delivered together once. Calls while detached are replayed in order.
     */
    @Override
    public void showOverrun(OrderData orderData, BrandingInfo brandingInfo) {
        ShowOverrunCommand showOverrunCommand = new ShowOverrunCommand(orderData, brandingInfo);
        mViewCommands.beforeApply(showOverrunCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showOverrun(orderData, brandingInfo);
        }

        mViewCommands.afterApply(showOverrunCommand);
    }

    /**
     * The field order holds the value passed as orderData. apply hands order and brandingInfo back
     * in their original positions.
     */
    public class ShowOverrunCommand extends ViewCommand<MapView> {
        public final OrderData order;
        public final BrandingInfo brandingInfo;

        ShowOverrunCommand(OrderData order, BrandingInfo brandingInfo) {
            super("showOverrun", OneExecutionStateStrategy.class);
            this.order = order;
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showOverrun(order, brandingInfo);
        }
    }


    /**
     * One-shot hide call. If showOverrun and hideOverrun are both made while detached, they replay
     * in call order, so the view ends hidden.
     */
    @Override
    public void hideOverrun(BrandingInfo brandingInfo) {
        HideOverrunCommand hideOverrunCommand = new HideOverrunCommand(brandingInfo);
        mViewCommands.beforeApply(hideOverrunCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.hideOverrun(brandingInfo);
        }

        mViewCommands.afterApply(hideOverrunCommand);
    }

    /**
     * Keeps the brandingInfo given to hideOverrun.
     */
    public class HideOverrunCommand extends ViewCommand<MapView> {
        public final BrandingInfo brandingInfo;

        HideOverrunCommand(BrandingInfo brandingInfo) {
            super("hideOverrun", OneExecutionStateStrategy.class);
            this.brandingInfo = brandingInfo;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideOverrun(brandingInfo);
        }
    }


    /**
     * The completion screen is requested once per call and held for the next attach if no view is
     * present.
     */
    @Override
    public void showOrderCompleteScreen(RentReport rentReport) {
        ShowOrderCompleteScreenCommand showOrderCompleteScreenCommand = new ShowOrderCompleteScreenCommand(rentReport);
        mViewCommands.beforeApply(showOrderCompleteScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showOrderCompleteScreen(rentReport);
        }

        mViewCommands.afterApply(showOrderCompleteScreenCommand);
    }

    /**
     * rentReport is stored by reference and passed back unchanged on apply.
     */
    public class ShowOrderCompleteScreenCommand extends ViewCommand<MapView> {
        public final RentReport rentReport;

        ShowOrderCompleteScreenCommand(RentReport rentReport) {
            super("showOrderCompleteScreen", OneExecutionStateStrategy.class);
            this.rentReport = rentReport;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showOrderCompleteScreen(rentReport);
        }
    }


    /**
     * Argument-free dialog request, delivered once.
     */
    @Override
    public void showRatePickDialog() {
        ShowRatePickDialogCommand showRatePickDialogCommand = new ShowRatePickDialogCommand();
        mViewCommands.beforeApply(showRatePickDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showRatePickDialog();
        }

        mViewCommands.afterApply(showRatePickDialogCommand);
    }

    /**
     * apply repeats showRatePickDialog.
     */
    public class ShowRatePickDialogCommand extends ViewCommand<MapView> {
        ShowRatePickDialogCommand() {
            super("showRatePickDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showRatePickDialog();
        }
    }


    /**
     * The int overload of showAlert. It is one-shot and shares the tag "showAlert" with the String
     * overload, but uses its own command class.
     */
    @Override
    public void showAlert(int alertType, int messageColor) {
        ShowAlertCommand showAlertCommand = new ShowAlertCommand(alertType, messageColor);
        mViewCommands.beforeApply(showAlertCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showAlert(alertType, messageColor);
        }

        mViewCommands.afterApply(showAlertCommand);
    }

    /**
     * The field messageCode holds the value passed as alertType, and the field alertType holds
     * messageColor. apply passes them back in the same order, so the view receives the original
     * pair.
     */
    public class ShowAlertCommand extends ViewCommand<MapView> {
        public final int messageCode;
        public final int alertType;

        ShowAlertCommand(int messageCode, int alertType) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.messageCode = messageCode;
            this.alertType = alertType;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showAlert(messageCode, alertType);
        }
    }


    /**
     * The String overload of showAlert, with its own command class so each queued alert replays
     * with the right argument types.
     */
    @Override
    public void showAlert(String message) {
        ShowAlert1Command showAlert1Command = new ShowAlert1Command(message);
        mViewCommands.beforeApply(showAlert1Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showAlert(message);
        }

        mViewCommands.afterApply(showAlert1Command);
    }

    /**
     * Its tag equals ShowAlertCommand's. The two are told apart only by their class.
     */
    public class ShowAlert1Command extends ViewCommand<MapView> {
        public final String message;

        ShowAlert1Command(String message) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showAlert(message);
        }
    }


    /**
     * One-shot. All three arguments are held together and replayed in their original order.
     */
    @Override
    public void showCheckDocumentsDialog(CarData carData, String message, String supportNumber) {
        ShowCheckDocumentsDialogCommand showCheckDocumentsDialogCommand = new ShowCheckDocumentsDialogCommand(carData, message, supportNumber);
        mViewCommands.beforeApply(showCheckDocumentsDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showCheckDocumentsDialog(carData, message, supportNumber);
        }

        mViewCommands.afterApply(showCheckDocumentsDialogCommand);
    }

    /**
     * supportPhoneNumber holds the value passed as message, and telegramContact holds
     * supportNumber. apply passes them back in that order, so showCheckDocumentsDialog receives
     * its arguments unchanged.
     */
    public class ShowCheckDocumentsDialogCommand extends ViewCommand<MapView> {
        public final CarData carData;
        public final String supportPhoneNumber;
        public final String telegramContact;

        ShowCheckDocumentsDialogCommand(CarData carData, String supportPhoneNumber, String telegramContact) {
            super("showCheckDocumentsDialog", OneExecutionStateStrategy.class);
            this.carData = carData;
            this.supportPhoneNumber = supportPhoneNumber;
            this.telegramContact = telegramContact;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCheckDocumentsDialog(carData, supportPhoneNumber, telegramContact);
        }
    }


    /**
     * One-shot alert. Both strings are forwarded as given.
     */
    @Override
    public void showNoCardsAlert(String supportNumber, String messageCode) {
        ShowNoCardsAlertCommand showNoCardsAlertCommand = new ShowNoCardsAlertCommand(supportNumber, messageCode);
        mViewCommands.beforeApply(showNoCardsAlertCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showNoCardsAlert(supportNumber, messageCode);
        }

        mViewCommands.afterApply(showNoCardsAlertCommand);
    }

    /**
     * The field message holds supportNumber and the field paymentUri holds messageCode. apply
     * returns them in the same positions.
     */
    public class ShowNoCardsAlertCommand extends ViewCommand<MapView> {
        public final String message;
        public final String paymentUri;

        ShowNoCardsAlertCommand(String message, String paymentUri) {
            super("showNoCardsAlert", OneExecutionStateStrategy.class);
            this.message = message;
            this.paymentUri = paymentUri;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showNoCardsAlert(message, paymentUri);
        }
    }


    /**
     * Each message is shown once per call. Messages sent while detached queue up and replay in
     * order.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(message);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showMessage(message);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    /**
     * Holds the message string as passed.
     */
    public class ShowMessageCommand extends ViewCommand<MapView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showMessage(message);
        }
    }


    /**
     * AddToEndSingleStrategy keeps only the newest flag. A re-attached view is restored to the
     * last loading state rather than replaying every toggle.
     */
    @Override
    public void showLoading(boolean isNeedShow) {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand(isNeedShow);
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showLoading(isNeedShow);
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    /**
     * Remains queued after delivery so the latest isNeedShow is re-applied on each attach.
     */
    public class ShowLoadingCommand extends ViewCommand<MapView> {
        public final boolean isNeedShow;

        ShowLoadingCommand(boolean isNeedShow) {
            super("showLoading", AddToEndSingleStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showLoading(isNeedShow);
        }
    }


    /**
     * One-shot toggle, so a view that attaches after delivery does not receive it.
     */
    @Override
    public void enableBetaFunctions(boolean isEnabled) {
        EnableBetaFunctionsCommand enableBetaFunctionsCommand = new EnableBetaFunctionsCommand(isEnabled);
        mViewCommands.beforeApply(enableBetaFunctionsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.enableBetaFunctions(isEnabled);
        }

        mViewCommands.afterApply(enableBetaFunctionsCommand);
    }

    /**
     * isEnabled is fixed at construction.
     */
    public class EnableBetaFunctionsCommand extends ViewCommand<MapView> {
        public final boolean isEnabled;

        EnableBetaFunctionsCommand(boolean isEnabled) {
            super("enableBetaFunctions", OneExecutionStateStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.enableBetaFunctions(isEnabled);
        }
    }


    /**
     * Requests the refuelling screen once per call.
     */
    @Override
    public void showRefuelingScreen() {
        ShowRefuelingScreenCommand showRefuelingScreenCommand = new ShowRefuelingScreenCommand();
        mViewCommands.beforeApply(showRefuelingScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showRefuelingScreen();
        }

        mViewCommands.afterApply(showRefuelingScreenCommand);
    }

    /**
     * apply repeats showRefuelingScreen.
     */
    public class ShowRefuelingScreenCommand extends ViewCommand<MapView> {
        ShowRefuelingScreenCommand() {
            super("showRefuelingScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showRefuelingScreen();
        }
    }


    /**
     * One-shot visibility flag. Each detached call is replayed in order, so the last call made
     * wins on attach.
     */
    @Override
    public void showTaxiButton(boolean isNeedShow) {
        ShowTaxiButtonCommand showTaxiButtonCommand = new ShowTaxiButtonCommand(isNeedShow);
        mViewCommands.beforeApply(showTaxiButtonCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showTaxiButton(isNeedShow);
        }

        mViewCommands.afterApply(showTaxiButtonCommand);
    }

    /**
     * isNeedShow is stored as passed.
     */
    public class ShowTaxiButtonCommand extends ViewCommand<MapView> {
        public final boolean isNeedShow;

        ShowTaxiButtonCommand(boolean isNeedShow) {
            super("showTaxiButton", OneExecutionStateStrategy.class);
            this.isNeedShow = isNeedShow;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showTaxiButton(isNeedShow);
        }
    }


    /**
     * AddToEndSingleStrategy keeps only the latest control state, which is re-applied on every
     * attach.
     */
    @Override
    public void setBluetoothControlState(int enableOnlyConnect) {
        SetBluetoothControlStateCommand setBluetoothControlStateCommand = new SetBluetoothControlStateCommand(enableOnlyConnect);
        mViewCommands.beforeApply(setBluetoothControlStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.setBluetoothControlState(enableOnlyConnect);
        }

        mViewCommands.afterApply(setBluetoothControlStateCommand);
    }

    /**
     * The field state holds the value passed as enableOnlyConnect and is returned unchanged by
     * apply.
     */
    public class SetBluetoothControlStateCommand extends ViewCommand<MapView> {
        public final int state;

        SetBluetoothControlStateCommand(int state) {
            super("setBluetoothControlState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setBluetoothControlState(state);
        }
    }


    /**
     * One-shot error report. The int is forwarded as given.
     */
    @Override
    public void showCarBluetoothError(int error) {
        ShowCarBluetoothErrorCommand showCarBluetoothErrorCommand = new ShowCarBluetoothErrorCommand(error);
        mViewCommands.beforeApply(showCarBluetoothErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showCarBluetoothError(error);
        }

        mViewCommands.afterApply(showCarBluetoothErrorCommand);
    }

    /**
     * errorCode holds the value passed as error.
     */
    public class ShowCarBluetoothErrorCommand extends ViewCommand<MapView> {
        public final int errorCode;

        ShowCarBluetoothErrorCommand(int errorCode) {
            super("showCarBluetoothError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCarBluetoothError(errorCode);
        }
    }


    /**
     * Asks the view once per call. A request made while detached is raised by the first view to
     * attach.
     */
    @Override
    public void requestBluetoothPermission() {
        RequestBluetoothPermissionCommand requestBluetoothPermissionCommand = new RequestBluetoothPermissionCommand();
        mViewCommands.beforeApply(requestBluetoothPermissionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.requestBluetoothPermission();
        }

        mViewCommands.afterApply(requestBluetoothPermissionCommand);
    }

    /**
     * Argument-free. apply repeats requestBluetoothPermission.
     */
    public class RequestBluetoothPermissionCommand extends ViewCommand<MapView> {
        RequestBluetoothPermissionCommand() {
            super("requestBluetoothPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.requestBluetoothPermission();
        }
    }


    /**
     * Same one-shot delivery as the permission request above.
     */
    @Override
    public void requestEnableLocation() {
        RequestEnableLocationCommand requestEnableLocationCommand = new RequestEnableLocationCommand();
        mViewCommands.beforeApply(requestEnableLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.requestEnableLocation();
        }

        mViewCommands.afterApply(requestEnableLocationCommand);
    }

    /**
     * apply repeats requestEnableLocation.
     */
    public class RequestEnableLocationCommand extends ViewCommand<MapView> {
        RequestEnableLocationCommand() {
            super("requestEnableLocation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.requestEnableLocation();
        }
    }


    /**
     * AddToEndSingleStrategy keeps only the newest car list. A re-attached view redraws from that
     * list, not from every earlier refresh.
     */
    @Override
    public void refreshCars(List<CarData> cars) {
        RefreshCarsCommand refreshCarsCommand = new RefreshCarsCommand(cars);
        mViewCommands.beforeApply(refreshCarsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshCars(cars);
        }

        mViewCommands.afterApply(refreshCarsCommand);
    }

    /**
     * cars is kept by reference, so changes made to the list after the call show up in a later
     * replay.
     */
    public class RefreshCarsCommand extends ViewCommand<MapView> {
        public final List<CarData> cars;

        RefreshCarsCommand(List<CarData> cars) {
            super("refreshCars", AddToEndSingleStrategy.class);
            this.cars = cars;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshCars(cars);
        }
    }


    /**
     * Newest list only, replayed on each attach like refreshCars.
     */
    @Override
    public void refreshPlaces(List<Place> markers) {
        RefreshPlacesCommand refreshPlacesCommand = new RefreshPlacesCommand(markers);
        mViewCommands.beforeApply(refreshPlacesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshPlaces(markers);
        }

        mViewCommands.afterApply(refreshPlacesCommand);
    }

    /**
     * markers is stored by reference as passed.
     */
    public class RefreshPlacesCommand extends ViewCommand<MapView> {
        public final List<Place> markers;

        RefreshPlacesCommand(List<Place> markers) {
            super("refreshPlaces", AddToEndSingleStrategy.class);
            this.markers = markers;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshPlaces(markers);
        }
    }


    /**
     * Newest zone list only, re-applied on each attach.
     */
    @Override
    public void refreshDriveZones(List<Zone> zones) {
        RefreshDriveZonesCommand refreshDriveZonesCommand = new RefreshDriveZonesCommand(zones);
        mViewCommands.beforeApply(refreshDriveZonesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshDriveZones(zones);
        }

        mViewCommands.afterApply(refreshDriveZonesCommand);
    }

    /**
     * zones is stored by reference.
     */
    public class RefreshDriveZonesCommand extends ViewCommand<MapView> {
        public final List<Zone> zones;

        RefreshDriveZonesCommand(List<Zone> zones) {
            super("refreshDriveZones", AddToEndSingleStrategy.class);
            this.zones = zones;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshDriveZones(zones);
        }
    }


    /**
     * Both lists belong to one command, so a newer call replaces them together and a replay never
     * mixes lists from different calls.
     */
    @Override
    public void refreshRentEndZones(List<Zone> rentEndZones, List<Zone> forbiddenZones) {
        RefreshRentEndZonesCommand refreshRentEndZonesCommand = new RefreshRentEndZonesCommand(rentEndZones, forbiddenZones);
        mViewCommands.beforeApply(refreshRentEndZonesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshRentEndZones(rentEndZones, forbiddenZones);
        }

        mViewCommands.afterApply(refreshRentEndZonesCommand);
    }

    /**
     * rentEndZones and forbiddenZones keep their argument order for apply.
     */
    public class RefreshRentEndZonesCommand extends ViewCommand<MapView> {
        public final List<Zone> rentEndZones;
        public final List<Zone> forbiddenZones;

        RefreshRentEndZonesCommand(List<Zone> rentEndZones, List<Zone> forbiddenZones) {
            super("refreshRentEndZones", AddToEndSingleStrategy.class);
            this.rentEndZones = rentEndZones;
            this.forbiddenZones = forbiddenZones;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshRentEndZones(rentEndZones, forbiddenZones);
        }
    }


    /**
     * Newest station list only, re-applied on attach.
     */
    @Override
    public void refreshFuelStation(List<FuelStationData> zones) {
        RefreshFuelStationCommand refreshFuelStationCommand = new RefreshFuelStationCommand(zones);
        mViewCommands.beforeApply(refreshFuelStationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.refreshFuelStation(zones);
        }

        mViewCommands.afterApply(refreshFuelStationCommand);
    }

    /**
     * The field is named zones but holds FuelStationData items, passed back unchanged.
     */
    public class RefreshFuelStationCommand extends ViewCommand<MapView> {
        public final List<FuelStationData> zones;

        RefreshFuelStationCommand(List<FuelStationData> zones) {
            super("refreshFuelStation", AddToEndSingleStrategy.class);
            this.zones = zones;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.refreshFuelStation(zones);
        }
    }


    /**
     * One-shot route draw, so a route is not redrawn on re-attach after delivery.
     */
    @Override
    public void showWalkRoute(Route route) {
        ShowWalkRouteCommand showWalkRouteCommand = new ShowWalkRouteCommand(route);
        mViewCommands.beforeApply(showWalkRouteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showWalkRoute(route);
        }

        mViewCommands.afterApply(showWalkRouteCommand);
    }

    /**
     * route is stored by reference.
     */
    public class ShowWalkRouteCommand extends ViewCommand<MapView> {
        public final Route route;

        ShowWalkRouteCommand(Route route) {
            super("showWalkRoute", OneExecutionStateStrategy.class);
            this.route = route;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showWalkRoute(route);
        }
    }


    /**
     * One-shot camera move. Each detached call replays in order, so the last focus call made
     * decides where the map ends up.
     */
    @Override
    public void focusArea(List<Coordinates> coordinates) {
        FocusAreaCommand focusAreaCommand = new FocusAreaCommand(coordinates);
        mViewCommands.beforeApply(focusAreaCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.focusArea(coordinates);
        }

        mViewCommands.afterApply(focusAreaCommand);
    }

    /**
     * coordinates is the list passed in, unchanged.
     */
    public class FocusAreaCommand extends ViewCommand<MapView> {
        public final List<Coordinates> coordinates;

        FocusAreaCommand(List<Coordinates> coordinates) {
            super("focusArea", OneExecutionStateStrategy.class);
            this.coordinates = coordinates;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.focusArea(coordinates);
        }
    }


    /**
     * One-shot like focusArea.
     */
    @Override
    public void focusInitial(List<Coordinates> coordinates) {
        FocusInitialCommand focusInitialCommand = new FocusInitialCommand(coordinates);
        mViewCommands.beforeApply(focusInitialCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.focusInitial(coordinates);
        }

        mViewCommands.afterApply(focusInitialCommand);
    }

    /**
     * Holds the coordinate list by reference.
     */
    public class FocusInitialCommand extends ViewCommand<MapView> {
        public final List<Coordinates> coordinates;

        FocusInitialCommand(List<Coordinates> coordinates) {
            super("focusInitial", OneExecutionStateStrategy.class);
            this.coordinates = coordinates;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.focusInitial(coordinates);
        }
    }


    /**
     * One-shot camera fit to a route's points.
     */
    @Override
    public void focusRoute(List<Coordinates> coordinates) {
        FocusRouteCommand focusRouteCommand = new FocusRouteCommand(coordinates);
        mViewCommands.beforeApply(focusRouteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.focusRoute(coordinates);
        }

        mViewCommands.afterApply(focusRouteCommand);
    }

    /**
     * apply passes the same list back to focusRoute.
     */
    public class FocusRouteCommand extends ViewCommand<MapView> {
        public final List<Coordinates> coordinates;

        FocusRouteCommand(List<Coordinates> coordinates) {
            super("focusRoute", OneExecutionStateStrategy.class);
            this.coordinates = coordinates;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.focusRoute(coordinates);
        }
    }


    /**
     * The point and zoom level are delivered together once per call.
     */
    @Override
    public void focusPoint(Coordinates coordinates, MapViewWrapper.ZoomLevel zoomLevel) {
        FocusPointCommand focusPointCommand = new FocusPointCommand(coordinates, zoomLevel);
        mViewCommands.beforeApply(focusPointCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.focusPoint(coordinates, zoomLevel);
        }

        mViewCommands.afterApply(focusPointCommand);
    }

    /**
     * zoomLevel is a MapViewWrapper.ZoomLevel value stored as given.
     */
    public class FocusPointCommand extends ViewCommand<MapView> {
        public final Coordinates coordinates;
        public final MapViewWrapper.ZoomLevel zoomLevel;

        FocusPointCommand(Coordinates coordinates, MapViewWrapper.ZoomLevel zoomLevel) {
            super("focusPoint", OneExecutionStateStrategy.class);
            this.coordinates = coordinates;
            this.zoomLevel = zoomLevel;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.focusPoint(coordinates, zoomLevel);
        }
    }


    /**
     * One-shot. The float is forwarded unchanged, with no range check here.
     */
    @Override
    public void setMapZoom(float userMapZoomLevel) {
        SetMapZoomCommand setMapZoomCommand = new SetMapZoomCommand(userMapZoomLevel);
        mViewCommands.beforeApply(setMapZoomCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.setMapZoom(userMapZoomLevel);
        }

        mViewCommands.afterApply(setMapZoomCommand);
    }

    /**
     * userMapZoomLevel is fixed at construction.
     */
    public class SetMapZoomCommand extends ViewCommand<MapView> {
        public final float userMapZoomLevel;

        SetMapZoomCommand(float userMapZoomLevel) {
            super("setMapZoom", OneExecutionStateStrategy.class);
            this.userMapZoomLevel = userMapZoomLevel;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setMapZoom(userMapZoomLevel);
        }
    }


    /**
     * Hides the timer once per call. It is not repeated on re-attach.
     */
    @Override
    public void hideValidationTimer() {
        HideValidationTimerCommand hideValidationTimerCommand = new HideValidationTimerCommand();
        mViewCommands.beforeApply(hideValidationTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.hideValidationTimer();
        }

        mViewCommands.afterApply(hideValidationTimerCommand);
    }

    /**
     * apply repeats hideValidationTimer.
     */
    public class HideValidationTimerCommand extends ViewCommand<MapView> {
        HideValidationTimerCommand() {
            super("hideValidationTimer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideValidationTimer();
        }
    }


    /**
     * One-shot. The string list is forwarded by reference.
     */
    @Override
    public void showCarsWithFilters(List<String> cars) {
        ShowCarsWithFiltersCommand showCarsWithFiltersCommand = new ShowCarsWithFiltersCommand(cars);
        mViewCommands.beforeApply(showCarsWithFiltersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.showCarsWithFilters(cars);
        }

        mViewCommands.afterApply(showCarsWithFiltersCommand);
    }

    /**
     * Holds cars, a list of strings, exactly as passed.
     */
    public class ShowCarsWithFiltersCommand extends ViewCommand<MapView> {
        public final List<String> cars;

        ShowCarsWithFiltersCommand(List<String> cars) {
            super("showCarsWithFilters", OneExecutionStateStrategy.class);
            this.cars = cars;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCarsWithFilters(cars);
        }
    }


    /**
     * One-shot, so each call reaches the view once, even if made while detached.
     */
    @Override
    public void logBook(String s) {
        LogBookCommand logBookCommand = new LogBookCommand(s);
        mViewCommands.beforeApply(logBookCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.logBook(s);
        }

        mViewCommands.afterApply(logBookCommand);
    }

    /**
     * The field id holds the value passed as s.
     */
    public class LogBookCommand extends ViewCommand<MapView> {
        public final String id;

        LogBookCommand(String id) {
            super("logBook", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.logBook(id);
        }
    }


    /**
     * One-shot stop signal.
     */
    @Override
    public void stopTimer() {
        StopTimerCommand stopTimerCommand = new StopTimerCommand();
        mViewCommands.beforeApply(stopTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.stopTimer();
        }

        mViewCommands.afterApply(stopTimerCommand);
    }

    /**
     * apply repeats stopTimer.
     */
    public class StopTimerCommand extends ViewCommand<MapView> {
        StopTimerCommand() {
            super("stopTimer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.stopTimer();
        }
    }


    /**
     * Delivered once per call with the type and car paired.
     */
    @Override
    public void log(int type, CarData carData) {
        LogCommand logCommand = new LogCommand(type, carData);
        mViewCommands.beforeApply(logCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.log(type, carData);
        }

        mViewCommands.afterApply(logCommand);
    }

    /**
     * type and carData keep the argument order of log.
     */
    public class LogCommand extends ViewCommand<MapView> {
        public final int type;
        public final CarData carData;

        LogCommand(int type, CarData carData) {
            super("log", OneExecutionStateStrategy.class);
            this.type = type;
            this.carData = carData;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.log(type, carData);
        }
    }


    /**
     * One-shot. The city list, Global and ConfigRepository are handed to the view together, so a
     * view attaching after delivery does not receive the config again.
     */
    @Override
    public void setMapConfig(List<MapPresenterKt.City> cities, Global global, ConfigRepository configRepository) {
        SetMapConfigCommand setMapConfigCommand = new SetMapConfigCommand(cities, global, configRepository);
        mViewCommands.beforeApply(setMapConfigCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.setMapConfig(cities, global, configRepository);
        }

        mViewCommands.afterApply(setMapConfigCommand);
    }

    /**
     * configRepository is carried by reference like the other fields, so the view receives the
     * same repository instance.
     */
    public class SetMapConfigCommand extends ViewCommand<MapView> {
        public final List<MapPresenterKt.City> cities;
        public final Global global;
        public final ConfigRepository configRepository;

        SetMapConfigCommand(List<MapPresenterKt.City> cities, Global global, ConfigRepository configRepository) {
            super("setMapConfig", OneExecutionStateStrategy.class);
            this.cities = cities;
            this.global = global;
            this.configRepository = configRepository;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setMapConfig(cities, global, configRepository);
        }
    }


    /**
     * One-shot. A later attach does not restore the selection once it has been delivered.
     */
    @Override
    public void setSelectedCar(CarData selectedCar) {
        SetSelectedCarCommand setSelectedCarCommand = new SetSelectedCarCommand(selectedCar);
        mViewCommands.beforeApply(setSelectedCarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MapView mView : mViews) {
            mView.setSelectedCar(selectedCar);
        }

        mViewCommands.afterApply(setSelectedCarCommand);
    }

    /**
     * selectedCar is stored as passed, including null.
     */
    public class SetSelectedCarCommand extends ViewCommand<MapView> {
        public final CarData selectedCar;

        SetSelectedCarCommand(CarData selectedCar) {
            super("setSelectedCar", OneExecutionStateStrategy.class);
            this.selectedCar = selectedCar;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setSelectedCar(selectedCar);
        }
    }

}
