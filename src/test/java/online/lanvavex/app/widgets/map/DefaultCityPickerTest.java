/*
 * Checks which city DefaultCityPicker chooses from a list, a wrapped device location and an id
 * passed as the third argument. A matching id wins; otherwise the city nearest the location; with
 * no location, the id given to the constructor. Robolectric supplies a working
 * android.location.Location.
 */
package online.lanvavex.app.widgets.map;

import static online.lanvavex.app.widgets.map.TestCities.city;
import static org.junit.Assert.assertSame;

import android.location.Location;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.presentation.presenter.MapPresenterKt;
import online.lanvavex.app.utils.NullableWrapper;

@RunWith(RobolectricTestRunner.class)
public class DefaultCityPickerTest {

    @Test
    public void savedCityWinsThenTheNearestThenTheDefault() {
        MapPresenterKt.City msk = city("msk", 55.75, 37.62, 30000);
        MapPresenterKt.City spb = city("spb", 59.94, 30.31, 30000);
        List<MapPresenterKt.City> cities = Arrays.asList(msk, spb);
        Location nearSpb = new Location("");
        nearSpb.setLatitude(59.9);
        nearSpb.setLongitude(30.4);
        NullableWrapper<Location> located = new NullableWrapper<>(nearSpb);
        DefaultCityPicker picker = new DefaultCityPicker("msk");

        assertSame(msk, picker.invoke(cities, located, "msk"));
        assertSame(spb, picker.invoke(cities, located, ""));
        // An id that matches no city behaves like an empty one and falls back to the city nearest
        // the location.
        assertSame(spb, picker.invoke(cities, located, "kzn"));
        // A wrapper holding null means no known location, so the constructor's "msk" decides.
        assertSame(msk, picker.invoke(cities, new NullableWrapper<>(null), ""));
    }
}
