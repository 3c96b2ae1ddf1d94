/*
 * Declares what the registration screen must render and report: form refill, validation and
 * sign-up errors, loading and card-attach progress, branding, captcha, navigation and analytics
 * events. The input-error enum and the form model are nested here and shared by the screen and its
 * view state.
 */
package online.lanvavex.app.presentation.view;

import android.net.Uri;

import com.arellomobile.mvp.MvpView;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CaptchaModel;
import online.lanvavex.app.DataModels.UserData;

public interface RegistrationView extends MvpView {
    void fillFromModel(RegistrationModel registrationModel);
    void showInputErrors(ArrayList<RegistrationInputError> inputErrors);
    void showSignUpError(int errorCode, String errorMessage);
    void showLoading();
    void hideLoading();
    void showAttachCardProgress();

    void showBrandingSpecificData(BrandingInfo brandingInfo);

    void showCaptcha(byte[] imageCaptchaStream);

    void hideCaptcha();

    void showMap();

    void showAttachCardConfirmation();

    void showAttachCardDialog(String paymentPageUri);

    void enableBetaFunctions(boolean betaFunctionsEnabled);

    void lockPhoneNumberField(boolean needLock);

    void showLoginScreen(BrandingInfo.AuthMode authenticationMode);

    void logSignUp(UserData user);
    void logStartFirst();


    /**
     * Validation outcomes passed as a list to showInputErrors; a list can report several fields in
     * one call.
     */
    enum RegistrationInputError {
        EmptySurname,
        EmptyName,
        IncorrectEmail,
        IncorrectPhoneNumber,
        IncorrectPasswordConfirmation,
        notOlderThanError,
        noDrivingExperienceError,
        EmptyPassportFirstPage,
        EmptyPassportRegistrationPage,
        EmptyDriveLicenseFront,
        EmptyDriveLicenseBack,
        EmptySelfieDriveLicense,
        IncorrectPassword,
        DisagreeTermOfUse,
        DisagreeContractAgreement,
        DisagreePersonalData,

    }

    /**
     * Mutable form data passed whole to fillFromModel; strings start empty, boolean checks start
     * true, and the image Uris and captcha start null until set.
     */
    class RegistrationModel {
        @Expose
        public String surname = "";
        @Expose
        public String name = "";
        @Expose
        public String patronymic = "";
        @Expose
        public String email = "";
        @Expose
        public String phoneNumber = "";
        public String password  = "";
        public String passwordConfirmation = "";
        @Expose
        public String promoCode = "";
        @Expose
        public boolean isOlderThan = true;
        @Expose
        public boolean isHaveDriveExperience = true;

        @Expose
        public boolean termOfUse = true;
        @Expose
        public boolean contractAgreement = true;
        @Expose
        public boolean personalDataAgree = true;

        /**
         * Null until an image is picked, so code reading these fields must handle null.
         */
        public Uri passportFirstPage;
        public Uri passportRegistrationPage;
        public Uri driveLicenseFront;
        public Uri driveLicenseBack;
        public Uri selfieDriveLicense;

        /**
         * Stays null until a captcha is set on the model.
         */
        public CaptchaModel captcha = null;
    }
}
