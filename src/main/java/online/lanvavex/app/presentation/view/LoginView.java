/*
 * Declares what the login screen must support: progress, login method, support phone, tech menu,
 * input and sign-in errors, moving to the map, filling and validating credential fields, and
 * Bluetooth and location requests. LoginView$$State implements it to queue and forward these
 * calls.
 */
package online.lanvavex.app.presentation.view;

import android.annotation.TargetApi;

import com.arellomobile.mvp.MvpView;

import java.util.ArrayList;

public interface LoginView extends MvpView {

    /**
     * Kinds of input error, passed as a list to showLoginInputErrors so that several can be
     * reported in one call.
     */
    enum LoginInputError {
        EmptyLogin,
        EmptyPassword,
        WrongCredentials
    }

    @TargetApi(13)
    void showProgress(boolean show);

    void setupLoginMethod(int login);

    void showSupportPhoneNumber(String phoneNumber, String phoneMask);

    void showTechMenu(boolean needShow);

    void showLoginInputErrors(ArrayList<LoginInputError> errors);

    void showSignInError(String errorCode);

    void showMap();

    void setInputData(String login, String password);

    void showLoginValidity(boolean isValid);

    void showPasswordValidity(boolean isValid);

    void setBluetoothControlState(int connecting);

    void showCarBluetoothError(int resultCode);

    void requestBluetoothPermission();

    void requestEnableLocation();
}
