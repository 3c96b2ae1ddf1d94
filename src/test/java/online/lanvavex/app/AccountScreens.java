package online.lanvavex.app;

import static online.lanvavex.app.Activities.MapScreen.idle;
import static online.lanvavex.app.Activities.MapScreen.standIn;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/** What the account tests do on the screens, as a user does it, and what they ask the stand-in. */
public class AccountScreens {

    /** Starts the screen the intent names, as Android does. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** A trip of the signed-in customer that the stand-in bills and keeps: booked, rented on the pack if one is named, ended. */
    public static JsonObject trip(String carId, String packId) throws Exception {
        standIn("POST", "/api/book/" + carId);
        if (packId != null) standIn("POST", "/api/rent?ratePackId=" + packId);
        return standIn("POST", "/api/finishRent");
    }

    public static double balance() throws Exception {
        return standIn("POST", "/profile/userinfo").getAsJsonObject("user").get("customersBalance").getAsDouble();
    }
}
