/*
 * Checks two map combiners. The zoom threshold taken from a Global config should decide whether
 * city markers give way to cars. Hiding cars should empty the car list but keep the selected car.
 */
package online.lanvavex.app.widgets.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kotlin.Triple;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Global;
import online.lanvavex.app.presentation.presenter.MapPresenterKt;

public class CarsAtZoomTest {

    @Test
    public void cityMarkersGiveWayToCarsFromTheConfiguredZoom() {
        List<MapPresenterKt.City> cities = Collections.singletonList(TestCities.city("msk", 55.75, 37.62, 30000));
        // The Global's last constructor argument is 12. The assertions below expect the result to
        // flip between zoom 11.9 and 12, so they tie the threshold to that value.
        int threshold = ZoomThresholdFunction.INSTANCE.apply(
                new Global(Collections.emptyList(), false, true, false, false, 12));
        CitiesZoomVisibilityCombiner showCars = new CitiesZoomVisibilityCombiner();

        assertFalse(showCars.apply(cities, threshold, 11.9f));
        assertTrue(showCars.apply(cities, threshold, 12f));
        // With no cities at all, cars are expected to show even at zoom 2, far below the
        // threshold.
        assertTrue(showCars.apply(Collections.emptyList(), threshold, 2f));
    }

    @Test
    public void hiddenCarsKeepTheSelection() {
        CarData car = new CarData();
        Triple<Boolean, CarData, List<CarData>> cars = new Triple<>(true, car, Collections.singletonList(car));

        // A false first argument should empty the list inside the triple while the flag and the
        // selected car stay. A true one should return the very same triple instance.
        assertEquals(new Triple<>(true, car, Collections.emptyList()), new ShowCarsCombiner().apply(false, cars));
        assertSame(cars, new ShowCarsCombiner().apply(true, cars));
    }
}
