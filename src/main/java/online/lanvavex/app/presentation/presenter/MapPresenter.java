/*
 * Drives the map screen: it turns user actions into booking, rent, payment and Bluetooth calls,
 * and pushes each result to the MapView through getViewState(). Several fields hold state across
 * these calls: the selected car (kept in MapPresenterKt), the chosen rate pack id, the isAbonement
 * flag, the car condition, the damage photos and the branding info cached in onAttach. The view
 * should call onAttach after the first attach, because onAttach loads branding, starts the refresh
 * schedule and subscribes to network changes. Each successful rent step calls
 * refreshOrderStateDelegate to reset the controls and refreshData to reload zones, places, cars
 * and user data. onDestroy releases the subscriptions and the scheduler.
 */
package online.lanvavex.app.presentation.presenter;

import android.location.Location;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;
import com.crashlytics.android.Crashlytics;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.Constants;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CarBluetoothState;
import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.DataModels.Global;
import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.DataModels.RentReport;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.DataModels.Zone;
import online.lanvavex.app.DebugMessages;
import online.lanvavex.app.ShowUrlService;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.FeaturesManager;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.executor.Scheduler;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.CarsRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.FuelStationRepository;
import online.lanvavex.app.data.repository.PlacesRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.data.repository.ZonesRepository;
import online.lanvavex.app.domain.interactor.AccountValidationWaitingUseCase;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.CarBookingInteractor;
import online.lanvavex.app.domain.interactor.CheckPenaltyUseCase;
import online.lanvavex.app.domain.interactor.LogoutUseCase;
import online.lanvavex.app.domain.interactor.PayDebtUseCase;
import online.lanvavex.app.presentation.view.MapView;
import online.lanvavex.app.utils.KotlinUtils;
import online.lanvavex.app.widgets.map.MapViewWrapper;
import online.lanvavex.app.widgets.map.model.Route;

/**
 * Implements NetworkConnectivityService.Observer so that, once onAttach subscribes it,
 * connectivity changes reach onNetworkStateChange. That method can stop the refresh schedule or
 * restart it.
 */
public class MapPresenter extends MvpPresenter<MapView> implements NetworkConnectivityService.Observer {

    /**
     * Collects the messages written by logCar. Each MissingCarException takes the collected text
     * as its message and then replaces the builder with an empty one, so every report holds only
     * the entries logged since the previous report.
     */
    private StringBuilder carLogBuilder = new StringBuilder();
    // Данные брендирования
    private BrandingInfo mBrandingSettings;
    /**
     * Set by onFuelStationSelected and by onFuelStationMarkerClick; only the marker path also
     * passes it to the view.
     */
    private FuelStationData mSelectedFuelStation;
    /**
     * Public so the view can add photos. The list is passed to startRent and finishRent, and it is
     * cleared only after finishRent succeeds.
     */
    public List<Uri> mDamagePhotos = new ArrayList<>();
    public ConfigRepository mConfigRepository;
    AttachBankCardUseCase mAttachBankCardUseCase;
    // Выбранный тип аренды
    public boolean isAbonement = false;
    /**
     * An empty string means no rate pack is chosen. It is set by onRatePicked, by refreshUserData
     * from the car ticket and by a booking success that returns a rate pack id. It is reset to
     * empty after a rent starts or finishes successfully, and after a failed start unless
     * isAbonement is set.
     */
    String mSelectedRatePackId = "";
    private UserSettingsRepository mUserSettingsRepository;

    BrandingDataRepository mBrandingDataRepository;
    SessionRepository mSessionRepository;
    private CheckPenaltyUseCase mCheckPenaltyUseCase;
    private CarBookingInteractor mCarBookingInteractor;
    private Scheduler mRefreshScheduler;
    /**
     * Set in onAttach. When true, the navigation menu is disabled, the controls are drawn in state
     * 0 and the tutorial and special functions are skipped.
     */
    boolean mIsPreviewMode;
    private PlacesRepository mPlacesRepository;
    private ZonesRepository mZonesRepository;
    private CarsRepository mCarsRepository;
    private FuelStationRepository mFuelStationRepository;
    private PayDebtUseCase mPayDebtUseCase;
    /**
     * Public so the car-condition dialog can fill it. It is passed to startRent and finishRent and
     * set back to null after either succeeds.
     */
    public CarCondition mCarCondition;
    private NetworkConnectivityService mNetworkConnectivityService;
    private AccountValidationWaitingUseCase mAccountValidationWaitingUseCase;
    private AnalyticAggregator mAnalyticAggregator;
    private LogoutUseCase mLogoutUseCase;
    private CarBluetoothController mCarBluetoothController;
    /**
     * The last connection code sent to the view by the observer below: 0 from onUnavailable, 1
     * from onDisconnect and 2 from onConnecting. onOpenCloseCarClick passes it to
     * showConfirmDialog.
     */
    private int mCurrentBluetoothState;

    /**
     * Forwards Bluetooth controller events to the view. It is subscribed in onFirstViewAttach,
     * after a successful startCarRent and after the permission is granted. It is unsubscribed
     * after a successful finishRent and in onDestroy.
     */
    private final CarBluetoothController.Observer mBluetoothObserver = new CarBluetoothController.Observer() {
        @Override
        public void onConnecting() {
            getViewState().setBluetoothControlState(2);
            mCurrentBluetoothState = 2;
        }

        @Override
        public void onDisconnect() {
            getViewState().setBluetoothControlState(1);
            mCurrentBluetoothState = 1;
        }

        @Override
        public void onUnavailable() {
            getViewState().setBluetoothControlState(0);
            mCurrentBluetoothState = 0;
        }

        // The view gets control state 3, but mCurrentBluetoothState keeps its previous connection
        // code. Confirm dialogs therefore still receive the last connect or disconnect value.
        @Override
        public void onCarStateChanged(CarBluetoothState state) {
            getViewState().setBluetoothControlState(3);
        }

        @Override
        public void onError(int res) {
            getViewState().showCarBluetoothError(res);
        }

        @Override
        public void onRequestPermission() {
            getViewState().requestBluetoothPermission();
        }

        @Override
        public void onRequestEnableLocation() {
            getViewState().requestEnableLocation();
        }
    };

