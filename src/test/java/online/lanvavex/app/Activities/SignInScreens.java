package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowAlertDialog;

import online.lanvavex.app.StandInServer;

/** What the sign-in tests do on the screens, as a user does it, and what they set in the stand-in. */
class SignInScreens {

    /** Types the text into the field key by key, after what it holds. */
    static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        for (char key : text.toCharArray()) field.append(String.valueOf(key));
        idle();
    }

    /** The message of the alert the sign-in screens show (android.app's), or "" while none shows. */
    static String alertMessage() {
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage();
        return message == null ? "" : message.toString();
    }

    /** A part of the stand-in's state (backend.Data, read from data.json), for a test to change before the app asks. */
    static Object standIn(StandInServer server, String name) throws Exception {
        Field data = server.backend.getClass().getDeclaredField("data");
        data.setAccessible(true);
        Field part = data.getType().getDeclaredField(name);
        part.setAccessible(true);
        return part.get(data.get(server.backend));
    }

    /** The stand-in's branding settings of sign-in, which the app reads at its start. */
    static JsonObject authentication(StandInServer server) throws Exception {
        return ((JsonObject) standIn(server, "branding")).getAsJsonObject("authentication");
    }
}
