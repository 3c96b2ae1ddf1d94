/*
 * Checks the city choice at start-up and in the profile when the remote config carries cities and
 * selectOnStart, with each city's server URL. Kazan points at the test's own server and Samara at
 * a second Backend started on a free port, so the base URL tells which city the app uses. The
 * device's location decides the path: with none, or outside each city's radius, the full list
 * opens; inside a radius a dialog asks about that city first, and answering no opens the list.
 * Picking a row saves the city and switches the base URL, and the profile's region row does the
 * same and restarts the app with a cleared task. The city, base URL and country list live in
 * statics, so @After resets them and removes the remote config file.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.baseUrl;
import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.fragment;
import static online.lanvavex.app.Activities.MapScreen.locateAt;
import static online.lanvavex.app.Activities.MapScreen.next;
import static online.lanvavex.app.Activities.MapScreen.remoteConfig;
import static online.lanvavex.app.Activities.MapScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import online.lanvavex.app.Constants;
import online.lanvavex.app.Dialog.DialogRegionSelection;
import online.lanvavex.app.Dialog.LocationFragment;
import online.lanvavex.app.PersonalDataActivityLK;
import online.lanvavex.app.Preferences;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.activity.RegionSelectionActivity;
import online.lanvavex.app.presentation.activity.SmsLoginActivity;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/**
 * J02 and J03: with the remote config's cities and selectOnStart, the start-up picks the city (asked, or
 * from the full list) and the app then talks to that city's server; the profile's region row
 * switches it too. Kazan is the rule's stand-in, Samara a second one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionSelectionTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The second city's server, on its own port, so a switch to it shows in baseUrl.
     */
    private final Backend samara = new Backend();
    private String kazanUrl;
    private String samaraUrl;

    @Before
    public void citiesOnTheirOwnServers() throws Exception {
        // Before the remote config below, baseUrl is the test's own server, which becomes Kazan's
        // URL.
        kazanUrl = baseUrl();
        // Port 0 lets the backend pick a free port, and start returns it.
        samaraUrl = "http://127.0.0.1:" + samara.start(0);
        // Kazan and Samara have coordinates and a radius for the location check; Tver is private
        // and points at Samara's server, so it must not appear as a row.
        remoteConfig("{\"baseUrl\": \"" + kazanUrl + "\", \"locations\": {\"selectOnStart\": true, \"countries\": [{\"id\": \"ru\","
                + " \"name\": {\"en\": \"Russia\"}, \"locations\": ["
                + "{\"id\": \"kazan\", \"name\": {\"en\": \"Kazan\"}, \"lat\": 33474600, \"lon\": 29470200, \"radius\": 30000, \"url\": \"" + kazanUrl + "\"},"
                + "{\"id\": \"samara\", \"name\": {\"en\": \"Samara\"}, \"lat\": 31913400, \"lon\": 30085800, \"radius\": 30000, \"url\": \"" + samaraUrl + "\"},"
                + "{\"id\": \"tver\", \"name\": {\"en\": \"Tver\"}, \"private\": true, \"url\": \"" + samaraUrl + "\"}]}]}}");
        // A region's server is used outside tech mode only
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isTechMenuEnable", false).commit();
        // Dropped again after the preference change, so the component built next reads tech mode
        // off together with the new remote config.
        Injector.getInstance().destroyConfigComponent();
        // An empty city counts as none chosen, so the start-up asks.
        Preferences.INSTANCE.setCity("");
    }

    /** The city and the region's URL live in statics, which outlast a test. */
    @After
    public void forgetTheCity() throws Exception {
        samara.stop();
        // Clears the config file property and the Remote Config instance, so later tests fetch no
        // cities.
        remoteConfig(null);
        Preferences.INSTANCE.setCity("");
        Constants.mBaseUrl = "";
        Constants.mIsUseRegionSelection = false;
        // Without this the countries of this test would stay in the list of the next.
        Constants.mCountries.clear();
    }

    private static LoadingActivity start() {
        // ACTION_MAIN starts the loading screen as the launcher does.
        return Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // The list or dialog appears only after the asynchronous config and location steps, so the
        // lookup is retried; each try runs the looper.
        StandInServer.await(() -> fragment(activity, type) != null);
        return fragment(activity, type);
    }

    private static void pick(LocationFragment list, String city) {
        pick((RecyclerView) list.getView().findViewById(R.id.recyclerRegionSelectionFragment), city);
    }

    /** Taps the list's row of the city, as laid out on the screen; a private city has none. */
    private static void pick(RecyclerView rows, String city) {
        // A RecyclerView makes no child rows until it is measured and laid out, so getChildCount
        // would be 0 without this fixed-size pass.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Row 0 is the country header, shown in upper case.
        assertEquals("RUSSIA", text(rows.getChildAt(0), R.id.label_country));
        // Header plus Kazan and Samara: three rows, with the private city left out.
        assertEquals(3, rows.getChildCount());
        // Starts at 1 to skip the header.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.label_city).equals(city)) click(rows.getChildAt(i));
        }
    }

    @Test
    public void withoutALocationTheUserPicksACityFromTheListAndTheAppUsesItsServer() {
        LoadingActivity loading = start();
        LocationFragment list = shown(loading, LocationFragment.class);
        // At start-up the list has no cancel, so a city must be picked.
        assertEquals(View.GONE, list.getView().findViewById(R.id.location_cancel).getVisibility());
        pick(list, "Samara");
        // Waiting for the SMS sign-in screen shows the start-up went on after the pick.
        next(loading, SmsLoginActivity.class);
        assertEquals("samara", Preferences.INSTANCE.getCity());
        // The app now talks to Samara's server, not the default one.
        assertEquals(samaraUrl, baseUrl());
    }

    @Test
    public void farFromEveryCityTheUserPicksFromTheList() {
        // A location outside each city's radius still ends at the list, not the question.
        locateAt(55.75, 37.62);
        pick(shown(start(), LocationFragment.class), "Kazan");
        assertEquals("kazan", Preferences.INSTANCE.getCity());
    }

    @Test
    public void inACitysRadiusTheUserIsAskedWhetherHeIsThere() {
        // A location inside Samara's radius.
        locateAt(53.19, 50.14);
        LoadingActivity loading = start();
        DialogRegionSelection ask = shown(loading, DialogRegionSelection.class);
        // The question names the city in quotes.
        assertEquals("\"Samara\"", text(ask.getView(), R.id.dialog_message_2));
        click(ask.getView().findViewById(R.id.dialog_ok));
        next(loading, SmsLoginActivity.class);
        assertEquals("samara", Preferences.INSTANCE.getCity());
        assertEquals(samaraUrl, baseUrl());
    }

    @Test
    public void answeringNoOpensTheList() {
        locateAt(53.19, 50.14);
        LoadingActivity loading = start();
        // Answering no to the question hands over to the list.
        click(shown(loading, DialogRegionSelection.class).getView().findViewById(R.id.dialog_cancel));
        pick(shown(loading, LocationFragment.class), "Kazan");
        assertEquals("kazan", Preferences.INSTANCE.getCity());
    }

    @Test
    public void theProfilesRegionRowSwitchesTheSavedCityAndRestartsTheApp() {
        // A saved city skips both the question and the list, and the start-up goes straight on to
        // sign-in.
        Preferences.INSTANCE.setCity("kazan");
        next(start(), SmsLoginActivity.class);
        assertEquals(kazanUrl, baseUrl());
        server.signIn();
        // The profile with type 1 shows the region row.
        PersonalDataActivityLK profile = Robolectric.buildActivity(PersonalDataActivityLK.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivityLK.class).putExtra("type", 1)).setup().get();
        click(profile, R.id.region_container);
        LocationFragment list = shown(profile, LocationFragment.class);
        // From the profile the list can be closed without picking.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.location_cancel).getVisibility());
        pick(list, "Samara");
        Intent restart = next(profile, LoadingActivity.class);
        // Masked so only CLEAR_TASK is checked among the restart's flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("samara", Preferences.INSTANCE.getCity());
        assertEquals(samaraUrl, baseUrl());
    }

    /**
     * A rotation while the list is open: the recreated list of the start still goes on loading with
     * the picked city, and the profile's can still be closed and restarts the app.
     */
    @Test
    public void theListRecreatedByARotationKeepsItsWayOn() {
        // The controller is kept so the screen can be recreated.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The start-up's list survives a rotation and still sends the pick on to sign-in.
        LocationFragment list = recreatedWithList(loading);
        assertEquals(View.GONE, list.getView().findViewById(R.id.location_cancel).getVisibility());
        pick(list, "Samara");
        next(loading.get(), SmsLoginActivity.class);
        assertEquals("samara", Preferences.INSTANCE.getCity());

        server.signIn();
        ActivityController<PersonalDataActivityLK> profile = Robolectric.buildActivity(PersonalDataActivityLK.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivityLK.class).putExtra("type", 1)).setup();
        click(profile.get(), R.id.region_container);
        // The profile's list, recreated the same way, still restarts the app on a pick.
        list = recreatedWithList(profile);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.location_cancel).getVisibility());
        pick(list, "Kazan");
        next(profile.get(), LoadingActivity.class);
        assertEquals("kazan", Preferences.INSTANCE.getCity());
    }

    private static LocationFragment recreatedWithList(ActivityController<? extends FragmentActivity> screen) {
        // Waits for the list first so the rotation happens while it is open.
        shown(screen.get(), LocationFragment.class);
        screen.recreate();
        // Returns the fragment of the recreated screen, whose views replace the old one's.
        return shown(screen.get(), LocationFragment.class);
    }

    /** J03: the full-screen list, which nothing in the app opens any more, as Android starts it. */
    @Test
    public void theRegionScreenRestartsTheAppOnThePickedCitysServerAndBackLeavesForHome() {
        Preferences.INSTANCE.setCity("kazan");
        next(start(), SmsLoginActivity.class);
        RegionSelectionActivity regions = Robolectric.buildActivity(RegionSelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegionSelectionActivity.class)).setup().get();
        // Back before a pick starts the home screen and leaves the app.
        regions.onBackPressed();
        assertTrue(shadowOf(regions).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        pick((RecyclerView) regions.findViewById(R.id.recycler_region_selection), "Samara");
        // The pick restarts the loading screen with a cleared task, and the region screen
        // finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next(regions, LoadingActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(regions.isFinishing());
        assertEquals("samara", Preferences.INSTANCE.getCity());
        // After the pick, baseUrl is Samara's server.
        assertEquals(samaraUrl, baseUrl());
    }
}