    /**
     * Disposed in onDestroy, so any subscription added to it ends with the presenter.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final MapService mMapService;
    private final LocationService mLocationService;
    private final FeaturesManager mFeatureManager;

    /**
     * Built with this presenter. It holds the selected car and supplies the negative-balance
     * check, the city list and route focusing used below.
     */
    private MapPresenterKt mapPresenterKt = new MapPresenterKt(this);

    /**
     * Only stores the dependencies and makes no view calls. Work starts in onFirstViewAttach and
     * onAttach.
     */
    public MapPresenter(ConfigRepository configRepository,
                        SessionRepository sessionRepository,
                        UserSettingsRepository userSettingsRepository,
                        BrandingDataRepository brandingDataRepository,
                        AttachBankCardUseCase attachBankCardUseCase,
                        CheckPenaltyUseCase checkPenaltyUseCase,
                        CarBookingInteractor carBookingInteractor,
                        NetworkConnectivityService networkConnectivityService,
                        Scheduler refreshScheduler,
                        PlacesRepository placesRepository,
                        ZonesRepository zonesRepository,
                        CarsRepository carsRepository,
                        FuelStationRepository fuelStationRepository,
                        PayDebtUseCase payDebtUseCase,
                        AnalyticAggregator analyticAggregator,
                        AccountValidationWaitingUseCase accountValidationWaitingUseCase,
                        CarBluetoothController carBluetoothController,
                        LogoutUseCase logoutUseCase,
                        MapService mapService,
                        LocationService locationService,
                        FeaturesManager featuresManager) {
        mNetworkConnectivityService = networkConnectivityService;
        mConfigRepository = configRepository;
        mSessionRepository = sessionRepository;
        mUserSettingsRepository = userSettingsRepository;
        mBrandingDataRepository = brandingDataRepository;
        mAttachBankCardUseCase = attachBankCardUseCase;
        mCheckPenaltyUseCase = checkPenaltyUseCase;
        mCarBookingInteractor = carBookingInteractor;
        mRefreshScheduler = refreshScheduler;
        mPlacesRepository = placesRepository;
        mZonesRepository = zonesRepository;
        mCarsRepository = carsRepository;
        mFuelStationRepository = fuelStationRepository;
        mPayDebtUseCase = payDebtUseCase;
        mAccountValidationWaitingUseCase = accountValidationWaitingUseCase;
        mAnalyticAggregator = analyticAggregator;
        mLogoutUseCase = logoutUseCase;
        mCarBluetoothController = carBluetoothController;

        mMapService = mapService;
        mLocationService = locationService;
        mFeatureManager = featuresManager;
    }

    @Override
    protected void onFirstViewAttach() {
        // Runs once per presenter, so Bluetooth state reaches the view from the first attach,
        // before any rent has started.
        mCarBluetoothController.subscribe(mBluetoothObserver);
    }

    @Override
    public void onDestroy() {
        // Pending subscriptions are disposed first, then Bluetooth and network listening and the
        // refresh schedule stop, before the base presenter is destroyed.
        compositeDisposable.dispose(); // Important for avoiding leaks
        mCarBluetoothController.unSubscribe(mBluetoothObserver);
        mNetworkConnectivityService.unsubscribe(this);
        mRefreshScheduler.stop();
        super.onDestroy();
    }

    /**
     * The view calls this with its preview flag. The refresh is scheduled in both branches below;
     * only the visibility of the refresh button depends on the config.
     */
    public void onAttach(boolean isPreviewMode) {
        mIsPreviewMode = isPreviewMode;
        mAnalyticAggregator.setCustomData("is_preview", isPreviewMode);
        boolean isShowRefreshButton = mConfigRepository.getShowRefreshButton();
        if (isShowRefreshButton) {
            getViewState().showRefreshButton(true);
            scheduleRefresh();
        } else {
            getViewState().showRefreshButton(false);
            scheduleRefresh();
        }
        // Comes from the cache only, with no network call. If it is null, setupBrandingInfo is
        // skipped, and preview mode logs a MissingBrandingInfoException instead of drawing the
        // controls.
        mBrandingSettings = mBrandingDataRepository.getCachedBrandingInfo();
        KotlinUtils.log("MapPresenter.onAttach brandingInfo " + mBrandingSettings);
        if (mBrandingSettings != null) {
            getViewState().setupBrandingInfo(mBrandingSettings);
        }
        // From this point, onNetworkStateChange can trigger refreshData and start or stop the
        // scheduler.
        mNetworkConnectivityService.subscribe(this);
        if (mIsPreviewMode) {
            //To disable navigation menu in preview mode
            getViewState().disableNavigationMenu();
        }
        // Preview mode draws the controls in order state 0 with no user data. Without branding it
        // only logs the missing branding.
        if (mIsPreviewMode) {
            if (mBrandingSettings != null) {
                getViewState().refreshControlsToOrderState(0, null, mBrandingSettings);
            } else {
                KotlinUtils.logException(new MissingBrandingInfoException());
            }
        } else {
            // The flag is cleared right after the tutorial is shown, so the tutorial appears once
            // per stored setting.
            if (mUserSettingsRepository.isNeedToShowTutorial()) {
                getViewState().showTutorial();
                mUserSettingsRepository.setIsNeedToShowTutorial(false);
            }
            enableSpecialFunctions();
        }
        // Restores an active order: the saved zoom is applied and the order's car becomes the
        // selection before the view is asked to select it.
        if (mSessionRepository.hasOrder() && mSessionRepository.car() != null) {
            getViewState().setMapZoom(mUserSettingsRepository.getUserMapZoomLevel());
            mapPresenterKt.setSelectedCar(mSessionRepository.car());
            logCar("MapPresenter.onAttach mSelectedCar = " + mapPresenterKt.getSelectedCar());
            getViewState().selectCar(mBrandingSettings, mapPresenterKt.getSelectedCar());
        }
        // MapPresenterKt decides whether to show the negative-balance warning. finishRent sets the
        // repository flag that this check reads.
        mapPresenterKt.checkNegativeBalanceWarning();

        UserData userData = mSessionRepository.getUserData();
        // Validation waiting starts only for a logged-in user who is not blocked. Its callback
        // does nothing when validation is not needed.
        if (userData != null && !userData.customerIsBlocked) {
            mAccountValidationWaitingUseCase.execute(System.currentTimeMillis(), new AccountValidationCallback());
        }
        boolean isBetaFunctionsEnabled = mUserSettingsRepository.isBetaFunctionsEnabled();
        // The beta flag is passed along, so the returned city list can depend on whether beta
        // functions are enabled. The view gets the list with the global config item.
        Pair<Global, List<MapPresenterKt.City>> pair = mapPresenterKt.getCities(mConfigRepository, isBetaFunctionsEnabled);
        Global cloud = pair.component1();
        List<MapPresenterKt.City> allCities = pair.component2();
        getViewState().setMapConfig(allCities, cloud, mConfigRepository);
    }

