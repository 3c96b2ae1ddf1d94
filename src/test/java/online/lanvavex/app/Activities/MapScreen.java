package online.lanvavex.app.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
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
import java.time.Duration;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.WebClient;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.widgets.RoundedProgressDialog;
import online.lanvavex.app.widgets.map.GoogleMapView;
import ru.matreshcar.app.R;

/** What the map tests do on the screen, as a user does it, and what they ask the stand-in. */
public class MapScreen {

    /** The last map open started, for Android's recreating or closing it. */
    public static ActivityController<MapActivity> controller;

    /**
     * Starts MapActivity with the intent the start-up or a sign-in screen sends. Each test is a new
     * start of the app, as a new process is: WebClient's one instance, made with the application of
     * an earlier test, would send that test's session.
     */
    public static MapActivity open(Intent intent) throws Exception {
        Field webClient = WebClient.class.getDeclaredField("_Default");
        webClient.setAccessible(true);
        webClient.set(null, null);
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        MapActivity map = controller.get();
        StandInServer.await(() -> widget(map).getFilteredCars().getValue() != null);
        // The first refresh of the user's state has ended: its answer comes no more after a test's own steps
        StandInServer.await(() -> map.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        return map;
    }

    /** The map a start of the app opens for the stand-in's customer, signed in before it. */
    public static MapActivity signedIn(StandInServer server) throws Exception {
        server.signIn();
        return open(server.launchApp());
    }

    static GoogleMapView widget(MapActivity map) {
        return (GoogleMapView) map.mMapViewWidget;
    }

    /** A tap on the car's marker, which the map widget hands to the screen. */
    static void tapCar(MapActivity map, String carId) {
        for (CarData car : widget(map).getFilteredCars().getValue().getThird()) {
            if (car.id.equals(carId)) widget(map).getOnCarClickListener().onMarkerClick(car);
        }
        idle();
    }

    /** Books the car through the card's Book button and the confirmation, then waits for the booked card. */
    static void book(MapActivity map, String carId) {
        tapCar(map, carId);
        click(map, R.id.buttonBookTheCar);
        click(fragment(map, "bookDialog").getView().findViewById(R.id.dialog_ok));
        awaitStatus(map, R.string.book_label);
        // The booking's own answer, which a refresh of the user's state may come before, ends its progress
        StandInServer.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof RoundedProgressDialog && d.isShowing()));
    }

    /**
     * Waits until the car's card shows the order's state. The map asks for the user's state after
     * each command but drops the ask while an earlier one is in flight, and then its next refresh,
     * a minute on, shows the state: so the clock runs on by seconds.
     */
    static void awaitStatus(MapActivity map, int label) {
        StandInServer.await(() -> {
            if (text(map, R.id.textStatus).equals(map.getString(label))) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return false;
        });
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void menu(MapActivity map, int itemId) {
        ((NavigationView) map.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether a view of the screen, its dialogs aside, shows the text (a Snackbar's, say). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment fragment(MapActivity map, String tag) {
        idle();
        return map.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static AlertDialog alert() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the latest alert, or "" while another dialog (the progress) is the latest. */
    public static String alertMessage() {
        idle();
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        if (!(latest instanceof AlertDialog)) return "";
        return ((TextView) latest.findViewById(android.R.id.message)).getText().toString();
    }

    public static void answer(int button) {
        alert().getButton(button).performClick();
        idle();
    }

    static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The next screen the activity opens of the given class, skipping others it opened before. */
    public static Intent next(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        StandInServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** A location the device knows, with the permission to read it. */
    static void locateAt(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Values the Remote Config stand-in fetches at the next start (null: none). Its one instance
     * lives for the whole test run, so a fresh one is made for each change.
     */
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

    /** Asks the stand-in, in the app's session, what it holds (JSON answers only). */
    public static JsonObject standIn(String method, String path) throws Exception {
        return standIn(sessionId(), method, path);
    }

    /** The server the app talks to. */
    public static String baseUrl() {
        return Injector.getInstance().provideConfigComponent().getConfigRepository().getBaseUrl();
    }

    static String sessionId() {
        return Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getSessionId();
    }

    static JsonObject standIn(String session, String method, String path) throws Exception {
        return standIn(session, method, path, null);
    }

    /** The same, with a JSON body; a null session sends no cookie. */
    public static JsonObject standIn(String session, String method, String path, String body) throws Exception {
        String answer = fetch(baseUrl() + path, session, method, body);
        return new JsonParser().parse(answer.isEmpty() ? "{}" : answer).getAsJsonObject();
    }

    /** What the server answers at a URL, as text. */
    static String fetch(String url, String session, String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (session != null) connection.setRequestProperty("Cookie", "sessid=" + session);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** The order the stand-in holds for the signed-in customer, or null. */
    static JsonObject order() throws Exception {
        JsonObject user = standIn("POST", "/profile/userinfo").getAsJsonObject("user");
        return user.has("order") ? user.getAsJsonObject("order") : null;
    }
}
