/*
 * Declares the calls the loading screen must accept: showing retry, login, map, registration or
 * update screens, moving to the next activity, requesting Bluetooth permission or location, and
 * reporting Bluetooth errors and state. LoadingView$$State implements it to queue and forward
 * these calls.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.Location;

public interface LoadingView extends MvpView {
    void showRetry();

    void successRequestFirebase();

    void nextActivity(LoadingActivity.State state, Location locationFromBackground,String token, Coordinates coordinates);

    void requestEnableLocation();

    void requestBluetoothPermission();

    void showCarBluetoothError(int resultCode);

    void setBluetoothControlState(int bluetoothState);

    void showTechMenu(boolean show);

    void showLoginScreen(BrandingInfo.AuthMode authMode);

    void showMapScreen();

    void showUpdateAppMessage();

    void showRegistrationScreen();
}