    /**
     * The accumulated car log becomes the exception message for Crashlytics. The builder is then
     * reset, so this exception type is for reporting only.
     */
    private class MissingCarException extends Exception {
        MissingCarException() {
            super(carLogBuilder.toString());
            carLogBuilder = new StringBuilder();
        }

    }

    /**
     * With user data, the tech menu is shown only when accessLevel equals "Operator" exactly
     * (case-sensitive), and beta functions follow the stored setting. Without user data, both are
     * turned off.
     */
    private void enableSpecialFunctions() {
        UserData userData = mSessionRepository.getUserData();
        if (userData != null) {
            boolean showTechMenu = userData.accessLevel.equals("Operator");
            getViewState().showTechMenu(showTechMenu);
            getViewState().enableBetaFunctions(mUserSettingsRepository.isBetaFunctionsEnabled());
        } else {
            getViewState().showTechMenu(false);
            getViewState().enableBetaFunctions(false);
        }
    }

    /**
     * Has no message. It is created only to log the cases where branding info is null.
     */
    private class MissingBrandingInfoException extends Exception {
        MissingBrandingInfoException() {
            super();
        }
    }

    /**
     * A logged-out user goes to login. A user who is not validated by security, or is blocked,
     * gets the validation waiting flow. Otherwise the bank card attach flow starts only when the
     * user has no card.
     */
    public void onToolbarClick() {
        UserData userData = mSessionRepository.getUserData();
        if (userData == null) {
            redirectToLogin();
        } else {
            //Validation start
            if (!userData.isValidatedBySecurity | userData.customerIsBlocked) {
                // The condition above uses the non-short-circuit |, so both fields are read; for
                // two booleans the result equals ||.
                mAccountValidationWaitingUseCase.execute(System.currentTimeMillis(), new AccountValidationWaitingUseCase.Callback() {
                    @Override
                    public void validationNotNeeded() {
                    }
                });
                //Validation end
            } else {
                if (!userData.hasBankCard) {
                    onAttachBankCardClick();
                }
            }
        }
    }

    private void redirectToLogin() {
        getViewState().showLoginScreen();
    }

    /**
     * A logged-out user goes to login; otherwise the personal account page opens from the
     * configured base URL.
     */
    public void onUserNameClick() {
        if (mSessionRepository.getUserData() == null) {
            redirectToLogin();
        } else {
            getViewState().showPersonalAccountPage(mConfigRepository.getBaseUrl());
        }
    }

    /**
     * Checked again each time the drawer opens, since user data and the beta setting can change
     * after onAttach.
     */
    public void onDrawerOpen() {
        enableSpecialFunctions();
    }

    /**
     * The use case reports a URI for the attach screen and later reports completion. Both are
     * handled by AttachBankCardCallback below.
     */
    public void onAttachBankCardClick() {
        mAttachBankCardUseCase.execute(new AttachBankCardCallback());
    }

    /**
     * First shows the attach screen for the received URI, then reports success to the view when
     * the use case completes.
     */
    class AttachBankCardCallback implements AttachBankCardUseCase.Callback {

        @Override
        public void onUriReceived(String uri) {
            getViewState().showAttachCardScreen(uri);
        }

        @Override
        public void onComplete() {
            getViewState().attachCardSuccess();
        }

    }

    /**
     * Asks the session repository for fresh data. On success it resets the order controls, then
     * updates user, car, timer, overrun and validation UI. Both success and failure turn off the
     * map loading indicator, which refreshData turned on.
     */
    public void refreshUserData() {
        KotlinUtils.log("MapPresenter.refreshUserData start " + mBrandingSettings);
        mSessionRepository.refreshUserData(new SessionRepository.RefreshCallback() {
            @Override
            public void onSuccess(SessionData result) {
                KotlinUtils.log("MapPresenter.refreshUserData onSuccess");
                Log.d("lanvavex", "Refresh user data");
                // Runs before the null check on result.user, so the controls follow the
                // repository's order state even when no user is returned.
                refreshOrderStateDelegate();
                if (result.user != null) {
                    getViewState().refreshUserData(result.user);
                    if (result.user.order != null) {
                        if (result.user.order.car != null) {
                            // An active order's car replaces whatever was selected on the map, and
                            // the fuel and rate panels are redrawn for it.
                            mapPresenterKt.setSelectedCar(result.user.order.car);
                            logCar("MapPresenter.refreshUserData mSelectedCar = " + mapPresenterKt.getSelectedCar());
                            getViewState().updateCarFuelInfo(result.user.order.car);
                            getViewState().redrawRateData(mBrandingSettings, result.user.order.car);
                        }
                        // A car ticket marks subscription mode. Its rate pack id replaces the
                        // stored one only when it is non-empty, so an empty id keeps the previous
                        // choice.
                        if (result.user.carTicket != null){
                            if( result.user.carTicket.getRatePackId() != null &&
                                    !result.user.carTicket.getRatePackId().isEmpty()){
                                mSelectedRatePackId = result.user.carTicket.getRatePackId();
                            }
                            isAbonement = true;
                        }
                        // Free timer rule: the state "inspect" or "Inspect" with stateDuration
                        // below freeInspectSeconds, or "Book" with stateDuration below
                        // freeBookSeconds and a rate of exactly "0,0". Example: Book, 120 s
                        // elapsed, 300 s free, rate "0,0" shows the timer; rate "1,5" hides it.
                        if ((result.user.order.state.equals("inspect") || result.user.order.state.equals("Inspect"))
                                && result.user.order.stateDuration < result.user.order.freeInspectSeconds) {
                            getViewState().showFreeBookTimer(result.user.order);
                        } else if (result.user.order.state.equals("Book")
                                && result.user.order.stateDuration < result.user.order.freeBookSeconds
                                && "0,0".equals(result.user.order.rate)) {
                            getViewState().showFreeBookTimer(result.user.order);
                        } else {
                            getViewState().hideFreeBookTimer(result.user.order);
                        }
                        // for overrun info
                        if (result.user.order.overrunForCurrentOrderInKm > 0) {
                            if (mBrandingSettings != null) {
                                getViewState().showOverrun(result.user.order, mBrandingSettings);
                            } else {
                                Crashlytics.logException(new MissingBrandingInfoException());
                            }
                        } else {
                            if (mBrandingSettings != null) {
                                getViewState().hideOverrun(mBrandingSettings);
                            } else {
                                Crashlytics.logException(new MissingBrandingInfoException());
                            }
                        }
                    } else {
                        if (mBrandingSettings != null) {
                            getViewState().hideOverrun(mBrandingSettings);
                        } else {
                            Crashlytics.logException(new MissingBrandingInfoException());
                        }
                    }
                    mapPresenterKt.checkNegativeBalanceWarning();
                    // This only hides the validation timer; nothing in this method shows it.
                    if (result.user.isValidatedBySecurity) {
                        getViewState().hideValidationTimer();
                    }
                }
                // Runs even when result.user is null, so loading always ends after a successful
                // response.
                getViewState().showMapLoading(false);
            }

            @Override
            public void onDataNotAvailable(Boolean result) {
                Log.i("lanvavex", "MapPresenter refreshUserData failed");
                getViewState().showMapLoading(false);
            }
        });
    }

