/*
 * Opens PromoActivity signed in and checks the customer's code, the instruction text and sharing.
 * Sharing must start a chooser whose inner intent carries the code and the link built from
 * baseUrl, and afterwards the instruction text is replaced by the thanks message.
 */
package online.lanvavex.app.presentation.activity;

import static online.lanvavex.app.AccountScreens.*;
import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.StandInServer;
import ru.matreshcar.app.R;

/** The promo code and the invitation of friends (J30). */
@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void thePromoScreenShowsTheCustomersCodeAndTheBonusesAndSharesTheInvitation() throws Exception {
        server.signIn();
        server.launchApp();
        PromoActivity promo = start(PromoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PromoActivity.class));
        // Read without a wait, so the code must already be shown once start returns.
        assertEquals("DEMO01", text(promo, R.id.promo_code_text));
        assertEquals("Your friend gets 200 ₽ on sign-up, and you get 300 ₽ after their first trip.", text(promo, R.id.promo_instruction));

        promo.findViewById(R.id.share_promo_button).performClick();
        // The started activity is the chooser itself; the share intent with the text is inside it
        // as EXTRA_INTENT.
        Intent chooser = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = baseUrl() + "/sign-up?promo=DEMO01";
        assertEquals("Use my promo code DEMO01 to sign up: " + link + " and get 200 bonuses.",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(promo.getString(R.string.thanks_for_the_sharing_message), text(promo, R.id.promo_instruction));
    }
}
