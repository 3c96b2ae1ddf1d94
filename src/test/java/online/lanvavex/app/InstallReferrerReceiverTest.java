package online.lanvavex.app;

import static online.lanvavex.app.Activities.MapScreen.idle;
import static online.lanvavex.app.Activities.MapScreen.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.presentation.activity.RegistrationActivity;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/** J47: the Play Store's install referrer brings its promo code to the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    @Rule
    public StandInServer server = new StandInServer();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void install(String referrer) {
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName()).putExtra("referrer", referrer));
        idle();
    }

    @Test
    public void anAdvertisersReferrerStartsTheAppIntoSignUpWithItsPromoCode() {
        install("utm_source=partner%26af_sub1%3DFRIEND%26utm_medium=cpa");
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertTrue(start.getBooleanExtra("referrerRegistration", false));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
        RegistrationActivity signUp = Robolectric.buildActivity(RegistrationActivity.class, next(loading, RegistrationActivity.class)).setup().get();
        assertEquals("FRIEND", ((TextInputLayout) signUp.findViewById(R.id.promoCodeInputLayout)).getEditText().getText().toString());
    }

    @Test
    public void aPromoCodeReferrerIsKeptWithoutStartingTheAppAndOneWithoutACodeKeepsNothing() {
        install("utm_source=site");
        assertEquals("", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getReferrerPromoCode());
        install("utm_source=site&promoCode-WELCOME");
        assertEquals("WELCOME", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getReferrerPromoCode());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
