/*
 * Activates vouchers on VoucherActivity, signed in, and checks the dialog shown, the field and the
 * balance read from the server. activate resets Robolectric's dialog record, types a code and taps
 * activate; dialogMessage waits for a non-empty alert message and returns it. The balance starts
 * at 500, so the 300-bonus voucher brings it to 800, and a used, short or unknown code leaves it
 * as it was.
 */
package online.lanvavex.app.presentation.activity;

import static online.lanvavex.app.AccountScreens.*;
import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import online.lanvavex.app.StandInServer;
import ru.matreshcar.app.R;

/** Activating a voucher (J31). */
@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {
    /**
     * A JUnit rule, so each test gets the server set up before it and torn down after it.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private VoucherActivity openVoucher() {
        server.signIn();
        server.launchApp();
        return start(VoucherActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class));
    }

    private static void activate(VoucherActivity screen, String code) {
        // Reset so a dialog from an earlier activation cannot end the wait in dialogMessage.
        ShadowDialog.reset();
        ((EditText) screen.findViewById(R.id.voucherEditText)).setText(code);
        screen.findViewById(R.id.activateVoucherButton).performClick();
    }

    private static String dialogMessage() {
        // A one-element array lets the lambda keep the message it read, so the very text that
        // ended the wait is returned.
        String[] message = new String[1];
        StandInServer.await(() -> !(message[0] = alertMessage()).isEmpty());
        return message[0];
    }

    @Test
    public void aVoucherAddsItsBonusesOnceAndAUsedOneShowsTheStandInsError() throws Exception {
        VoucherActivity screen = openVoucher();
        activate(screen, "100200300");
        assertEquals(screen.getString(R.string.voucher_activated_dialog_message, "300"), dialogMessage());
        // A successful activation clears the field.
        assertEquals("", text(screen, R.id.voucherEditText));
        assertEquals(800.0, balance(), 0);

        activate(screen, "100200300");
        // A refused code stays in the field, shown in groups of three digits.
        assertEquals("100-200-300", text(screen, R.id.voucherEditText));
        assertEquals("The voucher has already been used", dialogMessage());
        assertEquals(800.0, balance(), 0);
    }

    /** A short code is refused by the field, without asking the stand-in; an unknown one by the stand-in. */
    @Test
    public void aShortCodeShowsTheFieldsErrorAndAnUnknownOneTheStandInsError() throws Exception {
        VoucherActivity screen = openVoucher();
        // Five digits, too short for the field to accept.
        activate(screen, "10020");
        idle();
        // The field's error appears without any request to the server.
        assertEquals(screen.getString(R.string.voucher_code_validation_error), ((TextInputLayout) screen.findViewById(R.id.voucherInputLayout)).getError());
        // The progress was the only dialog, and it is gone
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activate(screen, "999999999");
        assertEquals("There is no such voucher", dialogMessage());
        // The balance stays at its starting 500.
        assertEquals(500.0, balance(), 0);
    }
}