    /**
     * Maps session state to a controls code for the view. Logged out gives 0. Logged in with no
     * order gives 5 for Inspect or inspect and 1 otherwise. With an order, Book gives 2, Drive 3,
     * Park 4 and Inspect or inspect 5. Any other state leaves stateCode at -1, and no view call is
     * made.
     */
    void refreshOrderStateDelegate() {
        String state = mSessionRepository.getOrderState();
        // Only logs; the null branding is still passed to the view below.
        if (mBrandingSettings == null) {
            KotlinUtils.logException(new MissingBrandingInfoException());
        }
        if (!mSessionRepository.isLoggedIn()) {
            getViewState().refreshControlsToOrderState(0, mSessionRepository.getUserData(), mBrandingSettings);
        } else if (!mSessionRepository.hasOrder()) {
            if (state.equals("Inspect") || state.equals("inspect")) {
                getViewState().refreshControlsToOrderState(5, mSessionRepository.getUserData(), mBrandingSettings);
            } else {
                getViewState().refreshControlsToOrderState(1, mSessionRepository.getUserData(), mBrandingSettings);
            }
        } else {
            // Both "Inspect" and "inspect" lead to controls code 5, through stateCode 3 and 4
            // respectively.
            int stateCode = -1;
            switch (state) {
                case "Book":
                    stateCode = 0;
                    break;
                case "Drive":
                    stateCode = 1;
                    break;
                case "Park":
                    stateCode = 2;
                    break;
                case "Inspect":
                    stateCode = 3;
                    break;
                case "inspect":
                    stateCode = 4;
                    break;
            }
            switch (stateCode) {
                case 0:
                    getViewState().refreshControlsToOrderState(2, mSessionRepository.getUserData(), mBrandingSettings);
                    break;
                case 3:
                case 4:
                    getViewState().refreshControlsToOrderState(5, mSessionRepository.getUserData(), mBrandingSettings);
                    break;
                case 1:
                    getViewState().refreshControlsToOrderState(3, mSessionRepository.getUserData(), mBrandingSettings);
                    break;
                case 2:
                    getViewState().refreshControlsToOrderState(4, mSessionRepository.getUserData(), mBrandingSettings);
                    break;
            }
        }
    }


    //////////////////////////////////////////////////
    ////////////////// RENT METHODS //////////////////
    //////////////////////////////////////////////////

    public void onRatePicked(String selectedRatePackId) {
        // Stores the choice and opens the car-condition dialog. The rent starts later through
        // onAcceptCarClick, which reads this id.
        mSelectedRatePackId = selectedRatePackId;
        getViewState().showCarConditionDialog();
    }

    // region FinishRent

