/*
 * Robolectric tests of the map activity running against a StandInServer rule: each test opens the
 * map through MapScreen's static helpers, drives it with clicks and drawer items, then checks its
 * views, the intents it starts, or the server's own state read back with standIn. Results that
 * arrive asynchronously are polled with StandInServer.await rather than asserted at once. The
 * @After hook sets the remote config back to null, and tests that need a config call remoteConfig
 * before signedIn or open so the map reads it as it starts.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.Dialog.DialogRegionSelection;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.WebPageDialog.WebPageDialogFragment;
import online.lanvavex.app.presentation.activity.TutorialActivity;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.MapPresenterKt;
import online.lanvavex.app.utils.NullableWrapper;
import online.lanvavex.app.widgets.map.CitySelectedHandler;
import online.lanvavex.app.widgets.map.DefaultCityPicker;
import online.lanvavex.app.widgets.map.GoogleMapView;
import online.lanvavex.app.widgets.map.SwitchCityConsumer;
import online.lanvavex.app.widgets.map.SwitchCityData;
import online.lanvavex.app.widgets.map.ZoomToCity;
import ru.matreshcar.app.R;

/** The map and its drawer: what the screen shows and where its menu leads (J11 to J15, J37, J38, J40, J41, J43). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * JUnit builds a new instance of the test class for each test, so every test gets a fresh rule
     * and server; tests that stop server.backend do not affect the others.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void noRemoteConfig() throws Exception {
        remoteConfig(null);
    }

    /**
     * Reads the cars currently shown from the widget's filtered-cars value, taking its third
     * component, and returns their ids in that order; tests count them or look for one id to see
     * what a filter removed.
     */
    private static List<String> carsOnMap(MapActivity map) {
        List<String> ids = new ArrayList<>();
        for (CarData car : widget(map).getFilteredCars().getValue().getThird()) ids.add(car.id);
        return ids;
    }

    @Test
    public void theMapGetsTheStandInsCarsZonesPlacesAndFuelStationsAndPicksTheNearestCar() throws Exception {
        // Set before signedIn, so the map starts with the fuel list enabled; the fuel-station
        // button is clicked only at the end of this test.
        remoteConfig("{\"hasFuelList\": true}");
        // Places are a beta function, switched on as the Tech screen does
        Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().setBetaFunctionsEnabled(true);
        // The device position is set before the map opens; the car card awaited below is the one
        // picked for this position among the server's cars.
        locateAt(55.7770, 49.1430);
        MapActivity map = signedIn(server);
        assertEquals(4, carsOnMap(map).size());
        assertEquals(1, widget(map).getZonesRelay().getValue().size());
        // Rent-end zones and places load after the cars, so they are awaited; mRentEndZones is
        // checked for null first because size() on it would throw before it loads.
        StandInServer.await(() -> map.mRentEndZones != null && map.mPlaces.size() == 3);
        assertEquals(1, map.mRentEndZones.size());
        assertEquals(1, map.mForbiddenZones.size());
        // The nearest car is picked
        StandInServer.await(() -> text(map, R.id.car_model_text).equals("Skoda Rapid"));

        // The fuel stations are requested only when this button is clicked, so mFuelStations is
        // awaited after the click and not before.
        click(map, R.id.button_fuelstation);
        StandInServer.await(() -> map.mFuelStations != null);
        assertEquals("Fuel station 1", map.mFuelStations.get(0).name);
        assertEquals(2, map.mFuelStations.size());
    }

    @Test
    public void previewShowsTheCarsWithoutASessionAndBookingLeadsToSignIn() throws Exception {
        // The intent launchApp returns is not used; the map is opened directly below with the
        // preview-mode extra and no sign-in.
        server.launchApp();
        MapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("preview-mode", true));
        assertEquals(4, carsOnMap(map).size());
        // Without a session the drawer button is hidden and the drawer is locked closed at the
        // start edge, so the account menu cannot be reached.
        assertEquals(View.GONE, map.findViewById(R.id.button_drawer).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) map.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));
        tapCar(map, "car-1");
        assertEquals("Volkswagen Polo", text(map, R.id.car_model_text));
        // In preview mode booking hands over to LoadingActivity and finishes the map instead of
        // booking.
        click(map, R.id.buttonBookTheCar);
        assertNotNull(next(map, LoadingActivity.class));
        assertTrue(map.isFinishing());
    }

    @Test
    public void aFilterRowTapTakesThatModelOffTheMapAndUnticksIt() throws Exception {
        MapActivity map = signedIn(server);
        click(map, R.id.button_filters);
        ListView list = map.findViewById(R.id.list_view_filter);
        // One row per car model; row 1 is the model of car-2, and each tap on a row toggles that
        // model, so a second tap brings car-2 back and ticks the box again.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Kia Rio", text(list.getChildAt(1), R.id.name_car_filter));
        click(list.getChildAt(1));
        assertFalse(carsOnMap(map).contains("car-2"));
        assertEquals(3, carsOnMap(map).size());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.check_car_filter)).isChecked());
        click(list.getChildAt(1));
        assertTrue(carsOnMap(map).contains("car-2"));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check_car_filter)).isChecked());
    }

    /**
     * Builds a remote-config locations block with two cities whose url fields are the two given
     * base URLs; the lat, lon and radius values are passed as written.
     */
    private static String locations(String url, String otherUrl) {
        return "{\"locations\": {\"showLocationsOnMap\": true, \"countries\": [{\"id\": \"ru\", \"name\": {\"en\": \"Russia\"}, \"locations\": ["
                + "{\"id\": \"kazan\", \"name\": {\"en\": \"Kazan\"}, \"lat\": 33474600, \"lon\": 29470200, \"radius\": 30000, \"url\": \"" + url + "\"},"
                + "{\"id\": \"samara\", \"name\": {\"en\": \"Samara\"}, \"lat\": 31913400, \"lon\": 30085800, \"radius\": 30000, \"url\": \"" + otherUrl + "\"}]}]}}";
    }

    /** Once the map has the config's cities, a user found in another city's radius is asked whether to switch to it. */
    @Test
    public void beingInAnotherCitysRadiusAsksWhetherToSwitchToIt() throws Exception {
        Backend samara = new Backend();
        // start(0) is given port 0 and its result becomes the port of the second backend's URL;
        // the backend is stopped in the finally block so it never outlives a failing test.
        String samaraUrl = "http://127.0.0.1:" + samara.start(0);
        try {
            // The first city points at the current base URL and the second at the new backend, so
            // a switch can be seen as baseUrl() changing to samaraUrl.
            remoteConfig(locations(baseUrl(), samaraUrl));
            MapActivity map = signedIn(server);
            GoogleMapView widget = widget(map);
            List<MapPresenterKt.City> cities = widget.getCitiesRelay().getValue();
            android.location.Location inSamara = new android.location.Location("gps");
            inSamara.setLatitude(53.19);
            inSamara.setLongitude(50.14);
            // Builds the city-switch chain by hand and feeds it one SwitchCityData with the map's
            // cities, the location, an empty string and the current config, so the switch check
            // runs once, synchronously in the test.
            new SwitchCityConsumer(widget, new DefaultCityPicker(map.getString(R.string.defaultCity)), BehaviorRelay.create(),
                    new CitySelectedHandler(widget, new ZoomToCity(widget), BehaviorRelay.create()))
                    .accept(new SwitchCityData(cities, new NullableWrapper<>(inSamara), "", widget.getConfigRepositoryRelay().getValue()));
            DialogRegionSelection ask = fragment(map, DialogRegionSelection.class);
            assertEquals("\"Samara\"", text(ask.getView(), R.id.dialog_message_2));
            // Confirming the switch restarts through LoadingActivity, finishes the map and moves
            // the base URL to the second backend.
            click(ask.getView().findViewById(R.id.dialog_ok));
            assertNotNull(next(map, LoadingActivity.class));
            assertTrue(map.isFinishing());
            assertEquals(samaraUrl, baseUrl());
        } finally {
            samara.stop();
        }
    }

    @Test
    public void theCarCardShowsTheCarAndTheRateTheStandInQuotesForIt() throws Exception {
        MapActivity map = signedIn(server);
        tapCar(map, "car-3");
        assertEquals("Skoda Rapid", text(map, R.id.car_model_text));
        assertEquals("E789KM116", text(map, R.id.textRegNumber));
        // The expected rates are read from the server for car-3 rather than hard-coded, so the
        // card is checked against whatever the server quotes.
        JsonObject rate = standIn("GET", "/api/rates/perminute/current?carId=car-3").getAsJsonObject("rate");
        StandInServer.await(() -> text(map, R.id.rate_text).equals(rate.get("driveRateFormmated").getAsString()));
        // The measure line joins the parking rate, the per-minute unit and the localized waiting
        // label, separated by spaces.
        assertEquals(rate.get("parkRateFormmated").getAsString() + " ₽/min " + map.getString(R.string.waiting), text(map, R.id.textRateMeasure));
        ImageView picture = map.findViewById(R.id.imageCar);
        StandInServer.await(() -> picture.getDrawable() != null);
    }

    @Test
    public void logoutSignsOutAtTheStandInAndLeadsToTheStart() throws Exception {
        MapActivity map = signedIn(server);
        // The session id is kept before logout so the server can be asked afterwards whether that
        // session is still signed in.
        String session = sessionId();
        menu(map, R.id.nav_logout);
        assertNotNull(next(map, LoadingActivity.class));
        StandInServer.await(() -> !Injector.getInstance().provideSessionComponent().getSessionRepository().isLoggedIn());
        // The logout request is asynchronous, so the server-side state is polled until the old
        // session reports not logged in.
        StandInServer.await(() -> !loggedIn(session));
    }

    /** Out of reach of the server, the logout still forgets the session, so the next start does not sign the customer in again. */
    @Test
    public void aLogoutWithoutTheServerStillForgetsTheSession() throws Exception {
        MapActivity map = signedIn(server);
        // With the backend stopped the logout request cannot succeed; the local session must still
        // be cleared and LoadingActivity opened.
        server.backend.stop();
        menu(map, R.id.nav_logout);
        assertNotNull(next(map, LoadingActivity.class));
        StandInServer.await(() -> sessionId().isEmpty());
        assertFalse(Injector.getInstance().provideSessionComponent().getSessionRepository().isLoggedIn());
    }

    /**
     * Wraps any exception in an AssertionError so the server query can stand as a plain boolean in
     * an await condition.
     */
    private static boolean loggedIn(String session) {
        try {
            return standIn(session, "POST", "/profile/userinfo").get("isLoggedIn").getAsBoolean();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theTutorialShowsAtTheFirstStartOnly() throws Exception {
        MapActivity map = signedIn(server);
        // The first start of a signed-in map opens the tutorial; three taps on next reach its end
        // and finish it.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next(map, TutorialActivity.class)).setup().get();
        for (int page = 0; page < 3; page++) click(tutorial, R.id.next_button);
        assertTrue(tutorial.isFinishing());

        MapActivity again = open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        Intent started;
        // Drains every intent the second map started and fails on any that targets the tutorial;
        // implicit intents have no component, hence the null check.
        while ((started = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(started.toString(), TutorialActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
    }

    @Test
    public void helpCallsAndMailsTheCompanyOfTheBranding() throws Exception {
        MapActivity map = signedIn(server);
        menu(map, R.id.nav_help);
        View help = alert().findViewById(R.id.call_support);
        assertEquals("88000000000", text(help, R.id.call_support_title));
        click(help);
        // Tapping the support row starts a dial intent for the number shown in the row title.
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:88000000000", dial.getDataString());
        click(alert().findViewById(R.id.send_email));
        // The mail is sent through a chooser, so the mailto intent is the EXTRA_INTENT of the
        // started chooser intent.
        Intent mail = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@carsharing.example", mail.getDataString());
        assertEquals("Ivan Petrov", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theRulesOpenTheServersTermsAndTheRatesOpenTheRatesPage() throws Exception {
        MapActivity map = signedIn(server);
        menu(map, R.id.nav_service_rules);
        click(alert().findViewById(R.id.service_rules));
        // The terms page URL is built on the current base URL and opened in a
        // WebPageDialogFragment, read through its _Url field.
        assertEquals(baseUrl() + "/Content/profile/tpl/profile.terms.html", fragment(map, WebPageDialogFragment.class)._Url);
        menu(map, R.id.nav_rates);
        Intent rates = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rates.getAction());
        assertEquals("https://carsharing.example/rates", rates.getDataString());
    }

    @Test
    public void theBrandsOwnMenuItemComesFromTheServerAndOpensItsLink() throws Exception {
        MapActivity map = signedIn(server);
        // The brand's menu item is visible only with the title the server supplied, and tapping it
        // opens a link on the base URL.
        android.view.MenuItem item = ((android.support.design.widget.NavigationView) map.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.promo_brand);
        assertTrue(item.isVisible());
        assertEquals("Partner offers", item.getTitle().toString());
        menu(map, R.id.promo_brand);
        Intent link = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(baseUrl() + "/partners", link.getDataString());
    }
}
