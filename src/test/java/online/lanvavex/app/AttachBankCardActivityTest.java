/*
 * Tests the add-card flow from the cards screen of a signed-in user whose account holds two cards
 * on the backend. With the default remote config, the card form opens and its field checks are
 * tested. A valid card is then refused by the backend with a toast, and the card list stays as it
 * was. With cpApi set to false, the app asks the backend for a payment page and opens it in a
 * WebView screen. The remote config is reset after each test.
 */
package online.lanvavex.app;

import static online.lanvavex.app.AccountScreens.*;
import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.presentation.activity.AttachBankCardWebViewActivity;
import online.lanvavex.app.presentation.activity.BankCardsActivity;
import ru.matreshcar.app.R;

/** Attaching a bank card from the cards screen: the card form, or the payment page when CloudPayments is off (J28). */
@RunWith(RobolectricTestRunner.class)
public class AttachBankCardActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void noRemoteConfig() throws Exception {
        // Runs after every test and calls remoteConfig with null, the counterpart of the JSON
        // string the web-view test passes.
        remoteConfig(null);
    }

    /** The add button of the cards screen, which asks the stand-in for the payment page and opens the screen the config picks. */
    private BankCardsActivity addCard() {
        // Signs in before launchApp, so the app starts with a session that can load the cards.
        server.signIn();
        server.launchApp();
        BankCardsActivity cards = start(BankCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardsActivity.class));
        RecyclerView list = cards.findViewById(R.id.bank_cards_list);
        // The list fills from a request, so the test waits until the backend's two cards are
        // shown.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        cards.findViewById(R.id.add_card_button).performClick();
        idle();
        return cards;
    }

    /**
     * Unlike the sign-in helper, setText replaces each field's text, so a second call does not
     * build on the first. Every call ends by tapping the attach button.
     */
    private static void type(AttachBankCardActivity form, String number, String expiration, String cvv, String name) {
        ((EditText) form.findViewById(R.id.attachBankCardNumber)).setText(number);
        ((EditText) form.findViewById(R.id.attachBankCardExpiration)).setText(expiration);
        ((EditText) form.findViewById(R.id.attachBankCardCvv)).setText(cvv);
        ((EditText) form.findViewById(R.id.attachBankCardName)).setText(name);
        form.findViewById(R.id.attachBankCardButton).performClick();
        idle();
    }

    private static CharSequence error(AttachBankCardActivity form, int field) {
        return ((EditText) form.findViewById(field)).getError();
    }

    @Test
    public void theCardFormChecksTheCardAndShowsTheStandInsRefusal() throws Exception {
        BankCardsActivity cards = addCard();
        // The form is started from the Intent the cards screen fired.
        AttachBankCardActivity form = start(AttachBankCardActivity.class, next(cards, AttachBankCardActivity.class));

        // A number failing the Luhn check, a month that has passed, two digits of CVV, no name
        type(form, "4242424242424241", "0120", "12", " ");
        // The number is shown in groups of four, even when it fails the check.
        assertEquals("4242 4242 4242 4241", text(form, R.id.attachBankCardNumber));
        assertEquals(form.getString(R.string.please_enter_16_digits), error(form, R.id.attachBankCardNumber));
        assertEquals(form.getString(R.string.please_enter_date), error(form, R.id.attachBankCardExpiration));
        assertEquals(form.getString(R.string.please_enter_3_or_4_digits), error(form, R.id.attachBankCardCvv));
        assertEquals(form.getString(R.string.please_enter_a_name), error(form, R.id.attachBankCardName));

        type(form, "4242424242424242", "1230", "123", "IVAN PETROV");
        // The four expiration digits are shown as month/year, so "1230" reads "12/30".
        assertEquals("12/30", text(form, R.id.attachBankCardExpiration));
        assertNull(error(form, R.id.attachBankCardNumber));
        // The form's checks pass, and the refusal comes from the backend as a toast.
        StandInServer.await(() -> "The card was not added: payments are not available".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The backend still lists two cards, so nothing was added.
        assertEquals(2, standIn("GET", "/profile/bankcards").getAsJsonArray("rows").size());
    }

    @Test
    public void withoutCloudPaymentsTheStandInsPaymentPageOpensInTheWebView() throws Exception {
        // Set before addCard, since the screen picks the form or the web page when the button is
        // tapped.
        remoteConfig("{\"cpApi\": false}");
        BankCardsActivity cards = addCard();
        Intent intent = next(cards, AttachBankCardWebViewActivity.class);
        String page = intent.getStringExtra("paymentUri");
        // The page is the backend's own, so it begins with the base URL the app uses.
        assertTrue(page, page.startsWith(baseUrl() + "/payments/card?"));
        // The cards list shows a card being attached
        assertEquals(3, ((RecyclerView) cards.findViewById(R.id.bank_cards_list)).getAdapter().getItemCount());

        AttachBankCardWebViewActivity web = start(AttachBankCardWebViewActivity.class, intent);
        // The WebView sits as the first child of the container.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.container_payment_webView)).getChildAt(0);
        // The WebView loads exactly the page passed in the Intent.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.doneButton).performClick();
        assertTrue(web.isFinishing());
    }
}
