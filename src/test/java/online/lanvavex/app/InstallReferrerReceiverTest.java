/*
 * Checks that the install-referrer broadcast stores a promo code taken from the referrer string in
 * the user settings repository, and opens no screen while doing so. Each case sends the broadcast
 * through install, which also idles, and then reads the stored code back from the application
 * component.
 */
package online.lanvavex.app;

import static online.lanvavex.app.Activities.MapScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.presentation.di.Injector;

/** J47: the Play Store's install referrer keeps its promo code for the sign-up form (the referrer that starts sign-up: RegistrationActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    /**
     * Before each test the rule starts the backend on a free port and points the app's tech
     * settings at it; afterwards it stops the backend.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void install(String referrer) {
        // setPackage limits delivery to this app's own receivers, and the referrer string travels
        // in the "referrer" extra.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName()).putExtra("referrer", referrer));
        idle();
    }

    @Test
    public void aPromoCodeReferrerIsKeptWithoutStartingTheAppAndOneWithoutACodeKeepsNothing() {
        install("utm_source=site");
        // A referrer with no promo-code part leaves the stored code as an empty string.
        assertEquals("", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getReferrerPromoCode());
        install("utm_source=site&promoCode-WELCOME");
        // The part after "promoCode-" is what gets stored, so this referrer yields WELCOME.
        assertEquals("WELCOME", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getReferrerPromoCode());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** An advertising referrer whose af_sub1 code is shorter than the six characters taken keeps nothing and starts nothing. */
    @Test
    public void aTooShortAdvertisingCodeKeepsNothing() {
        install("utm_source=ad%26af_sub1%3DAB1");
        assertEquals("", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getReferrerPromoCode());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
