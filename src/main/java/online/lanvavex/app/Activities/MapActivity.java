/*
 * Runs the main map screen as the MapView of a MapPresenter. The presenter pushes cars, zones,
 * places, fuel stations, routes, timers and order state into the view methods, and the listeners
 * set in onCreate send taps back to the presenter. onCreate builds the drawer, top sheet, car
 * sheet and map controls first, then creates the map widget and attaches the presenter last. Data
 * the map may not be able to take yet is kept in fields and drawn by drawMapData once
 * MapReadyCallback fires. mOrderState, set by refreshControlsToOrderState, decides which buttons
 * show and what they do. The inspection countdown runs on a java.util.Timer and is published on
 * subject, which the condition dialogs observe.
 */
package online.lanvavex.app.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.CustomMenuModule;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.DataModels.GalleryImage;
import online.lanvavex.app.DataModels.Global;
import online.lanvavex.app.DataModels.OrderData;
import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.DataModels.RentReport;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.DataModels.Zone;
import online.lanvavex.app.Filters.FiltersCarsAdapter;
import online.lanvavex.app.InspectCar.InspectCarFragment;
import online.lanvavex.app.InspectCar.InspectConditionFragment;
import online.lanvavex.app.PersonalDataActivityLK;
import online.lanvavex.app.RateSelector.RateSelectDialogFragment;
import online.lanvavex.app.ServerConnectors.CarImageCache;
import online.lanvavex.app.ServerConnectors.CarPerMinuteRateFetcher;
import online.lanvavex.app.SettingsController;
import online.lanvavex.app.TopSheetBehavior;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.FeaturesManager;
import online.lanvavex.app.data.ObjectInspect;
import online.lanvavex.app.data.ResourceFeaturesManager;
import online.lanvavex.app.data.carBluetooth.CarBluetoothControlUtil;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.CarBookingInteractor;
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity;
import online.lanvavex.app.presentation.activity.CarReportDialogFragment;
import online.lanvavex.app.presentation.activity.RefuelingActivity;
import online.lanvavex.app.presentation.activity.TutorialActivity;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.MapPresenter;
import online.lanvavex.app.presentation.presenter.MapPresenterKt;
import online.lanvavex.app.presentation.view.MapView;
import online.lanvavex.app.utils.AttachCardViewDelegate;
import online.lanvavex.app.widgets.CarBluetoothControlButton;
import online.lanvavex.app.widgets.FuelIndicator;
import online.lanvavex.app.widgets.LicencePlate;
import online.lanvavex.app.widgets.LicencePlateBy;
import online.lanvavex.app.widgets.LicencePlateCz;
import online.lanvavex.app.widgets.LicencePlateEmpty;
import online.lanvavex.app.widgets.LicencePlateGe;
import online.lanvavex.app.widgets.LicencePlateKz;
import online.lanvavex.app.widgets.LicencePlateRus;
import online.lanvavex.app.widgets.LicencePlateUa;
import online.lanvavex.app.widgets.RoundedProgressDialog;
import online.lanvavex.app.widgets.map.GoogleMapView;
import online.lanvavex.app.widgets.map.MapViewWrapper;
import online.lanvavex.app.widgets.map.model.Route;

import ru.matreshcar.app.R;

/**
 * Главный экран: карта с машинами, карточка выбранной машины и управление арендой.
 * <p>
 * The map widget is a GoogleMapView. Until it reports ready (never, where Play services are
 * missing) the data it cannot take yet is kept here and drawn once it is ready. The order state
 * codes come from MapPresenter: 0 not signed in, 1 no order, 2 Book, 3 Drive, 4 Park, 5 Inspect.
 */
