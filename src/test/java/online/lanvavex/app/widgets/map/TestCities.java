package online.lanvavex.app.widgets.map;

import java.util.Collections;

import online.lanvavex.app.DataModels.Location;
import online.lanvavex.app.presentation.presenter.MapPresenterKt;

/** Cities as the config's locations describe them, for the map tests. */
final class TestCities {

    /** A city named by its id, at lat/lon in degrees, with radius in metres. */
    static MapPresenterKt.City city(String id, double lat, double lon, double radius) {
        // The config gives coordinates in 1/600000 of a degree.
        return new MapPresenterKt.City(new Location(id, Collections.singletonMap("en", id), lat * 600000,
                lon * 600000, radius, false, "https://" + id, "", null, null, false), false);
    }
}