    public void onFinishRentButtonClick() {
        // When the config enables the finish-fuel check, penalties are checked first. An empty
        // list finishes the rent; otherwise the penalty dialog is shown, and
        // onFinishRentWithPenalties continues from it. When the check is off, the rent finishes
        // directly.
        getViewState().log(3, mapPresenterKt.getSelectedCar());
        if (mConfigRepository.isShowFinishFuel()) {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_finishrent_sent, "", 0);
            mCheckPenaltyUseCase.execute(new CheckPenaltyUseCase.Callback() {
                @Override
                public void onResult(List<CheckPenaltyUseCase.Callback.Penalty> result) {
                    if (result.isEmpty()) {
                        finishRent();
                    } else {
                        hideLoading();
                        getViewState().showPenaltyDialog();
                    }
                }

                @Override
                public void onDataNotAvailable() {
                    // The check could not run: alert 0 is shown and the rent is not finished.
                    getViewState().showAlert(0, 0);
                }
            });
        } else {
            finishRent();
        }
    }

    /**
     * Called after the user accepts the penalties; it skips the check and finishes the rent.
     */
    public void onFinishRentWithPenalties() {
        finishRent();
    }

    /**
     * Needs a login. Book opens the rate picker, which leads to starting the rent. Park and Drive
     * open confirm dialog 1 or 2 with the current Bluetooth code. Any other state is logged, alert
     * 3 is shown and user data is refreshed to resync.
     */
    public void onOpenCloseCarClick() {
        if (mSessionRepository.isLoggedIn()) {
            String orderStateStr = mSessionRepository.getOrderState();
            int orderState = -1;
            switch (orderStateStr) {
                case "Book":
                    orderState = 0;
                    break;
                case "Park":
                    orderState = 1;
                    break;
                case "Drive":
                    orderState = 2;
                    break;
            }
            switch (orderState) {
                case 0:
                    Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_start_tap, "", 0);
                    getViewState().showRatePickDialog();
                    break;
                case 1:
                    getViewState().showConfirmDialog(1, mCurrentBluetoothState);
                    break;
                case 2:
                    Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_park_tap, "", 0);
                    getViewState().showConfirmDialog(2, mCurrentBluetoothState);
                    break;
                default:
                    //show error toast and enqueue order state refreshing
                    mAnalyticAggregator.logException(new IllegalStateException("Unexpected order state - " + mSessionRepository.getOrderState() + "; Occurred in " + MapPresenter.class.getSimpleName() + " onOpenCloseCarClick()"), null);
                    getViewState().showAlert(3, 0);
                    Crashlytics.log("MapPresenter.onOpenCloseCarClick: refreshUserData");
                    refreshUserData();
                    break;
            }

        } else {
            redirectToLogin();
        }
    }
    // endregion

    public String getSelectedRatePackId(){
        return mSelectedRatePackId;
    }

    //region Book
    public void onBookCarClick(String accountId) {
        // Needs a login and a selected car. The booking sends the car id, an empty string,
        // "android" and the account id. Success without a rate pack clears isAbonement; success
        // with one stores it and sets isAbonement. Failure codes 1 and 2 show the server text;
        // other codes show alert 1.
        getViewState().log(0, mapPresenterKt.getSelectedCar());
        if (mSessionRepository.isLoggedIn()) {
            if (mapPresenterKt.getSelectedCar() == null) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_book_error, "", 0);
                getViewState().showAlert(2, 0);
            } else {
                showLoading();
                mCarBookingInteractor.bookCar(mapPresenterKt.getSelectedCar().id, "", "android", accountId,
                        new CarBookingInteractor.CarBookingCallback() {
                            @Override
                            public void onSuccess() {
                                // The car is logged missing if the selection was cleared while
                                // booking was in flight. In that case loading is hidden and the
                                // order state is refreshed.
                                if (mapPresenterKt.getSelectedCar() == null) {
                                    // The car log collected by logCar becomes this exception's
                                    // message, which helps trace how the selection was lost.
                                    Crashlytics.logException(new MissingCarException());
                                    hideLoading();
                                    refreshOrderStateDelegate();
                                } else {
                                    // The booked car's id is logged before the controls and data
                                    // are refreshed.
                                    getViewState().logBook(mapPresenterKt.getSelectedCar().id);
                                    hideLoading();
                                    refreshOrderStateDelegate();
                                    refreshData("onBookCarClick, bookCar.onSuccess a");
                                    isAbonement = false;
                                    Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_book_ok, "", 0);
                                }
                            }

                            @Override
                            public void onSuccess(String ratePackId) {
                                // In this variant a missing car is only logged; the refresh, the
                                // rate pack id and isAbonement are set either way.
                                if (mapPresenterKt.getSelectedCar() == null) {
                                    Crashlytics.logException(new MissingCarException());
                                } else {
                                    getViewState().logBook(mapPresenterKt.getSelectedCar().id);
                                }
                                hideLoading();
                                refreshOrderStateDelegate();
                                refreshData("onBookCarClick, bookCar.onSuccess b");
                                mSelectedRatePackId = ratePackId;
                                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_book_ok, "", 0);
                                isAbonement = true;
                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                hideLoading();
                                if (code == 2 || code == 1) {
                                    getViewState().showAlert(errorMsg);
                                } else {
                                    getViewState().showAlert(1, 0);
                                }
                                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_book_error, errorMsg, 0);
                            }
                        }, (title, text) -> {
                            // The last argument is called with a title and text when the user has
                            // no cards. It hides the loading shown before the booking call.
                            hideLoading();
                            getViewState().showNoCardsAlert(title, text);
                        });
            }

        } else {
            redirectToLogin();
        }
    }

    // endregion

    public void showCheckDocumentsDialog() {
        // The phone number comes from the branding company when one is present; otherwise it is
        // empty. No car is passed, unlike the dialog shown after a rent starts.
        if (mBrandingSettings != null && mBrandingSettings.mCompany != null)
            getViewState().showCheckDocumentsDialog(null, mBrandingSettings.mCompany.getPhoneNumber(), mConfigRepository.getTelegramBotContacts());
        else
            getViewState().showCheckDocumentsDialog(null, "", mConfigRepository.getTelegramBotContacts());
    }

    // region StartRent
    void startCarRent() {
        // Reached through onAcceptCarClick after the rate and condition dialogs. It sends the
        // stored rate pack id, the car condition and the damage photos.
        Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_start_sent, "", 0);
        getViewState().log(1, mapPresenterKt.getSelectedCar());
        showLoading();
        mCarBookingInteractor.startRent(mSelectedRatePackId, mCarCondition, mDamagePhotos, new CarBookingInteractor.CarBookingCallback() {
            @Override
            public void onSuccess() {
                getViewState().stopTimer();
                hideLoading();
                refreshOrderStateDelegate();
                refreshData("startCarRent, startRent.onSuccess");
                CarData selectedCar = mSessionRepository.car();
                // The observer is subscribed again so Bluetooth events flow during the rent,
                // because finishRent unsubscribes it.
                mCarBluetoothController.subscribe(mBluetoothObserver);
                if (mFeatureManager.isFeatureEnabled(FeaturesManager.AppFeature.DOCUMENTS_CHECK_DIALOG)) {
                    String phoneNumber = mBrandingSettings != null && mBrandingSettings.mCompany != null
                            ? mBrandingSettings.mCompany.getPhoneNumber() : "";
                    getViewState().showCheckDocumentsDialog(selectedCar, phoneNumber, mConfigRepository.getTelegramBotContacts());
                }
                // A missing car is only reported. The documents dialog above has already been
                // called with null in that case.
                if (selectedCar == null) {
                    try {
                        throw new IllegalStateException("No carData, carData == null in startCarRent(). Occurred in "
                                + getClass().getSimpleName() + " startCarRent()");
                    } catch (IllegalStateException e) {
                        mAnalyticAggregator.logException(e, null);
                    }
                }
                // Cleared after a successful start so the next rent begins with no rate or
                // condition. The damage photos stay until finishRent succeeds.
                mSelectedRatePackId = "";
                mCarCondition = null;
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_start_ok, "", 0);
            }

            @Override
            public void onSuccess(String ratePackId) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_start_ok, "", 0);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_start_error, "", 0);
                // For a subscription rent, the rate and condition are kept so a retry reuses them;
                // otherwise they are cleared.
                if (!isAbonement) {
                    mSelectedRatePackId = "";
                    mCarCondition = null;
                }
                hideLoading();
                if (code == 1 || code == 2) {
                    getViewState().showAlert(errorMsg);
                } else {
                    getViewState().showAlert(4, 0);
                }
            }
        });
    }

    /**
     * Starts the rent with a null rate pack, condition and photo list, so no condition data is
     * sent. Only the no-argument success refreshes the controls and data.
     */
    public void onOpenCarClick() {
        showLoading();
        getViewState().log(1, mapPresenterKt.getSelectedCar());
        mCarBookingInteractor.startRent(null, null, null, new CarBookingInteractor.CarBookingCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                refreshOrderStateDelegate();
                refreshData("onOpenCarClick, startRent.onSuccess");
            }

            @Override
            public void onSuccess(String ratePackId) {
            }

            @Override
            public void onFail(int code, String errorMsg) {
                hideLoading();
                if (code == 1 || code == 2) {
                    getViewState().showAlert(errorMsg);
                } else {
                    getViewState().showAlert(4, 0);
                }
            }
        });
    }

    // endregion

    // region PauseRent
    public void onParkCarClick() {
        // Both success variants show alert 5 and refresh the controls, but only the no-argument
        // variant also calls refreshData.
        showLoading();
        Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_park_tap, "", 0);
        mCarBookingInteractor.park(new CarBookingInteractor.CarBookingCallback() {
            @Override
            public void onSuccess() {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_park_ok, "", 0);
                hideLoading();
                refreshOrderStateDelegate();
                getViewState().showAlert(5, 1);
                refreshData("onParkCarClick, park.onSuccess");
            }

            @Override
            public void onSuccess(String ratePackId){
                hideLoading();
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_park_ok, "", 0);
                refreshOrderStateDelegate();
                getViewState().showAlert(5, 1);
            }

            @Override
            public void onFail(int code, String errorText) {
                hideLoading();
                if (code == 1 || code == 2) {
                    getViewState().showAlert(errorText);
                } else {
                    getViewState().showAlert(6, 0);
                }
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_park_error, errorText, 0);
            }
        });
    }

    /**
     * In the Drive state with needRefueling, the refuel screen opens instead of the horn call, and
     * the loading shown above is hidden at once. Horn failures with code 1 or 2 use showMessage,
     * not showAlert.
     */
    public void onBeepHornClick(boolean needRefueling) {
        showLoading();
        Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_blink_sent, "", 0);
        if (mSessionRepository.getOrderState().equals("Drive") && needRefueling) {
            hideLoading();
            getViewState().showRefuelingScreen();
        } else {
            mCarBookingInteractor.horn(new CarBookingInteractor.CarBookingCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    refreshOrderStateDelegate();
                    getViewState().showAlert(8, 1);
                    refreshData("onBeepHornClick, horn.onSuccess a");
                }

                @Override
                public void onSuccess(String ratePackId) {
                    hideLoading();
                    refreshOrderStateDelegate();
                    getViewState().showAlert(8, 1);
                    refreshData("onBeepHornClick, horn.onSuccess b");
                }

                @Override
                public void onFail(int code, String errorText) {
                    hideLoading();
                    if (code == 1 || code == 2) {
                        getViewState().showMessage(errorText);
                    } else {
                        getViewState().showAlert(7, 1);
                    }
                }
            });
        }
    }
    // endregion

    //////// End of rent operations ///////////

    private void finishRent() {
        // Sends the car condition and passes the damage photos as the last argument. On success it
        // clears the photos, marks the negative-balance warning for showing, shows the rent report
        // and resets the rate id, condition and isAbonement.
        KotlinUtils.log("MapPresenter.finishRent start mSelectedCar == " + mapPresenterKt.getSelectedCar());
        Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_finishrent_sent, "", 0);
        getViewState().log(3, mapPresenterKt.getSelectedCar());
        showLoading();
        mCarBookingInteractor.finishRent(mCarCondition, new CarBookingInteractor.FinishRentCallback() {
            @Override
            public void onSuccess(RentReport rentReport) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_finishrent_ok, "", 0);
                mDamagePhotos.clear();
                hideLoading();
                refreshOrderStateDelegate();
                refreshData("finishRent, finishRent.onSuccess");
                mSessionRepository.setIsNeedToShowNegativeBalanceWarning();
                getViewState().showOrderCompleteScreen(rentReport);
                mSelectedRatePackId = "";
                mCarCondition = null;
                // From here no Bluetooth events reach this presenter until the next successful
                // startCarRent subscribes again.
                mCarBluetoothController.unSubscribe(mBluetoothObserver);
                isAbonement = false;
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_finishrent_error, errorMsg, 0);
                hideLoading();
                if (code == 1 || code == 2) {
                    getViewState().showAlert(errorMsg);
                } else {
                    getViewState().showAlert(0, 0);
                }
            }
        }, mDamagePhotos);
    }

    // region MapActivity
    public void onCarSelected(CarData newCar) {
        // Only changes the selection and logs it. Unlike onCarMarkerClick, it makes no view call
        // and builds no route.
        mapPresenterKt.setSelectedCar(newCar);
        logCar("MapPresenter.onCarSelected mSelectedCar = " + mapPresenterKt.getSelectedCar());
    }

    public void onCallTaxiClick() {
    }

    /**
     * Only stores the station, without the login check or view call that the marker path uses.
     */
    public void onFuelStationSelected(FuelStationData fuelStationData) {
        this.mSelectedFuelStation = fuelStationData;
    }

    /**
     * Offline clicks do nothing, so no request is sent while disconnected.
     */
    public void onRefreshMapClick() {
        if (mNetworkConnectivityService.isConnected()) {
            refreshData("onRefreshMapClick");
        }
    }

    /**
     * Set by refreshData. onNetworkStateChange compares it with mRefreshDelay to decide whether a
     * reconnect needs an immediate refresh.
     */
    long mLastRefresh;
    /**
     * 60 × 1000 = 60 000 ms, one minute. The same value is the scheduler delay and the staleness
     * threshold.
     */
    long mRefreshDelay = 60 * 1000;
    /**
     * Stays true until the first non-empty car list is handled, so automatic selection happens at
     * most once per presenter.
     */
    boolean mNeedSelectNearestCar = true;


    /**
     * Turns on map loading, which refreshUserData turns off. It records the time and restarts the
     * scheduler so the next scheduled run counts from now, then reloads zones, places, cars and
     * user data. The reason string only goes into the Crashlytics log.
     */
    void refreshData(String reason) {
        getViewState().showMapLoading(true);
        mLastRefresh = System.currentTimeMillis();
        mRefreshScheduler.restart();
        refreshZones();
        refreshPlaces();
        refreshCars();
        Crashlytics.log("MapPresenter.refreshData: refreshUserData from " + reason);
        refreshUserData();
    }

    public void refreshCars() {
        DebugMessages.addLine("MapPresenter.refreshCars start");
        // A default specification with no filters set here.
        CarsRepository.Specification specification = new CarsRepository.Specification();
        mCarsRepository.getCars(specification, new CarsRepository.Callback() {
            @Override
            public void onSuccess(List<CarData> result) {
                DebugMessages.addLine("MapPresenter.refreshCars success, " + mNeedSelectNearestCar + ", " + !result.isEmpty());
                getViewState().refreshCars(result);

                // On first load, select the nearest car or focus the map on the user or the cars
                if (mNeedSelectNearestCar && !result.isEmpty()) {
                    mNeedSelectNearestCar = false;

                    // Without a location the map fits all cars; with one, the nearest car is
                    // searched for.
                    Coordinates position = mLocationService.getLocation();
                    if (position != null) {
                        CarData nearestCar = null;
                        // The search starts at 1E9 m, so the first car always becomes the
                        // candidate. Location.distanceBetween writes the distance in metres to
                        // results[0].
                        float minDistance = 1E09F;
                        for (CarData car : result) {
                            float[] results = new float[3];
                            Location.distanceBetween(car.lat, car.lon, position.mLatitude, position.mLongitude, results);
                            if (results[0] < minDistance) {
                                minDistance = results[0];
                                nearestCar = car;
                            }

                        }
                        // The limit is 50 000 m, or 50 km. Example: the nearest car at 12 km is
                        // selected, focused and routed; at 80 km the taxi button shows and the map
                        // centres on the user at street zoom.
                        if (nearestCar != null && minDistance <= 50000.0F) {
                            DebugMessages.addLine("MapPresenter.refreshCars buildRoute");
                            getViewState().selectCar(mBrandingSettings, nearestCar);
                            mapPresenterKt.focusRoute(position, nearestCar);
                            buildRouteToCar(nearestCar, true);
                        } else {
                            DebugMessages.addLine("MapPresenter.refreshCars location");
                            getViewState().showTaxiButton(true);
                            getViewState().focusPoint(position, MapViewWrapper.ZoomLevel.STREETS);
                        }
                    } else {
                        DebugMessages.addLine("MapPresenter.refreshCars focusCarArea");
                        focusCarsArea(result);
                    }
                }
            }

            // The list is non-empty because of the check above, so index 0 exists. One car gives a
            // street-level point focus; two or more give focusInitial over all the points.
            private void focusCarsArea(List<CarData> result) {
                List<Coordinates> zonePoints = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    zonePoints.add(new Coordinates(result.get(i).lat, result.get(i).lon));
                }

                if (zonePoints.size() > 1) {
                    getViewState().focusInitial(zonePoints);
                } else {
                    getViewState().focusPoint(zonePoints.get(0), MapViewWrapper.ZoomLevel.STREETS);
                }
            }

            @Override
            public void onDataNotAvailable() {
                DebugMessages.addLine("MapPresenter.refreshCars fail");
            }
        });
    }

    /**
     * Passes the callback straight to the interactor; this presenter neither reads nor changes its
     * result.
     */
    public void inspect(CarBookingInteractor.InspectCallback callback) {
        mCarBookingInteractor.inspect(callback);
    }

    /**
     * Does nothing without a current location, and a failed route request is ignored.
     * needFocusRoute is true for the automatic nearest-car selection and false for marker clicks,
     * so a manual selection keeps the map view.
     */
    private void buildRouteToCar(CarData car, boolean needFocusRoute) {
        Coordinates position = mLocationService.getLocation();
        if (position != null) {
            mMapService.getRoute(position, new Coordinates(car.lat, car.lon), new MapService.Callback<Route>() {
                @Override
                public void onSuccess(Route result) {
                    getViewState().showWalkRoute(result);
                    if (needFocusRoute) {
                        ArrayList<Coordinates> points = new ArrayList<>();
                        points.add(result.getOrigin());
                        points.add(result.getDestination());
                        getViewState().focusArea(points);
                    }
                }

                @Override
                public void onDataNotAvailable() {
                }
            });
        }
    }

    /**
     * Drive zones load on their own. Forbidden zones are requested only after the rent-end zones
     * arrive, so the view gets both lists together and only when both requests succeed.
     */
    void refreshZones() {

        mZonesRepository.getDriveZones(new ZonesRepository.Callback() {
            @Override
            public void onSuccess(List<Zone> result) {
                getViewState().refreshDriveZones(result);
            }
        });

        mZonesRepository.getRentEndZones(new ZonesRepository.Callback() {
            @Override
            public void onSuccess(List<Zone> rentEndZones) {
                mZonesRepository.getRentEndForbiddenZones(new ZonesRepository.Callback() {
                    @Override
                    public void onSuccess(List<Zone> forbiddenZones) {
                        getViewState().refreshRentEndZones(rentEndZones, forbiddenZones);
                    }
                });
            }
        });
    }

    /**
     * Places are shown only with beta functions enabled. Otherwise an empty list is sent, which
     * replaces any places drawn before. A failure is ignored.
     */
    void refreshPlaces() {
        PlacesRepository.Specification specification = new PlacesRepository.Specification();
        mPlacesRepository.getPlaces(specification, new PlacesRepository.Callback() {
            @Override
            public void onSuccess(List<Place> result) {
                if (mUserSettingsRepository.isBetaFunctionsEnabled()) {
                    getViewState().refreshPlaces(result);
                } else {
                    getViewState().refreshPlaces(new ArrayList<>());
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });

    }

    /**
     * Each run refreshes only while connected, so the scheduled work skips the network when
     * offline.
     */
    void scheduleRefresh() {
        mRefreshScheduler.schedule(mRefreshDelay, () -> {
            if (mNetworkConnectivityService.isConnected()) {
                refreshData("scheduleRefresh, schedule.execute");
            }
        });
    }

    /**
     * The final confirmation in the rate and condition flow; it starts the rent with the stored
     * choices.
     */
    public void onAcceptCarClick() {
        startCarRent();
    }

    /**
     * Selects and logs the car, shows it in the view and draws the walking route without changing
     * the map focus.
     */
    public void onCarMarkerClick(CarData car) {
        mapPresenterKt.setSelectedCar(car);
        logCar("MapPresenter.onCarMarkerClick mSelectedCar = " + mapPresenterKt.getSelectedCar());
        getViewState().selectCar(mBrandingSettings, car);
        buildRouteToCar(car, false);
    }

    /**
     * Needs a login; logged-out users go to the login screen instead.
     */
    public void onFuelStationMarkerClick(FuelStationData fuelStation) {
        if (!mSessionRepository.isLoggedIn()) {
            redirectToLogin();
        } else {
            mSelectedFuelStation = fuelStation;
            getViewState().selectFuelStation(mSelectedFuelStation);
        }
    }

    /**
     * Loads the fuel station list and passes it to the view; a failure is ignored.
     */
    public void OnFuelStation() {
        mFuelStationRepository.getFuelstation(new FuelStationRepository.Callback() {

            @Override
            public void onSuccess(List<FuelStationData> result) {
                getViewState().refreshFuelStation(result);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

// endregion


    // region Logout
    public void onLogoutClick() {
        // Logout is called first, then the login screen opens.
        mLogoutUseCase.logout();
        redirectToLogin();
    }
    // endregion

    // region Loading
    private void showLoading() {
        getViewState().showLoading(true);
    }

    private void hideLoading() {
        getViewState().showLoading(false);
    }
    // endregion

    public void onPayDebtClick() {
        // Success refreshes user data, so the balance and warning update, and shows alert 9. An
        // error shows the server message, or alert 10 when the message is null.
        Analytics.INSTANCE.event(Analytics.AnalyticsEvent.bankcards_debt_sent, "", 0);
        mPayDebtUseCase.execute(new PayDebtUseCase.Callback() {
            @Override
            public void onSuccess() {
                Crashlytics.log("MapPresenter.onPayDebtClick: refreshUserData");
                refreshUserData();
                getViewState().showAlert(9, 1);
            }

            @Override
            public void onError(String message) {
                if (message != null) {
                    getViewState().showAlert(message);
                } else {
                    getViewState().showAlert(10, 1);
                }
            }
        });
    }

    // region Account Validation
    public void onValidationTimerClick() {
        // Starts validation waiting again from the current time; the callback does nothing when
        // validation is not needed.
        mAccountValidationWaitingUseCase.execute(System.currentTimeMillis(), new AccountValidationWaitingUseCase.Callback() {
            @Override
            public void validationNotNeeded() {
            }
        });
    }
    // endregion

    public void onBluetoothButtonClick() {
        // The result is not returned here; it arrives through mBluetoothObserver as state changes
        // or errors.
        mCarBluetoothController.openCloseCar();
    }

    public void onBluetoothPermissionGranted() {
        // The controller asked for permission through onRequestPermission, so the observer
        // subscribes again once the permission is granted.
        mCarBluetoothController.subscribe(mBluetoothObserver);
    }

    public void saveZoom(float zoomLevel) {
        // Saved so onAttach can restore this zoom when it reopens the map during an active order.
        mUserSettingsRepository.setUserZoomLevel(zoomLevel);
    }

    public void onMyLocationClick() {
        // Without a known location the click does nothing; otherwise the map focuses at building
        // zoom.
        Coordinates position = mLocationService.getLocation();
        if (position != null) {
            getViewState().focusPoint(position, MapViewWrapper.ZoomLevel.BUILDINGS);
        }
    }

    public void onLoginClick() {
        redirectToLogin();
    }

    /**
     * Used by onAttach. Its only method is empty, so validationNotNeeded causes no view change.
     */
    class AccountValidationCallback implements AccountValidationWaitingUseCase.Callback {
        @Override
        public void validationNotNeeded() {

        }
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {
        getViewState().showNetworkState(isConnected);
        if (isConnected) {
            if (!mConfigRepository.getShowRefreshButton()) {
                scheduleRefresh();
            }
            if (System.currentTimeMillis() > mLastRefresh + mRefreshDelay) {
                refreshData("onNetworkStateChange");
            }
        } else {
            mRefreshScheduler.stop();
        }
    }

    public boolean getHasFuelList() {
        // Read straight from the config on each call, with no caching.
        return mConfigRepository.getHasFuelList();
    }

    public void showAimeeChatPopup(FragmentActivity context) {
        // Builds the address from the server URL, a fixed path and the stored session id, then
        // opens it. Any exception is only written to the log.
        try {
            ShowUrlService showUrlService = new ShowUrlService(context);
            showUrlService.ShowUrl(Constants.getServerUrl() +
                    "/aimee/webview/html?sessid=" + mUserSettingsRepository.getSessionId());
        } catch (Exception e) {
            Log.e("lanvavex", e.toString());
        }
    }

    /**
     * Each message goes to the Crashlytics log and to carLogBuilder, followed by ";\n", so the
     * next MissingCarException carries the whole trail of selection changes.
     */
    private void logCar(String value) {
        Crashlytics.log(value);
        carLogBuilder.append(value).append(";\n");
    }

    /**
     * Reads the selection kept by mapPresenterKt; this class stores no car field of its own.
     */
    public CarData getSelectedCar() {
        return mapPresenterKt.getSelectedCar();
    }
}
