package online.lanvavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import online.lanvavex.app.presentation.di.Injector;

/** What the account tests do on the screens, as a user does it, and what they ask the stand-in. */
public class AccountScreens {

    /** Starts the screen the intent names, as Android does. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the activity opens of the given class, skipping others it opened before. */
    public static Intent next(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        StandInServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the latest alert, or "" while another dialog is the latest. */
    public static String alertMessage() {
        idle();
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) return "";
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Asks the stand-in, in the app's session, what it holds (JSON answers only). */
    public static JsonObject standIn(String method, String path) throws Exception {
        String base = Injector.getInstance().provideConfigComponent().getConfigRepository().getBaseUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Cookie", "sessid=" + Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getSessionId());
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(scanner.hasNext() ? scanner.next() : "{}").getAsJsonObject();
        }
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

    /** Values the Remote Config stand-in fetches at the next start (null: none); a fresh instance for each change. */
    public static void remoteConfig(String json) throws Exception {
        if (json == null) {
            System.clearProperty("firebase.remoteconfig.file");
        } else {
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            System.setProperty("firebase.remoteconfig.file", file.getPath());
        }
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Injector.getInstance().destroyConfigComponent();
    }
}
