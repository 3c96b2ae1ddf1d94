/*
 * Opens BankCardsActivity against the rule's server and checks the card list, making a card the
 * main one, removing cards, the load error and paying a debt. openCards launches the app, starts
 * the screen and waits until rows appear or the warning container shows, so it serves a filled
 * list and an empty one alike. The row helpers idle before reading a view holder so the row has
 * been bound. standInsCards asks the server for its own card list, so each change is checked where
 * it is kept and not only on the screen. Tests sign in and change server state, such as deleting a
 * card or making a trip, before opening the screen.
 */
package online.lanvavex.app.presentation.activity;

import static online.lanvavex.app.AccountScreens.*;
import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.StandInServer;
import ru.matreshcar.app.R;

/** The bank cards screen: its list, the main card, removing a card (J27) and paying a debt there (J29). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsActivityTest {
    /**
     * A JUnit rule, so each test gets the server set up before it and torn down after it.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Waiting on either condition keeps the helper from hanging when the server holds no cards.
     */
    private BankCardsActivity openCards() {
        server.launchApp();
        BankCardsActivity cards = start(BankCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardsActivity.class));
        StandInServer.await(() -> list(cards).getAdapter().getItemCount() > 0
                || cards.findViewById(R.id.warning_message_container).getVisibility() == View.VISIBLE);
        return cards;
    }

    private static RecyclerView list(BankCardsActivity cards) {
        return cards.findViewById(R.id.bank_cards_list);
    }

    private static View row(BankCardsActivity cards, int position) {
        // Idling runs pending main-looper work so the RecyclerView has laid out the row;
        // findViewHolderForAdapterPosition returns null for a row not yet bound, and the line
        // below would throw.
        idle();
        return list(cards).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String number(BankCardsActivity cards, int position) {
        return ((TextView) row(cards, position).findViewById(R.id.card_number)).getText().toString();
    }

    private static void tap(BankCardsActivity cards, int position, int button) {
        row(cards, position).findViewById(button).performClick();
        idle();
    }

    /**
     * Each card gives its last digits and a "*" if it is the default one; for 4242 and a default
     * 5555 the builder holds "4242 5555* ", trim makes it "4242 5555*", and no cards give "".
     */
    private static String standInsCards() throws Exception {
        StringBuilder cards = new StringBuilder();
        for (com.google.gson.JsonElement card : standIn("GET", "/profile/bankcards").getAsJsonArray("rows")) {
            cards.append(card.getAsJsonObject().get("BankCardNumberLastDigits").getAsString())
                    .append(card.getAsJsonObject().get("IsDefaultCard").getAsBoolean() ? "* " : " ");
        }
        return cards.toString().trim();
    }

    @Test
    public void theListShowsTheStandInsCardsMakesOneTheMainCardAndRemovesOne() throws Exception {
        server.signIn();
        BankCardsActivity cards = openCards();
        // The server starts with two cards, 4242 first.
        assertEquals(2, list(cards).getAdapter().getItemCount());
        assertEquals("4242", number(cards, 0));
        assertEquals("Second Bank", ((TextView) row(cards, 1).findViewById(R.id.bank_name)).getText().toString());
        // No debt yet, so the pay container stays hidden.
        assertEquals(View.GONE, cards.findViewById(R.id.pay_debt_container).getVisibility());

        // Making the second card the main one asks for confirmation, naming its digits.
        tap(cards, 1, R.id.main_card_button);
        assertEquals(cards.getString(R.string.make_card_default, "5555"), alertMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Once confirmed, the new main card moves to the top of the list.
        StandInServer.await(() -> number(cards, 0).equals("5555"));
        assertEquals("4242 5555*", standInsCards());

        // Row 1 is now 4242, so the removal prompt names it.
        tap(cards, 1, R.id.remove_card_button);
        assertEquals(cards.getString(R.string.confirm_removal, "4242"), alertMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        StandInServer.await(() -> list(cards).getAdapter().getItemCount() == 1);
        assertEquals("5555", number(cards, 0));
        assertEquals("5555*", standInsCards());
    }

    /** The main card asks nothing; removing the last card leaves the empty state, from which a card can still be added. */
    @Test
    public void theMainCardOnlySaysSoAndWithoutCardsTheScreenSaysThereAreNone() throws Exception {
        server.signIn();
        // Deleting the second card at the server before opening leaves a single card, which is the
        // main one.
        standIn("DELETE", "/profile/card/card-2");
        BankCardsActivity cards = openCards();
        // Reset so that the null check below sees only a dialog raised by the tap.
        ShadowDialog.reset();
        tap(cards, 0, R.id.main_card_button);
        assertEquals(cards.getString(R.string.is_default_card_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        tap(cards, 0, R.id.remove_card_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        StandInServer.await(() -> cards.findViewById(R.id.warning_message_container).getVisibility() == View.VISIBLE);
        assertEquals(cards.getString(R.string.no_bank_cards_message), text(cards, R.id.warning_message));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.add_card_button).getVisibility());
        // The server holds no cards now.
        assertEquals("", standInsCards());
    }

    @Test
    public void theCardsThatCannotBeLoadedShowTheLoadError() throws Exception {
        server.signIn();
        server.launchApp();
        // Stopping the backend after launchApp but before the screen starts makes the card request
        // fail.
        server.backend.stop();
        BankCardsActivity cards = start(BankCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardsActivity.class));
        StandInServer.await(() -> cards.findViewById(R.id.warning_message_container).getVisibility() == View.VISIBLE);
        assertEquals(cards.getString(R.string.failed_to_load_cards), text(cards, R.id.warning_message));
        // Unlike the empty state, a load error offers no add button.
        assertEquals(View.GONE, cards.findViewById(R.id.add_card_button).getVisibility());
    }

    /** A trip on the 2-hour pack costs more than the balance: the rest is a debt, which the stand-in cannot charge. */
    @Test
    public void aDebtShowsThePayButtonAndPayingShowsTheStandInsRefusal() throws Exception {
        server.signIn();
        trip("car-2", "pack-2h");
        BankCardsActivity cards = openCards();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.pay_debt_container).getVisibility());
        // Tapping pay sends the payment, which the server refuses.
        cards.findViewById(R.id.to_repay_button).performClick();
        StandInServer.await(() -> "The debt was not paid: payments are not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.pay_debt_container).getVisibility());
        // -490 is 500 less 990: the starting balance the voucher test reads, less the pack's cost
        // the trips test reads.
        assertEquals(-490.0, balance(), 0);
    }
}
