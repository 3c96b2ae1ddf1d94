/*
 * Declares the actions a presenter can ask of the map screen: dialogs and alerts, map layers,
 * camera moves and control states. Calls reach real views through MapView$$State, which decides
 * per method whether a call is replayed to views that attach later.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;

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
 * Every method returns void, so each call can be stored as a command and replayed without a result
 * to hand back.
 */
public interface MapView extends MvpView {

    void showLoginScreen();

    /**
     * refreshUserData, showNetworkState, refreshControlsToOrderState, showMapLoading, showLoading,
     * setBluetoothControlState and the five list refreshes keep their newest call for later
     * attaches. Every other method here is delivered once.
     */
    void refreshUserData(UserData userData);

    void setupBrandingInfo(BrandingInfo brandingInfo);

    void showNegativeBalanceWarning();

    void showPenaltyDialog();

    void showRefreshButton(boolean isNeedShow);

    void showNetworkState(boolean isConnected);

    void hideFreeBookTimer(OrderData orderData);

    void redrawRateData(BrandingInfo brandingInfo, CarData car);

    void showConfirmDialog(int confirmMessageCode, int bluetoothState);

    void refreshControlsToOrderState(int orderState, UserData userData, BrandingInfo brandingInfo);

    void updateCarFuelInfo(CarData carData);

    void selectCar(BrandingInfo brandingInfo, CarData car);

    void selectFuelStation(FuelStationData fuelStationData);

    void disableNavigationMenu();

    void showCarConditionDialog();

    void showAttachCardScreen(String paymentPageUri);

    void attachCardSuccess();

    void showMapLoading(boolean isLoading);

    void showTutorial();

    void showPersonalAccountPage(String personalAccountUrl);

    void showTechMenu(boolean isNeedShow);

    void showFreeBookTimer(OrderData orderData);

    void showOverrun(OrderData orderData, BrandingInfo brandingInfo);

    void hideOverrun(BrandingInfo brandingInfo);

    void showOrderCompleteScreen(RentReport rentReport);

    void showRatePickDialog();

    /**
     * Both showAlert overloads share one command tag but use separate command classes, so each
     * replays with its own argument types.
     */
    void showAlert(int alertType, int messageColor);

    void showAlert(String message);

    void showCheckDocumentsDialog(CarData carData, String message, String supportNumber);

    void showNoCardsAlert(String supportNumber, String messageCode);

    void showMessage(String message);

    void showLoading(boolean isNeedShow);

    void enableBetaFunctions(boolean isEnabled);

    void showRefuelingScreen();

    void showTaxiButton(boolean isNeedShow);

    void setBluetoothControlState(int enableOnlyConnect);

    void showCarBluetoothError(int error);

    void requestBluetoothPermission();

    void requestEnableLocation();

    void refreshCars(List<CarData> cars);

    void refreshPlaces(List<Place> markers);

    void refreshDriveZones(List<Zone> zones);

    void refreshRentEndZones(List<Zone> rentEndZones, List<Zone> forbiddenZones);

    void refreshFuelStation(List<FuelStationData> zones);

    void showWalkRoute(Route route);

    /**
     * This parameter is named bounds, while the matching command field is named coordinates. The
     * list passes through unchanged.
     */
    void focusArea(List<Coordinates> bounds);

    void focusInitial(List<Coordinates> coordinates);

    void focusRoute(List<Coordinates> bounds);

    void focusPoint(Coordinates coordinates, MapViewWrapper.ZoomLevel zoomLevel);

    void setMapZoom(float userMapZoomLevel);

    void hideValidationTimer();

    void showCarsWithFilters(List<String> cars);

    /**
     * The String s arrives in LogBookCommand's id field and is passed back here as is.
     */
    void logBook(String s);

    void stopTimer();

    void log(int type, CarData carData);

    void setMapConfig(List<MapPresenterKt.City> cities, Global global, ConfigRepository configRepository);

    void setSelectedCar(CarData selectedCar);
}
