/*
 * Drives RegistrationActivity through its views, the camera result and its dialogs to the rule's
 * server. It checks sign-up with a referrer's promo code, local validation of an empty form, a
 * server refusal followed by a lost network, and keeping typed text after leaving. open waits for
 * the captcha container, and fill types valid fields, takes the five photos and ticks the three
 * agreements, leaving only the captcha. The captcha's text is read from server.backend, and after
 * a refusal the test checks that a new one was drawn. The referrer tests send the install-referrer
 * broadcast before the form opens, so the code is already in place.
 */
package online.lanvavex.app.presentation.activity;

import static online.lanvavex.app.Activities.MapScreen.alertMessage;
import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.idle;
import static online.lanvavex.app.Activities.MapScreen.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/** J10: sign-up with the documents' photos, through the app's presenter and use cases to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * A JUnit rule, so each test gets the server set up before it and torn down after it.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /** The form with its captcha loaded, started by the intent its caller sends. */
    private static RegistrationActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and presenter
        // are live.
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        // Returns only once the captcha container shows, so callers can type the captcha at once.
        StandInServer.await(() -> form.findViewById(R.id.captchaContainer).getVisibility() == View.VISIBLE);
        return form;
    }

    /** As the SMS code screen opens it for a phone number the server does not know. */
    private RegistrationActivity open() {
        server.launchApp();
        return open(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class));
    }

    private static TextInputLayout field(Activity form, int id) {
        return form.findViewById(id);
    }

    private static void type(Activity form, int id, String text) {
        // Typed into the layout's own EditText, so the layout's error marks react as they would to
        // a user.
        field(form, id).getEditText().setText(text);
    }

    /** A photo slot's button, its instructions' button, and the picture the camera returns. */
    private static void photo(Activity form, int slot) {
        // The slot first shows the instructions dialog, and only its take-photo button starts the
        // camera.
        click(form, slot);
        assertEquals(View.VISIBLE, form.findViewById(R.id.informationDialog).getVisibility());
        click(form, R.id.takePhotoButton);
        // The camera is started for a result, so it is taken from the started-for-result list, not
        // the plain one.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 640x480 bitmap goes in the "data" extra, as a camera thumbnail does; idling lets the
        // form handle the result.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** A valid form but for the captcha. */
    private static void fill(Activity form) {
        type(form, R.id.surnameInputLayout, "Ivanov");
        type(form, R.id.nameInputLayout, "Ivan");
        type(form, R.id.emailInputLayout, "ivan@mail.example");
        // Eleven bare digits; the form formats them, as the later check for "+7 900 555-44-33"
        // shows.
        type(form, R.id.phoneInputLayout, "79005554433");
        for (int slot : new int[] {R.id.passportFirstPage, R.id.passportRegistrationPage, R.id.driveLicenseFront, R.id.driveLicenseBack, R.id.selfieDriveLicense}) {
            photo(form, slot);
        }
        for (int box : new int[] {R.id.termOfUseCheckBox, R.id.contractAgreeCheckBox, R.id.personalDataAgreeCheckBox}) click(form, box);
    }

    private static AlertDialog alert(String message) {
        // Waits until the latest alert shows exactly this message, then returns that dialog so its
        // buttons can be pressed.
        StandInServer.await(() -> alertMessage().equals(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReferredUserSignsUpWithTheReferrersPromoCodeAndGoesOnToTheMap() {
        // The store's install referrer, with the promo code in its af_sub1
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ads%26af_sub1%3DDEMO01%26af_sub2%3Dx"));
        idle();
        // The broadcast makes the app start an activity, and that intent is used to build
        // LoadingActivity.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
        // The loading screen must go on to the form, which opens from the intent it sent.
        RegistrationActivity form = open(next(loading, RegistrationActivity.class));
        assertEquals(View.VISIBLE, field(form, R.id.promoCodeInputLayout).getVisibility());
        assertEquals("DEMO01", field(form, R.id.promoCodeInputLayout).getEditText().getText().toString());
        fill(form);
        assertEquals("+7 900 555-44-33", field(form, R.id.phoneInputLayout).getEditText().getText().toString());
        // The captcha's answer is read back from the backend.
        type(form, R.id.captchaInputLayout, server.backend.lastCaptchaText());
        click(form, R.id.doneButton);
        // Declining the card offer must lead on to the map.
        alert(form.getString(R.string.attach_card_dialog_message)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent map = next(form, MapActivity.class);
        // CLEAR_TASK is set, so leaving the map does not return to the form.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // What the stand-in holds for the new customer: the e-mail typed and the bonus of a friend's code
        UserData user = Injector.getInstance().provideSessionComponent().getSessionRepository().getUserData();
        assertEquals("ivan@mail.example", user.email);
        // 200.0 is the bonus the promo texts promise a friend on sign-up.
        assertEquals("200.0", user.customersBalance);
    }

    @Test
    public void anEmptyFormMarksEachRequiredFieldWithoutAskingTheServerAndTypingClearsTheMark() {
        RegistrationActivity form = open();
        // No captcha was typed: every error below comes from the screen's own validation.
        click(form, R.id.doneButton);
        assertEquals(form.getString(R.string.signup_validation_error), ShadowToast.getTextOfLatestToast());
        assertEquals(form.getString(R.string.surname_validation_error), field(form, R.id.surnameInputLayout).getError());
        assertEquals(form.getString(R.string.name_validation_error), field(form, R.id.nameInputLayout).getError());
        assertEquals(form.getString(R.string.email_validation_error), field(form, R.id.emailInputLayout).getError());
        assertEquals(form.getString(R.string.phone_number_valdation_error), field(form, R.id.phoneInputLayout).getError());
        assertEquals("Выберите первую страницу паспорта", ((TextView) form.findViewById(R.id.passportFirstPageLabel)).getError());
        // The terms label is marked with an empty error: flagged, with no text.
        assertEquals("", ((TextView) form.findViewById(R.id.termOfUseAgreeLabel)).getError().toString());
        // No dialog, since nothing was sent to the server.
        assertNull(ShadowDialog.getLatestDialog());
        type(form, R.id.surnameInputLayout, "Ivanov");
        // Typing into a field clears its own error straight away.
        assertNull(field(form, R.id.surnameInputLayout).getError());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndALostNetworkOffersTheSite() {
        // A referrer that only names a promo code: it is kept for the form, and the server knows no such code
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ads&promoCode-NOSUCH"));
        RegistrationActivity form = open();
        // The form was opened with a plain intent, so the code reaches it from the earlier
        // broadcast and not from its intent.
        assertEquals("NOSUCH", field(form, R.id.promoCodeInputLayout).getEditText().getText().toString());
        fill(form);
        String captcha = server.backend.lastCaptchaText();
        type(form, R.id.captchaInputLayout, captcha);
        click(form, R.id.doneButton);
        // The server's refusal is shown as a toast with the server's own message.
        StandInServer.await(() -> "There is no such promo code".equals(ShadowToast.getTextOfLatestToast()));
        // The server takes a captcha once: a new one is drawn
        StandInServer.await(() -> !captcha.equals(server.backend.lastCaptchaText()));

        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow now reports no active network, so the second attempt cannot
        // reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(form, R.id.doneButton);
        // A lost network shows both the error dialog and a toast.
        alert(form.getString(R.string.sign_up_error_dialog_message));
        assertEquals(form.getString(R.string.sign_up_exception_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheFormKeepsWhatWasTypedForTheNextVisit() {
        server.launchApp();
        ActivityController<RegistrationActivity> screen = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)).setup();
        type(screen.get(), R.id.surnameInputLayout, "Ivanov");
        // Back must finish the form, not just hide it.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // Pause, stop and destroy end this instance, so the new one below can only find what the
        // screen saved.
        screen.pause().stop().destroy();
        RegistrationActivity again = open(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class));
        assertEquals("Ivanov", field(again, R.id.surnameInputLayout).getEditText().getText().toString());
    }
}