public class MapActivity extends BaseLanvavexMvpActivity implements MapView,
        RateSelectDialogFragment.InteractionListener,
        CarReportDialogFragment.CarReportInteractionListener {

    /**
     * Tag of the car condition dialog. setCarProblems looks for a fragment with this tag to tell
     * the report that follows the rate from a report sent by the damage pages, so
     * showCarConditionDialog must show the dialog under the same tag.
     */
    private static final String CAR_REPORT_TAG = "CarReportDialogFragment";

    /**
     * Set through the presenters binder that MoxyReflector names for this class, using the
     * instance that provideMapPresenter returns.
     */
    @InjectPresenter
    public MapPresenter mMapPresenter;

    @ProvidePresenter
    public MapPresenter provideMapPresenter() {
        // Takes the presenter from the Injector's map component. onDestroy destroys that component
        // only when the activity is finishing, so a recreation for a configuration change still
        // gets the same component.
        return Injector.getInstance().provideMapComponent().getMapPresenter();
    }

    /**
     * Helper built in onCreate around this activity. It gets onCreate, onStart, onStop and
     * onMapReady from the matching callbacks here, and it also handles the book dialog, the help
     * dialog and the car image.
     */
    public MapActivityKt mapActivityKt;
    /**
     * Null only when onCreate returned at shouldAbort, which is why every lifecycle callback below
     * tests it before use.
     */
    public MapViewWrapper mMapViewWidget;
    public View mMyLocationButton;
    /**
     * The car card. focusRoute passes its height so the route is framed above it.
     */
    public View _BottomSheet;
    public BrandingInfo mBrandingInfo;
    public Context _Context;
    public DrawerLayout _DrawerLayout;
    public AnalyticAggregator mAnalyticAggregator;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Ticks of the inspection timer. The inspection, rate and damage dialogs show them.
     */
    public Subject<ObjectInspect> subject = BehaviorSubject.create();
    /**
     * Tick task of the current countdown. stopTimer cancels and clears it, and initTimer calls
     * stopTimer first, so a new countdown replaces the old one on subject.
     */
    public TimerTask mMyTimerTask;
    /**
     * Created by the first initTimer and reused for later countdowns. It is cancelled only in
     * onDestroy.
     */
    private Timer mTimer;

    private SessionRepository mSessionRepository;
    private FeaturesManager mFeaturesManager;
    private CarPerMinuteRateFetcher mRateFetcher;
    private UserData mUserData;
    /**
     * Order state code last passed to refreshControlsToOrderState, 0 until then. The button
     * handlers, the horn text, the fuel station sheet and drawCarMarkers all read it.
     */
    private int mOrderState;
    /**
     * Images of the latest inspection, kept so that the open button in state 5 and
     * showCarConditionDialog can show the outcome choice again.
     */
    private List<GalleryImage> mGalleryImages = new ArrayList<>();

    private BottomSheetBehavior<View> mCarSheetBehavior;
    private BottomSheetBehavior<View> mFuelStationSheetBehavior;
    private BottomSheetBehavior<View> mFilterSheetBehavior;
    private Menu mNavigationMenu;
    private TextView mUserNameText;
    private TextView mBonusesText;
    private TextView mToolbarTitle;
    private TextView mStatusText;
    private TextView mFreeTimeText;
    private TextView mOverrunText;
    private TextView mCarModelText;
    private TextView mFuelDistanceText;
    private TextView mRateText;
    private TextView mRateOutText;
    private FuelIndicator mFuelIndicator;
    private FuelIndicator mRentFuelIndicator;
    private ImageView mCarImage;
    private ViewGroup mRegNumberContainer;
    private LicencePlate mLicencePlate;
    private Button mBookButton;
    private Button mOpenCloseButton;
    private Button mHornButton;
    private Button mFinishButton;
    private CarBluetoothControlButton mCarBluetoothControlButton;
    /**
     * Created by the first showLoading(true) and reused after that.
     */
    private RoundedProgressDialog mOperationProgressDialog;
    /**
     * Countdown of free booking or inspection time into mFreeTimeText. Each showFreeBookTimer
     * replaces it; hideFreeBookTimer and onDestroy cancel it.
     */
    private CountDownTimer mFreeTimer;

    // What the map is given; kept so that it can be drawn again once the map is ready
    private List<CarData> mCars = new ArrayList<>();
    /**
     * One car per distinct carKey, in the order first seen. It backs the rows of the filter list.
     */
    private final ArrayList<CarData> mFilterCars = new ArrayList<>();
    /**
     * Keys of the models whose markers are drawn. The same list is given to the filter adapter,
     * and new models are added here already checked.
     */
    private final List<String> mCarsFilter = new ArrayList<>();
    /**
     * Every carKey seen so far. The boolean returned by add tells refreshCars whether a model is
     * new.
     */
    private final Set<String> mKnownCarKeys = new HashSet<>();
    private FiltersCarsAdapter mFiltersAdapter;
    /**
     * Last places from the presenter. They are drawn only while mBetaFunctionsEnabled is true.
     */
    List<Place> mPlaces = new ArrayList<>();
    /**
     * Null until the presenter sends zones. drawMapData draws them together with mForbiddenZones.
     */
    List<Zone> mRentEndZones;
    List<Zone> mForbiddenZones;
    /**
     * Null while no stations are shown. The second tap on the fuel station button sets it back to
     * null.
     */
    List<FuelStationData> mFuelStations;
    /**
     * Set true only by the widget's onLoadingFuelStation callback and false by the second tap. It
     * decides whether a tap loads stations or clears them.
     */
    private boolean mFuelStationsShown;
    /**
     * Also gates drawMapData and refreshPlaces, not only enableBetaFunctions.
     */
    private boolean mBetaFunctionsEnabled;
    /**
     * Set by showWalkRoute and cleared by showOrderCompleteScreen, so a finished rent's route is
     * not redrawn when the map becomes ready.
     */
    Route mWalkRoute;
    /**
     * Zoom the presenter sent through setMapZoom, null until then. drawMapData applies it once the
     * map is ready.
     */
    private Float mUserZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class asks to abort, nothing below runs: no layout, no map widget and no
        // presenter attach. Every later lifecycle callback checks mMapViewWidget for this case.
        if (shouldAbort()) return;

        // Tablets and phones can differ through this resource; only a true value locks the screen.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must come before every findViewById call below, or they would all return null.
        setContentView(R.layout.activity_map);

        _Context = this;
        // These dependencies are set before the setups because setupDrawer reads mFeaturesManager
        // and the car sheet's book button uses mSessionRepository and mapActivityKt.
        mAnalyticAggregator = Injector.getInstance().provideApplicationComponent().getAnalyticAggregator();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mSessionRepository = Injector.getInstance().provideSessionComponent().getSessionRepository();
        mFeaturesManager = new ResourceFeaturesManager(this);
        mRateFetcher = new CarPerMinuteRateFetcher(this);
        mapActivityKt = new MapActivityKt(this);

        // The setups only find views and set listeners. setupMapControls also reads the
        // presenter's fuel list flag, so the presenter must already be injected at this point.
        setupDrawer();
        setupTopSheet();
        setupCarSheet();
        setupMapControls();

        // The fuel station card starts in the state set by the layout; selectFuelStation expands
        // it and selectCar hides it.
        mFuelStationSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet_FuelStation));
        findViewById(R.id.close_btn).setOnClickListener(v -> mFuelStationSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));

        mFilterSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet_filter));
        // The adapter gets this activity twice and the shared mCarsFilter list. Changes to that
        // list show in the rows only after notifyDataSetChanged.
        mFiltersAdapter = new FiltersCarsAdapter(this, mFilterCars, this, mCarsFilter);
        ((ListView) findViewById(R.id.list_view_filter)).setAdapter(mFiltersAdapter);
        // The filter sheet only opens and closes here; its contents change through refreshCars and
        // showCarsWithFilters.
        findViewById(R.id.button_filters).setOnClickListener(v -> mFilterSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        findViewById(R.id.button_close_filter).setOnClickListener(v -> mFilterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));

        // MapReadyCallback runs mapActivityKt.onMapReady and then drawMapData, so anything stored
        // before the map is ready gets drawn then.
        mMapViewWidget = new GoogleMapView(this, (ViewGroup) findViewById(R.id.mapContainer), new MapReadyCallback());
        mMapViewWidget.setOnCarMarkerClickListener(new CarMarkerClickListener());
        // From here on the widget gets each activity lifecycle call, starting with the saved
        // state.
        mMapViewWidget.onCreate(savedInstanceState);

        // Called once the map widget and all views exist, just before the presenter starts sending
        // data.
        mapActivityKt.onCreate();
        // Preview mode (from the sign-in screens) shows the map without a session.
        mMapPresenter.onAttach(getIntent().getBooleanExtra("preview-mode", false));
    }

    private void setupDrawer() {
        _DrawerLayout = findViewById(R.id.drawer_layout);
        // Each opening of the drawer is reported to the presenter.
        _DrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mMapPresenter.onDrawerOpen();
            }
        });

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Menu taps are handled by CustomMenuModule with this activity, which may call back into
        // openContacts or showRulesMenuDialog.
        navigationView.setNavigationItemSelectedListener(item -> CustomMenuModule.clickMenuItem(this, item.getItemId()));
        mNavigationMenu = navigationView.getMenu();
        // Help and Contacts are one item under two names
        boolean isContacts = getResources().getBoolean(R.bool.anytime_kz);
        mNavigationMenu.findItem(R.id.nav_help).setVisible(!isContacts);
        mNavigationMenu.findItem(R.id.nav_contacts).setVisible(isContacts);
        // The voucher item and the buy-certificate item share the CERTIFICATES feature.
        boolean hasCertificates = mFeaturesManager.isFeatureEnabled(FeaturesManager.AppFeature.CERTIFICATES);
        mNavigationMenu.findItem(R.id.nav_voucher).setVisible(hasCertificates);
        mNavigationMenu.findItem(R.id.nav_buy_certificate).setVisible(hasCertificates);
        // The branded item shows only with the custom menu setting, and it carries that setting's
        // name. Otherwise it keeps the visibility set in the menu resource.
        if (SettingsController.getInstance().isShowCustomMenu()) {
            mNavigationMenu.findItem(R.id.promo_brand).setVisible(true).setTitle(SettingsController.getInstance().getName());
        }

        // The drawer's only header view, index 0, holds the user name and the balance.
        View header = navigationView.getHeaderView(0);
        mUserNameText = header.findViewById(R.id.textUserName);
        mUserNameText.setOnClickListener(v -> mMapPresenter.onUserNameClick());
        mBonusesText = header.findViewById(R.id.textBonuses);

        // Opens the drawer from the start edge. disableNavigationMenu later hides this button and
        // locks the drawer.
        findViewById(R.id.button_drawer).setOnClickListener(v -> _DrawerLayout.openDrawer(GravityCompat.START));
    }

    private void setupTopSheet() {
        View topSheet = findViewById(R.id.topBarLayout);
        TopSheetBehavior<View> topSheetBehavior = TopSheetBehavior.from(topSheet);
        // The callback gets both the activity and the behaviour so it can react to the top sheet's
        // state changes.
        topSheetBehavior.setTopSheetCallback(new SheetStateCallback(this, topSheetBehavior));

        mToolbarTitle = findViewById(R.id.toolbar_title);
        // Starts as the sign-in label. refreshUserData replaces it with the user's name or the
        // attach-card hint.
        mToolbarTitle.setText(R.string.sign_in);
        mToolbarTitle.setOnClickListener(v -> mMapPresenter.onToolbarClick());
        // The validation container is shown by refreshUserData for users not yet validated, and
        // hidden by hideValidationTimer.
        findViewById(R.id.validation_timer_container).setOnClickListener(v -> mMapPresenter.onValidationTimerClick());
        mStatusText = findViewById(R.id.textStatus);
        mFreeTimeText = findViewById(R.id.time_lost_textView);
        mOverrunText = findViewById(R.id.money_penalty_text);
        mRentFuelIndicator = findViewById(R.id.rent_fuel_indicator);
    }

    private void setupCarSheet() {
        _BottomSheet = findViewById(R.id.bottomSheet);
        mCarSheetBehavior = BottomSheetBehavior.from(_BottomSheet);
        mCarImage = findViewById(R.id.imageCar);
        mRegNumberContainer = findViewById(R.id.reg_number_constraint);
        mCarModelText = findViewById(R.id.car_model_text);
        mFuelIndicator = findViewById(R.id.fuel_indicator);
        mFuelDistanceText = findViewById(R.id.textFuelDistance);
        mRateText = findViewById(R.id.rate_text);
        mRateOutText = findViewById(R.id.textRateMeasure);

        mCarBluetoothControlButton = findViewById(R.id.bluetoothControlButton);
        // Taps only tell the presenter. The button's look comes from setBluetoothControlState.
        mCarBluetoothControlButton.setOnClickListener(v -> mMapPresenter.onBluetoothButtonClick());

        mBookButton = findViewById(R.id.buttonBookTheCar);
        // The book button shows only while there is no order, in states 0 and 1.
        mBookButton.setOnClickListener(v -> {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_book_tap, "", 0);
            if (mSessionRepository.getUserData() == null) {
                // Without a session the presenter sends the user to sign in
                mapActivityKt.bookCarClick(null);
            } else {
                // With a session the booking goes through the dialog built by mapActivityKt.
                mapActivityKt.showBookDialog().show(getSupportFragmentManager(), "bookDialog");
            }
        });

        mOpenCloseButton = findViewById(R.id.buttonOpenCloseCar);
        // The same button starts, parks, opens or resumes inspection, depending on mOrderState,
        // with the texts set in refreshControlsToOrderState.
        mOpenCloseButton.setOnClickListener(v -> {
            if (mOrderState == 5) {
                // The car is already open for inspection: back to its outcome
                initInspectCondition(mGalleryImages);
                initTimer();
            } else {
                mMapPresenter.onOpenCloseCarClick();
            }
        });

        mHornButton = findViewById(R.id.buttonBeepHorn);
        // The presenter is told whether the button currently means refueling (driving with the
        // refueling screen feature on), so one button serves both uses.
        mHornButton.setOnClickListener(v -> mMapPresenter.onBeepHornClick(isRefuelingButton()));

        mFinishButton = findViewById(R.id.buttonFinishRent);
        mFinishButton.setOnClickListener(v -> {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_finishrent_tap, "", 0);
            // Book (2) and Inspect (5) come before the rent starts, so the dialog offers to cancel
            // the reservation. Drive (3) and Park (4) ask to finish the rent. The presenter gets
            // the same call either way.
            boolean isBooking = mOrderState == 2 || mOrderState == 5;
            new AlertDialog.Builder(this)
                    .setMessage(isBooking ? R.string.cancel_reservation : R.string.finish_rent_confirmation)
                    .setPositiveButton(R.string.yes, (dialog, which) -> mMapPresenter.onFinishRentButtonClick())
                    .setNegativeButton(R.string.no, null)
                    .show();
        });
    }

    private void setupMapControls() {
        findViewById(R.id.button_refresh).setOnClickListener(v -> {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.map_refresh_tap, "", 0);
            mMapPresenter.onRefreshMapClick();
        });
        findViewById(R.id.buttonZoomIn).setOnClickListener(v -> {
            // Taps before the map is ready do nothing.
            if (mMapViewWidget.isMapReady()) mMapViewWidget.zoomIn();
        });
        findViewById(R.id.buttonZoomOut).setOnClickListener(v -> {
            if (mMapViewWidget.isMapReady()) mMapViewWidget.zoomOut();
        });
        // MapActivityKt shows it once the map is ready and handles its clicks
        mMyLocationButton = findViewById(R.id.button_stub_my_location);

        View fuelStationButton = findViewById(R.id.button_fuelstation);
        // Decided once at creation from the presenter's flag; nothing later changes it.
        fuelStationButton.setVisibility(mMapPresenter.getHasFuelList() ? View.VISIBLE : View.GONE);
        fuelStationButton.setOnClickListener(v -> {
            // The button shows the stations, and a second tap takes them off the map
            if (mFuelStationsShown) {
                mFuelStationsShown = false;
                // Set to null so drawMapData does not draw the stations again after this.
                mFuelStations = null;
                if (mMapViewWidget.isMapReady()) mMapViewWidget.clearFuelStationMarkers();
            } else {
                // The presenter loads the stations. mFuelStationsShown turns true only through the
                // widget's onLoadingFuelStation callback, not here.
                mMapPresenter.OnFuelStation();
            }
        });
        findViewById(R.id.taxi_button).setOnClickListener(v -> mMapPresenter.onCallTaxiClick());
    }

    // The widget is null only when shouldAbort ended onCreate early.

    @Override
    protected void onStart() {
        super.onStart();
        // Without the widget, mapActivityKt is not started either, which matches onStop.
        if (mMapViewWidget == null) return;
        mMapViewWidget.onStart();
        mapActivityKt.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapViewWidget != null) mMapViewWidget.onResume();
    }

    @Override
    protected void onPause() {
        // The zoom is read only from a ready map, because camera info exists only then. It is
        // saved before the widget pauses.
        if (mMapViewWidget != null) {
            if (mMapViewWidget.isMapReady()) {
                // The presenter keeps the camera zoom; setMapZoom is the path by which a zoom
                // comes back to this screen.
                mMapPresenter.saveZoom(mMapViewWidget.getCameraInfo().getZoom());
            }
            mMapViewWidget.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // mapActivityKt stops before the widget, the reverse of the order used in onStart.
        if (mMapViewWidget != null) {
            mapActivityKt.onStop();
            mMapViewWidget.onStop();
        }
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapViewWidget != null) mMapViewWidget.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapViewWidget != null) mMapViewWidget.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // stopTimer cancels only the task. mTimer.cancel also ends the timer's thread, and the
        // free timer is stopped so that it no longer writes to the views.
        stopTimer();
        if (mTimer != null) mTimer.cancel();
        if (mFreeTimer != null) mFreeTimer.cancel();
        if (mMapViewWidget != null) mMapViewWidget.onDestroy();
        super.onDestroy();
        // Only a real finish drops the map component. A recreation keeps it, so
        // provideMapPresenter sees the same component again.
        if (isFinishing()) {
            Injector.getInstance().destroyMapComponent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the Bluetooth location request of requestBluetoothPermission
        if (requestCode == 1) {
            // Only a result for both requested permissions is handled. An empty result, which
            // Android gives when the request is interrupted, changes nothing.
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mMapPresenter.onBluetoothPermissionGranted();
                } else {
                    // Any denial shows the location settings snackbar, anchored on the Bluetooth
                    // button.
                    CarBluetoothControlUtil.showLocationSettingsSnackbar(mCarBluetoothControlButton, this);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // region Used by the menu, the dialogs and the inspection callbacks

    public void openContacts() {
        // The help layout is inflated without a parent and handed to mapActivityKt, which builds
        // the dialog from it.
        mapActivityKt.setupHelpDialogView(getLayoutInflater().inflate(R.layout.help_dialog_view, null));
    }

    public void showRulesMenuDialog() {
        CustomMenuModule.showRulesMenuDialog(this);
    }

    /**
     * Shows the outcome choice of the inspection (fine, damaged, documents).
     */
    public void initInspectCondition(List<GalleryImage> galleryImages) {
        // Kept so that the open button in state 5 and showCarConditionDialog reuse the same
        // images.
        mGalleryImages = galleryImages;
        InspectConditionFragment fragment = InspectConditionFragment.newInstance();
        // The callback gets this activity and the images, and the fragment reports the chosen
        // outcome through it.
        fragment.init(new InspectConditionCallback(this, galleryImages));
        fragment.show(getSupportFragmentManager(), "InspectConditionFragment");
    }

    /**
     * Counts down the free inspection time of the session's order once a second into subject: type
     * 0 with the time left, then type 1 with the order's cost when it is over.
     */
    public void initTimer() {
        // Example: user free time 600, order free time 900, state inspect with stateDuration 120;
        // 900 wins because it is above 0, and end is now plus 780 000 ms.
        stopTimer();
        UserData user = mSessionRepository.getUserData();
        int freeSeconds = 0;
        int elapsedSeconds = 0;
        String totalCost = "";
        if (user != null) {
            freeSeconds = user.freeInspectSeconds;
            OrderData order = user.order;
            if (order != null) {
                // An order's own free inspection time wins only when it is positive; otherwise the
                // user's value stays.
                if (order.freeInspectSeconds > 0) freeSeconds = order.freeInspectSeconds;
                // Time already spent counts only while the order is in inspect; in any other state
                // the full free time is left.
                if (order.state.equalsIgnoreCase("inspect")) elapsedSeconds = order.stateDuration;
                totalCost = order.totalCost;
            }
        }
        // Math.max keeps a spent free time from moving end into the past. The first tick then
        // finds no time left and sends the type 1 result at once.
        final long end = System.currentTimeMillis() + Math.max(0, freeSeconds - elapsedSeconds) * 1000L;
        // Copied to a final local so the anonymous task can read it.
        final String cost = totalCost;
        mMyTimerTask = new TimerTask() {
            @Override
            public void run() {
                ObjectInspect inspect = new ObjectInspect();
                long left = end - System.currentTimeMillis();
                if (left > 0) {
                    // Rounds up, so 1 ms left shows 0:01 and not 0:00. For 779 500 ms the value is
                    // 780, which shows as 13:00.
                    long seconds = (left + 999) / 1000;
                    inspect.timer = formatSeconds(seconds);
                    // Whole minutes, rounded up: 780 s gives 13, and 61 s gives 2.
                    inspect.total = (float) Math.ceil(seconds / 60.0);
                } else {
                    // The task cancels itself after the type 1 tick, so the cost is sent once per
                    // countdown.
                    inspect.type = 1;
                    inspect.totalCost = cost;
                    cancel();
                }
                // Timer runs on its own thread. Moving onNext to the UI thread lets the dialogs
                // that observe subject touch their views.
                runOnUiThread(() -> subject.onNext(inspect));
            }
        };
        // First tick at once, then one every 1000 ms on the shared timer.
        if (mTimer == null) mTimer = new Timer();
        mTimer.schedule(mMyTimerTask, 0, 1000);
    }

    private static String formatSeconds(long seconds) {
        // Minutes without padding and two-digit seconds: 65 gives 1:05, and 780 gives 13:00.
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "" for a per-minute rate, a rate pack id, or null when the rates could not be loaded.
     */
    @Override
    public void onRateSelected(String rateId) {
        // Null means the rate list failed to load, so the user is asked to retry and the presenter
        // is not called.
        if (rateId == null) {
            showAlert(getString(R.string.please_try_again_later));
        } else {
            mMapPresenter.onRatePicked(rateId);
        }
    }

    /**
     * The report of the condition dialog, which follows the rate, starts the rent. The damage
     * pages report before the rate is picked; showCarConditionDialog then starts it.
     */
    @Override
    public void setCarProblems(CarCondition carCondition, List<Uri> images) {
        // The presenter's photos are replaced, not added to, so a second report drops the photos
        // of the first.
        mMapPresenter.mCarCondition = carCondition;
        mMapPresenter.mDamagePhotos.clear();
        mMapPresenter.mDamagePhotos.addAll(images);
        // Only the condition dialog shown after the rate has this tag. The damage pages' report
        // just stores its data, and showCarConditionDialog uses it later.
        if (getSupportFragmentManager().findFragmentByTag(CAR_REPORT_TAG) != null) {
            mMapPresenter.onAcceptCarClick();
        }
    }

    private void inspectCar() {
        // The progress dialog stays up until either callback closes it.
        Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_inspect_sent, "", 0);
        showLoading(true);
        mMapPresenter.inspect(new CarBookingInteractor.InspectCallback() {
            @Override
            public void onSuccess(List<GalleryImage> images) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_inspect_ok, "", 0);
                showLoading(false);
                // The session now holds the order in Inspect; the controls follow it
                mMapPresenter.refreshUserData();
                initInspectCondition(images);
                initTimer();
            }

            @Override
            public void onFail(int errorType, String errorMessage) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_inspect_error, errorMessage, 0);
                showLoading(false);
                // The server's text is shown only when errorType is not 0 and the text is not
                // empty; otherwise the generic inspection error appears.
                showAlert(errorType != 0 && !TextUtils.isEmpty(errorMessage) ? errorMessage : getString(R.string.inspect_failed));
            }
        });
    }

    private boolean isRefuelingButton() {
        // True only while driving (3) with the refueling screen feature enabled.
        return mOrderState == 3 && mFeaturesManager.isFeatureEnabled(FeaturesManager.AppFeature.REFUELING_SCREEN);
    }

    private static String carKey(CarData car) {
        // Quotes and spaces are removed after joining: brand A, model "B 2" and partner "P" give
        // AB2P. Cars with equal keys share one filter row.
        return (car.brand + " " + car.model + " " + car.partnerName).replace("\"", "").replace(" ", "");
    }

    private void setupLicencePlate(String regNumber) {
        // The plate view is made once, using the plate format of the branding known at the first
        // call. Later calls only set the number.
        if (mLicencePlate == null) {
            // Without branding the format is empty, which lands in the default case and uses the
            // empty plate.
            String format = mBrandingInfo != null ? mBrandingInfo.mInternationalization.mLicencePlateFormat : "";
            switch (format.toLowerCase(Locale.ROOT)) {
                case "ru":
                case "rus":
                    mLicencePlate = new LicencePlateRus(this);
                    break;
                case "kz":
                    mLicencePlate = new LicencePlateKz(this);
                    break;
                case "by":
                    mLicencePlate = new LicencePlateBy(this);
                    break;
                case "ua":
                    mLicencePlate = new LicencePlateUa(this);
                    break;
                case "ge":
                    mLicencePlate = new LicencePlateGe(this);
                    break;
                case "cz":
                    mLicencePlate = new LicencePlateCz(this);
                    break;
                default:
                    mLicencePlate = new LicencePlateEmpty(this);
            }
            mRegNumberContainer.addView(mLicencePlate);
        }
        mLicencePlate.setCarNumber(regNumber);
    }

    private void drawMapData() {
        // Called only from onMapReady. Each piece is drawn only if the presenter sent it before;
        // places are drawn only while beta functions are on.
        if (mUserZoom != null) mMapViewWidget.zoomCamera(zoomLevel(mUserZoom));
        if (mRentEndZones != null) mMapViewWidget.drawRentEndZones(mRentEndZones, mForbiddenZones);
        if (mBetaFunctionsEnabled) mMapViewWidget.drawPlaceMarkers(mPlaces);
        if (mFuelStations != null) mMapViewWidget.drawFuelStationsMarkers(mFuelStations);
        if (mWalkRoute != null) mMapViewWidget.drawWalkRoute(mWalkRoute);
    }

    /**
     * The zoom steps of MapViewWrapper nearest to a camera zoom (1, 5, 10, 15 and 20).
     */
    private static MapViewWrapper.ZoomLevel zoomLevel(float zoom) {
        // Thresholds are midpoints between the steps: 2.9 gives WORLD, 3 gives CONTINENT, 14 gives
        // STREETS, and 17.5 gives BUILDINGS.
        if (zoom < 3f) return MapViewWrapper.ZoomLevel.WORLD;
        if (zoom < 7.5f) return MapViewWrapper.ZoomLevel.CONTINENT;
        if (zoom < 12.5f) return MapViewWrapper.ZoomLevel.CITY;
        if (zoom < 17.5f) return MapViewWrapper.ZoomLevel.STREETS;
        return MapViewWrapper.ZoomLevel.BUILDINGS;
    }

    private class MapReadyCallback implements MapViewWrapper.OnMapReadyCallback {
        @Override
        public void onMapReady() {
            // mapActivityKt is told first; the stored data is drawn after it.
            mapActivityKt.onMapReady();
            drawMapData();
        }

        @Override
        public void onCameraMoveStarted(int reason) {
        }

        @Override
        public void onCameraIdle() {
        }

        @Override
        public void onZoomChanged(MapViewWrapper.ZoomLevel zoomLevel) {
        }
    }

    private class CarMarkerClickListener implements MapViewWrapper.MarkerClickListener {
        @Override
        public void onMarkerClick(CarData car) {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.map_marker_tap, "", 0);
            // Each car marker tap is logged, then the presenter gets the car.
            mMapPresenter.onCarMarkerClick(car);
        }

        @Override
        public void onMarkerFuelStationClick(FuelStationData fuelStation) {
            mMapPresenter.onFuelStationMarkerClick(fuelStation);
        }

        @Override
        public void onLoadingFuelStation() {
            // The widget reports a station load in progress, so the next tap on the fuel station
            // button clears the stations instead.
            mFuelStationsShown = true;
        }

        @Override
        public void onCityClick(String city) {
            // The map widget switches the city itself
        }
    }

    // endregion

    // region MapView

    @Override
    public void showLoginScreen() {
        // LoadingActivity leads to the sign-in screen of the branding's kind
        Intent intent = new Intent(this, LoadingActivity.class);
        // Clearing the task removes this screen and everything under it, so Back cannot return to
        // the map.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void refreshUserData(UserData userData) {
        mUserData = userData;
        // An empty name falls back to the email for both the drawer and the toolbar.
        String name = TextUtils.isEmpty(userData.name) ? userData.email : userData.name;
        mUserNameText.setText(name);
        // Without branding the bonuses symbol replaces the currency.
        String currency = mBrandingInfo != null ? mBrandingInfo.getCurrency() : getString(R.string.bonuses_symbol);
        mBonusesText.setText(userData.customersBalance + " " + currency);
        // The toolbar shows the name only when a card is attached; otherwise it shows a hint, and
        // its click goes to the presenter.
        mToolbarTitle.setText(userData.hasBankCard ? name : getString(R.string.attach_card_hint));
        // Only shown here, never hidden here; hideValidationTimer hides it.
        if (!userData.isValidatedBySecurity) {
            findViewById(R.id.validation_timer_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupBrandingInfo(BrandingInfo brandingInfo) {
        mBrandingInfo = brandingInfo;
    }

    @Override
    public void showNegativeBalanceWarning() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.pay_debt_message)
                .setPositiveButton(R.string.pay_debt_button, (dialog, which) -> {
                    Analytics.INSTANCE.event(Analytics.AnalyticsEvent.bankcards_debt_tap, "", 0);
                    // The tap is logged before the presenter starts the payment.
                    mMapPresenter.onPayDebtClick();
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }

    @Override
    public void showPenaltyDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.penalty_dialog_message)
                .setPositiveButton(R.string.finish_rent, (dialog, which) -> mMapPresenter.onFinishRentWithPenalties())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showRefreshButton(boolean isNeedShow) {
        findViewById(R.id.button_refresh).setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetworkState(boolean isConnected) {
        findViewById(R.id.internet_lost_message).setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideFreeBookTimer(OrderData orderData) {
        // The order data is not needed to stop; the timer and its text just go away.
        if (mFreeTimer != null) {
            mFreeTimer.cancel();
            mFreeTimer = null;
        }
        mFreeTimeText.setVisibility(View.GONE);
    }

    @Override
    public void redrawRateData(BrandingInfo brandingInfo, CarData car) {
        // Nothing is redrawn unless both the branding and the car are known.
        if (brandingInfo != null && car != null) {
            mRateFetcher.setRatesText(car.id, mRateText, mRateOutText, mSessionRepository.getUserData(), brandingInfo);
        }
    }

    /**
     * Code 1 (the car is parked) asks to open it and go on, code 2 (driving) asks to park it. While
     * the car can be reached over Bluetooth (state other than 0) the dialog also offers that.
     */
    @Override
    public void showConfirmDialog(int confirmMessageCode, int bluetoothState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Any code other than 1 takes the park branch.
        if (confirmMessageCode == 1) {
            builder.setMessage(R.string.confirm_resume_rent);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> mMapPresenter.onOpenCarClick());
        } else {
            builder.setMessage(R.string.confirm_park_car);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> mMapPresenter.onParkCarClick());
        }
        // The Bluetooth option appears for any state other than 0.
        if (bluetoothState != 0) {
            builder.setNeutralButton(R.string.bluetooth_open_close_car, (dialog, which) -> mMapPresenter.onBluetoothButtonClick());
        }
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    public void refreshControlsToOrderState(int orderState, UserData userData, BrandingInfo brandingInfo) {
        // Stored first, because isRefuelingButton below reads mOrderState.
        mOrderState = orderState;
        if (brandingInfo != null) mBrandingInfo = brandingInfo;
        // States 2 to 5 have an order, and 0 and 1 do not.
        boolean hasOrder = orderState >= 2;
        mBookButton.setVisibility(hasOrder ? View.GONE : View.VISIBLE);
        mOpenCloseButton.setVisibility(hasOrder ? View.VISIBLE : View.GONE);
        mFinishButton.setVisibility(hasOrder ? View.VISIBLE : View.GONE);
        // The horn is hidden during inspection.
        mHornButton.setVisibility(hasOrder && orderState != 5 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutRentStatus).setVisibility(hasOrder ? View.VISIBLE : View.GONE);
        // Login shows only when signed out (0), and logout in every other state.
        mNavigationMenu.findItem(R.id.nav_login).setVisible(orderState == 0);
        mNavigationMenu.findItem(R.id.nav_logout).setVisible(orderState != 0);
        // States 0 and 1 leave the texts unchanged; those buttons are hidden in both states.
        switch (orderState) {
            case 2:
                mStatusText.setText(R.string.book_label);
                mOpenCloseButton.setText(R.string.start_rent);
                mFinishButton.setText(R.string.finish_book);
                break;
            case 3:
                mStatusText.setText(R.string.drive_label);
                mOpenCloseButton.setText(R.string.park_car);
                mFinishButton.setText(R.string.finish_rent);
                break;
            case 4:
                mStatusText.setText(R.string.park_label);
                mOpenCloseButton.setText(R.string.open_car);
                mFinishButton.setText(R.string.finish_rent);
                break;
            case 5:
                mStatusText.setText(R.string.inspect_condition_title);
                mOpenCloseButton.setText(R.string.inspect_condition_title);
                mFinishButton.setText(R.string.finish_book);
                break;
        }
        mHornButton.setText(isRefuelingButton() ? R.string.refueling : R.string.horn);
        // Finishing is locked only in Drive or Park, for a subscription order, when the feature
        // that disables completion is on.
        boolean finishLocked = (orderState == 3 || orderState == 4) && mMapPresenter.isAbonement
                && mFeaturesManager.isFeatureEnabled(FeaturesManager.AppFeature.DISABLE_RENT_COMPLETION_DURING_SUBSCRIPTION);
        mFinishButton.setEnabled(!finishLocked);
        // The card opens only when there is an order and the session holds its car.
        if (hasOrder && mSessionRepository.car() != null) {
            mCarSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void updateCarFuelInfo(CarData carData) {
        // Both the rent bar and the car card indicators follow the same car data.
        mRentFuelIndicator.setCarData(carData);
        mFuelIndicator.setCarData(carData);
        mFuelDistanceText.setText(carData.fuelDistance);
    }

    @Override
    public void selectCar(BrandingInfo brandingInfo, CarData car) {
        // A null car changes nothing, not even the branding.
        if (car == null) return;
        if (brandingInfo != null) mBrandingInfo = brandingInfo;
        // The presenter learns of the selection before the card is filled.
        mMapPresenter.onCarSelected(car);
        mCarModelText.setText(car.brand + " " + car.model);
        setupLicencePlate(car.regNumber);
        CarImageCache.setCarImage(car.modelImageId, mCarImage);
        mFuelIndicator.setCarData(car);
        mFuelDistanceText.setText(car.fuelDistance);
        // Uses mBrandingInfo as just updated, so new branding applies to the rate text.
        redrawRateData(mBrandingInfo, car);
        // The car card replaces the fuel station card.
        mFuelStationSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mCarSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mapActivityKt.setUpImageCar();
    }

    @Override
    public void selectFuelStation(FuelStationData fuelStationData) {
        mMapPresenter.onFuelStationSelected(fuelStationData);
        ((TextView) findViewById(R.id.fuel_station_name_text)).setText(fuelStationData.name);
        ((TextView) findViewById(R.id.fuel_station_addres_text)).setText(fuelStationData.address);
        ((TextView) findViewById(R.id.fuel_station_type_text)).setText(fuelStationData.provider);
        // During an order the car card stays open under the station card.
        if (mOrderState < 2) mCarSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mFuelStationSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void disableNavigationMenu() {
        // Locked closed, and its button is hidden, so the drawer cannot be opened by edge swipe
        // either.
        _DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.button_drawer).setVisibility(View.GONE);
    }

    @Override
    public void showCarConditionDialog() {
        if (mMapPresenter.mCarCondition != null) {
            // Reported on the damage pages before the rate was picked
            mMapPresenter.onAcceptCarClick();
            return;
        }
        CarReportDialogFragment dialog = new CarReportDialogFragment();
        // The dialog observes subject for the inspection countdown.
        dialog.observable = subject;
        // The dialog's result goes through the rate callback, wrapping the inspection outcome
        // callback with the stored images.
        dialog.mDelegate = new RateDialogCallback(new InspectConditionCallback(this, mGalleryImages));
        dialog.show(getSupportFragmentManager(), CAR_REPORT_TAG);
    }

    @Override
    public void showAttachCardScreen(String paymentPageUri) {
        AttachCardViewDelegate.showAttachCardScreen(this, paymentPageUri);
    }

    @Override
    public void attachCardSuccess() {
        Toast.makeText(this, R.string.card_attached_message, Toast.LENGTH_LONG).show();
        // The user data is refreshed so the toolbar shows the name instead of the card hint.
        mMapPresenter.refreshUserData();
    }

    @Override
    public void showMapLoading(boolean isLoading) {
        findViewById(R.id.loading_indicator).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    /**
     * The personal account screen; the account URL itself is not needed by it.
     */
    @Override
    public void showPersonalAccountPage(String personalAccountUrl) {
        // Without user data the balance and order extras are left out.
        Intent intent = new Intent(this, PersonalDataActivityLK.class);
        if (mUserData != null) {
            intent.putExtra("bonus", mUserData.customersBalance);
            // True whenever the session user has any order.
            intent.putExtra("is_active_order", mUserData.order != null);
        }
        // 1 shows the logout, password and tech menu cards of a signed-in user
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void showTechMenu(boolean isNeedShow) {
        mNavigationMenu.findItem(R.id.nav_tech_menu).setVisible(isNeedShow);
    }

    @Override
    public void showFreeBookTimer(OrderData orderData) {
        // Example: freeBookSeconds 900 and stateDuration 300 give 600 000 ms, and the first tick
        // shows 10:00. A spent free time gives 0, and onFinish hides the text.
        boolean isInspect = orderData.state.equalsIgnoreCase("inspect");
        int freeSeconds = isInspect ? orderData.freeInspectSeconds : orderData.freeBookSeconds;
        long left = Math.max(0, freeSeconds - orderData.stateDuration) * 1000L;
        // Only one countdown writes the text at a time.
        if (mFreeTimer != null) mFreeTimer.cancel();
        mFreeTimeText.setVisibility(View.VISIBLE);
        mFreeTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up like initTimer, so the last second shows 0:01.
                mFreeTimeText.setText(getString(R.string.free_time_left, formatSeconds((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                mFreeTimeText.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void showOverrun(OrderData orderData, BrandingInfo brandingInfo) {
        // Distance, cost and currency fill the overrun string in that order.
        mOverrunText.setText(getString(R.string.overrun_message, orderData.overrunForCurrentOrderInKm,
                orderData.overrunCost, brandingInfo.getCurrency()));
        mOverrunText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverrun(BrandingInfo brandingInfo) {
        mOverrunText.setVisibility(View.GONE);
    }

    @Override
    public void showOrderCompleteScreen(RentReport rentReport) {
        // The card is hidden and the route dropped before the report screen opens. This screen
        // stays beneath it.
        mCarSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mWalkRoute = null;
        if (mMapViewWidget.isMapReady()) mMapViewWidget.removeWalkRoute();
        startActivity(OrderCompleteActivity.Companion.newIntent(rentReport));
    }

    /**
     * Starts the rent of a booked car: the car is opened for inspection first when the service
     * supports it, else the rate is picked at once.
     */
    @Override
    public void showRatePickDialog() {
        // Static branding flag: with inspection, the car is opened for inspection before the rate
        // is picked.
        if (BrandingInfo.isInspectSupported) {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_inspect_tap, "", 0);
            // inspectCar runs when the user confirms in the fragment.
            InspectCarFragment.show(getSupportFragmentManager(), this::inspectCar, mSessionRepository);
        } else {
            RateSelectDialogFragment dialog = RateSelectDialogFragment.newInstance();
            dialog.setDelegate(new RateSelectDialogFragment.RateSelectCallback() {
                @Override
                public void onCloseRate() {
                }

                @Override
                public void onFinishBook() {
                    // Ending the booking from the rate dialog uses the same path as the finish
                    // button.
                    mMapPresenter.onFinishRentButtonClick();
                }
            });
            dialog.show(getSupportFragmentManager(), "RateSelectDialogFragmentTag");
        }
    }

    /**
     * Types: 0 finish failed, 1 booking failed, 2 no car chosen, 3 unexpected order state, 4 start
     * failed, 5 parked, 6 park failed, 7 horn failed, 8 horn sent, 9 debt paid, 10 debt not paid.
     * Colour 1 shows the text in the positive colour, any other in the negative one (the presenter
     * also passes 1 with types 7 and 10).
     */
    @Override
    public void showAlert(int alertType, int messageColor) {
        // Indices match the alert types: type 5 gives park_ok. A type outside 0 to 10 shows the
        // generic error.
        int[] messages = {R.string.finish_rent_failed, R.string.book_failed, R.string.no_car_selected,
                R.string.unexpected_order_state, R.string.start_rent_failed, R.string.park_ok,
                R.string.park_failed, R.string.horn_failed, R.string.horn_ok,
                R.string.pay_debt_success_message, R.string.pay_debt_fail_message};
        String text = alertType >= 0 && alertType < messages.length ? getString(messages[alertType])
                : getString(R.string.something_went_wrong);
        SpannableString message = new SpannableString(text);
        // Colour 1 gives the positive colour; any other value gives the negative one.
        int color = ContextCompat.getColor(this, messageColor == 1 ? R.color.positiveStateColor : R.color.negativeStateColor);
        // The colour span covers the whole text.
        message.setSpan(new ForegroundColorSpan(color), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    /**
     * message is the support phone number and supportNumber the Telegram contact, as the presenter
     * passes them.
     */
    @Override
    public void showCheckDocumentsDialog(CarData carData, String message, String supportNumber) {
        // The phone number fills the message. The Telegram line is added only when that contact is
        // not empty.
        String text = getString(R.string.check_documents_message, message);
        if (!TextUtils.isEmpty(supportNumber)) {
            text += "\n" + getString(R.string.check_documents_telegram, supportNumber);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(carData != null ? carData.brand + " " + carData.model + " " + carData.regNumber
                        : getString(R.string.documents_title))
                .setMessage(text)
                .setNegativeButton(R.string.close, null);
        // The call button appears only with a phone number, and it opens the dialer with that
        // number.
        if (!TextUtils.isEmpty(message)) {
            builder.setPositiveButton(R.string.call, (dialog, which) ->
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message))));
        }
        builder.show();
    }

    /**
     * Booking needs a card: the server's message (first argument) and the payment page (second)
     * that attaches one.
     */
    @Override
    public void showNoCardsAlert(String supportNumber, String messageCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.attach_card_dialog_title)
                .setMessage(TextUtils.isEmpty(supportNumber) ? getString(R.string.attach_card_dialog_message) : supportNumber)
                .setNegativeButton(R.string.attach_card_dialog_negative_button_label, null);
        // Without a payment page, only the close button is offered.
        if (!TextUtils.isEmpty(messageCode)) {
            builder.setPositiveButton(R.string.attach_card_dialog_positive_button_label,
                    (dialog, which) -> showAttachCardScreen(messageCode));
        }
        builder.show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean isNeedShow) {
        if (isNeedShow) {
            // Created once. A dialog already showing is left alone, and since it cannot be
            // cancelled, only showLoading(false) closes it.
            if (mOperationProgressDialog == null) {
                mOperationProgressDialog = new RoundedProgressDialog(this);
            }
            if (!mOperationProgressDialog.isShowing()) {
                mOperationProgressDialog.setMessage(getString(R.string.processing_request));
                mOperationProgressDialog.setCancelable(false);
                mOperationProgressDialog.show();
            }
        } else if (mOperationProgressDialog != null && mOperationProgressDialog.isShowing()) {
            mOperationProgressDialog.dismiss();
        }
    }

    /**
     * The beta function of the map is its layer of places.
     */
    @Override
    public void enableBetaFunctions(boolean isEnabled) {
        // Stored first so drawMapData honours it when the map becomes ready.
        mBetaFunctionsEnabled = isEnabled;
        if (mMapViewWidget.isMapReady()) {
            // Drawing an empty list takes the places off the map.
            mMapViewWidget.drawPlaceMarkers(isEnabled ? mPlaces : new ArrayList<Place>());
        }
    }

    @Override
    public void showRefuelingScreen() {
        startActivity(new Intent(this, RefuelingActivity.class));
    }

    @Override
    public void showTaxiButton(boolean isNeedShow) {
        // The presenter's wish counts only when the CALL_TAXI feature is enabled.
        boolean show = isNeedShow && mFeaturesManager.isFeatureEnabled(FeaturesManager.AppFeature.CALL_TAXI);
        findViewById(R.id.taxi_button).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBluetoothControlState(int enableOnlyConnect) {
        mCarBluetoothControlButton.setState(enableOnlyConnect);
    }

    @Override
    public void showCarBluetoothError(int error) {
        CarBluetoothControlUtil.showCarBluetoothError(this, error);
    }

    @Override
    public void requestBluetoothPermission() {
        // Request code 1 is the one onRequestPermissionsResult handles. The rationale check uses
        // only the coarse permission.
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
            // The dialog's button makes the same request as the else branch.
            CarBluetoothControlUtil.showBluetoothPermissionRationaleDialog(this,
                    (dialog, which) -> ActivityCompat.requestPermissions(this, permissions, 1));
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void requestEnableLocation() {
        CarBluetoothControlUtil.requestEnableLocation(this);
    }

    @Override
    public void refreshCars(List<CarData> cars) {
        // Kept so showCarsWithFilters can redraw the markers with new filter keys.
        mCars = cars;
        // A model new to the filter starts checked; the user's choices stay over refreshes
        for (CarData car : cars) {
            String key = carKey(car);
            // add is false for a known key, so the user's unchecked models stay unchecked across
            // refreshes.
            if (mKnownCarKeys.add(key)) {
                mCarsFilter.add(key);
                mFilterCars.add(car);
            }
        }
        mFiltersAdapter.notifyDataSetChanged();
        // The third argument is true during an order (state 2 and above).
        mMapViewWidget.drawCarMarkers(cars, mCarsFilter, mOrderState >= 2);
    }

    @Override
    public void refreshPlaces(List<Place> markers) {
        mPlaces = markers;
        // Stored even when not drawn, so enabling beta functions or the map becoming ready shows
        // the latest places.
        if (mBetaFunctionsEnabled && mMapViewWidget.isMapReady()) mMapViewWidget.drawPlaceMarkers(markers);
    }

    @Override
    public void refreshDriveZones(List<Zone> zones) {
        // Passed straight to the widget and not stored; drawMapData has no copy of drive zones.
        mMapViewWidget.drawDriveZones(zones);
    }

    @Override
    public void refreshRentEndZones(List<Zone> rentEndZones, List<Zone> forbiddenZones) {
        // Stored first so drawMapData can draw them when the map becomes ready.
        mRentEndZones = rentEndZones;
        mForbiddenZones = forbiddenZones;
        if (mMapViewWidget.isMapReady()) mMapViewWidget.drawRentEndZones(rentEndZones, forbiddenZones);
    }

    @Override
    public void refreshFuelStation(List<FuelStationData> zones) {
        mFuelStations = zones;
        if (mMapViewWidget.isMapReady()) {
            // Old station markers are cleared so the new list replaces them.
            mMapViewWidget.clearFuelStationMarkers();
            mMapViewWidget.drawFuelStationsMarkers(zones);
        }
    }

    @Override
    public void showWalkRoute(Route route) {
        // Stored for drawMapData and drawn now when possible.
        mWalkRoute = route;
        if (mMapViewWidget.isMapReady()) mMapViewWidget.drawWalkRoute(route);
    }

    @Override
    public void focusArea(List<Coordinates> bounds) {
        // Not stored, so a focus sent before the map is ready is lost.
        if (mMapViewWidget.isMapReady()) mMapViewWidget.focusArea(bounds);
    }

    @Override
    public void focusInitial(List<Coordinates> coordinates) {
        // The widget keeps this until its map is ready
        mMapViewWidget.focusInitial(coordinates);
    }

    @Override
    public void focusRoute(List<Coordinates> bounds) {
        // The car card covers the bottom of the map
        if (mMapViewWidget.isMapReady()) mMapViewWidget.focusRoute(bounds, _BottomSheet.getHeight());
    }

    @Override
    public void focusPoint(Coordinates coordinates, MapViewWrapper.ZoomLevel zoomLevel) {
        // Like focusArea, ignored until the map is ready.
        if (mMapViewWidget.isMapReady()) mMapViewWidget.focusPoint(coordinates, zoomLevel);
    }

    @Override
    public void setMapZoom(float userMapZoomLevel) {
        // Stored so drawMapData applies it when the map becomes ready. For example, 14 goes
        // through zoomLevel to STREETS.
        mUserZoom = userMapZoomLevel;
        if (mMapViewWidget.isMapReady()) mMapViewWidget.zoomCamera(zoomLevel(userMapZoomLevel));
    }

    @Override
    public void hideValidationTimer() {
        findViewById(R.id.validation_timer_container).setVisibility(View.GONE);
    }

    @Override
    public void showCarsWithFilters(List<String> cars) {
        // The rows show the cars' new check state (a row tap changes it, not its box)
        mFiltersAdapter.notifyDataSetChanged();
        // Redraws the last car list from refreshCars with the keys the presenter passes.
        mMapViewWidget.drawCarMarkers(mCars, cars, mOrderState >= 2);
    }

    @Override
    public void logBook(String s) {
        // Writes the car id to the analytics log only.
        mAnalyticAggregator.writeLog("MapActivity.logBook carId = " + s);
    }

    @Override
    public void stopTimer() {
        // Only the task is cancelled; mTimer lives on so initTimer can reuse it.
        if (mMyTimerTask != null) {
            mMyTimerTask.cancel();
            mMyTimerTask = null;
        }
    }

    /**
     * Types as the presenter sends them: 0 book, 1 start or open, 3 finish.
     */
    @Override
    public void log(int type, CarData carData) {
        // A null car logs the id as null.
        mAnalyticAggregator.writeLog("MapActivity.log type = " + type + ", carId = " + (carData == null ? null : carData.id));
    }

    @Override
    public void setMapConfig(List<MapPresenterKt.City> cities, Global global, ConfigRepository configRepository) {
        // City list, global settings and the config repository go to the widget as they are.
        mMapViewWidget.setConfig(cities, global, configRepository);
    }

    @Override
    public void setSelectedCar(CarData selectedCar) {
        // The widget marks this car on the map.
        mMapViewWidget.setSelectedCar(selectedCar);
    }

    // endregion
}
