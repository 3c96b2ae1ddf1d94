/*
 * Starts the trip summary with a fixed RentReport, closes it by its button again and again, and
 * checks at which close the rate-the-app dialog comes up and what its answers start. closeSummary
 * is the shared step: it starts a fresh summary, clicks close, runs the main looper, then looks
 * the dialog up by its tag, and a null dialog must mean the summary is finishing. The closes are
 * counted across separate summary screens in one test, so each test signs in and launches the app
 * first, then counts closes from there. Five stars open the store page, and fewer stars send the
 * typed feedback by mail.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.AccountScreens.*;
import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.DataModels.RentReport;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.activity.RateAppDialog;
import ru.matreshcar.app.R;

/** The trip summary's close button and the rate-the-app dialog it brings up now and then (J24). */
@RunWith(RobolectricTestRunner.class)
public class OrderCompleteActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    /** A trip summary, as the map opens it at the end of a rent, closed by its button: the dialog it asks with, or null. */
    private static RateAppDialog closeSummary(OrderCompleteActivity[] screen) {
        // The one-slot array hands the started screen back to the caller beside the returned
        // dialog, which the tests need to read its started intents and finishing state.
        screen[0] = start(OrderCompleteActivity.class, OrderCompleteActivity.Companion.newIntent(new RentReport(0, 12, 0, 10800, 10800, 0, 0f, 1, 1, 7.5f, 10800, 0)));
        screen[0].findViewById(R.id.buttonCloseReport).performClick();
        // Running the main looper lets the click's fragment commit or finish() take effect before
        // the lookup below.
        idle();
        RateAppDialog dialog = (RateAppDialog) screen[0].getSupportFragmentManager().findFragmentByTag(RateAppDialog.TAG);
        // With no dialog the close must have ended the screen, so every silent close also checks
        // that the summary went away.
        if (dialog == null) assertTrue(screen[0].isFinishing());
        return dialog;
    }

    private static void closeWithoutBeingAsked(int times) {
        // A throwaway array for each close, since only the missing dialog matters here.
        for (int i = 0; i < times; i++) assertNull(closeSummary(new OrderCompleteActivity[1]));
    }

    private static AlertDialog rate(RateAppDialog dialog, int stars) {
        // The dialog fragment's dialog is an AlertDialog whose layout holds the rating bar and the
        // feedback field.
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((RatingBar) alert.findViewById(R.id.rating_bar)).setRating(stars);
        // Lets the reaction to the new rating run, so the feedback field's visibility can be
        // checked right after.
        idle();
        return alert;
    }

    @Test
    public void theFifthCloseAsksToRateTheAppAndFiveStarsOpenItsStorePageAndEndTheAsking() throws Exception {
        server.signIn();
        server.launchApp();
        // Four silent closes, so the next one (the fifth) is the first that asks.
        closeWithoutBeingAsked(4);
        OrderCompleteActivity[] screen = new OrderCompleteActivity[1];
        AlertDialog alert = rate(closeSummary(screen), 5);
        // At five stars the feedback field stays hidden.
        assertEquals(View.GONE, alert.findViewById(R.id.feedback_text).getVisibility());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(screen[0]).getNextStartedActivity();
        // The positive button starts a store intent built from the app's own package name.
        assertEquals("market://details?id=" + screen[0].getPackageName(), store.getDataString());
        assertTrue(screen[0].isFinishing());
        // After five stars the next three closes ask no more.
        closeWithoutBeingAsked(3);
    }

    /** "Later" asks again three closes on; fewer than five stars mail the feedback to the support. */
    @Test
    public void laterAsksAgainAtTheThirdCloseAndFewerStarsMailTheFeedback() throws Exception {
        server.signIn();
        server.launchApp();
        closeWithoutBeingAsked(4);
        OrderCompleteActivity[] screen = new OrderCompleteActivity[1];
        ((AlertDialog) closeSummary(screen).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen[0].isFinishing());

        // Counting restarts after "Later": two silent closes, then the third asks.
        closeWithoutBeingAsked(2);
        AlertDialog alert = rate(closeSummary(screen), 3);
        // Three stars show the feedback field, whose text is then sent.
        assertEquals(View.VISIBLE, alert.findViewById(R.id.feedback_text).getVisibility());
        ((TextView) alert.findViewById(R.id.feedback_text)).setText("The map is slow");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // itself is read from that extra.
        Intent mail = shadowOf(screen[0]).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals("mailto:support@carsharing.example", mail.getDataString());
        assertEquals("The map is slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen[0].isFinishing());
    }
}
