/*
 * Checks how the public MapViewWrapper.drawRentEndZones combines rent-end zones with forbidden
 * zones before handing pairs of outline and holes to the protected overload. RecordingMapView
 * overrides that overload to keep the pairs. It turns every other drawing, camera, listener and
 * lifecycle method into a no-op, so no real map is needed. The expectations are that a forbidden
 * square crossing the zone's edge is cut out of the outline, one wholly inside becomes a hole, and
 * one outside changes nothing.
 */
package online.lanvavex.app.widgets.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.seisw.util.geom.Poly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.DataModels.Global;
import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.DataModels.Zone;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.presentation.presenter.MapPresenterKt;
import online.lanvavex.app.widgets.map.model.CameraInfo;
import online.lanvavex.app.widgets.map.model.Route;

@RunWith(RobolectricTestRunner.class)
public class RentEndZonesTest {

    @Test
    public void forbiddenZonesAcrossTheEdgeAreCutAwayAndThoseInsideBecomeHoles() {
        // Robolectric's application context lets the wrapper be constructed off a device.
        RecordingMapView map = new RecordingMapView(RuntimeEnvironment.getApplication());

        // The zone spans lat 0..10, lon 0..10. The forbidden squares are lat 8..12, lon -2..2,
        // overlapping its corner at (10,0); lat 4..6, lon 4..6, wholly inside; and lat 20..21, lon
        // 20..21, wholly outside.
        map.drawRentEndZones(Collections.singletonList(square(0, 0, 10, 10)),
                Arrays.asList(square(8, -2, 12, 2), square(4, 4, 6, 6), square(20, 20, 21, 21)));

        Pair<Zone, List<Poly>> zone = map.drawn.get(0);
        List<String> outline = new ArrayList<>();
        for (Coordinates c : zone.getFirst().getCoordinates()) outline.add(c.mLatitude + "," + c.mLongitude);
        // The overlap lat 8..10, lon 0..2 is notched out. The corner (10,0) is replaced by the
        // path (8,0), (8,2), (10,2). The assertion also pins this exact vertex order and starting
        // point.
        assertEquals(Arrays.asList("10.0,10.0", "0.0,10.0", "0.0,0.0", "8.0,0.0", "8.0,2.0", "10.0,2.0"), outline);
        // Only the inside square is left as a hole. The square far outside leaves no trace.
        assertEquals(1, zone.getSecond().size());
        // The hole is 2 by 2 in the coordinate units, so its area is exactly 4.
        assertEquals(4.0, zone.getSecond().get(0).getArea(), 0);
    }

    /**
     * Corners go (lat0,lon0), (lat1,lon0), (lat1,lon1), (lat0,lon1) as one ring, with no repeated
     * closing point.
     */
    private static Zone square(double lat0, double lon0, double lat1, double lon1) {
        Zone zone = new Zone();
        zone.setCoordinates(Arrays.asList(new Coordinates(lat0, lon0), new Coordinates(lat1, lon0),
                new Coordinates(lat1, lon1), new Coordinates(lat0, lon1)));
        return zone;
    }

    /** Keeps what the map would draw as rent-end zones; draws nothing else. */
    private static class RecordingMapView extends MapViewWrapper {
        final List<Pair<Zone, List<Poly>>> drawn = new ArrayList<>();

        RecordingMapView(Context context) { super(context); }

        @Override @SuppressWarnings("unchecked")
        protected void drawRentEndZones(List<? extends Pair<Zone, ? extends List<? extends Poly>>> zones) {
            // The unchecked cast only narrows the wildcard type. The pairs are appended unchanged,
            // so the test reads the first one recorded.
            drawn.addAll((List<Pair<Zone, List<Poly>>>) zones);
        }

        @Override protected void drawMarkers(SetCarData setCarData, CarData selectedCar) {}
        @Override public void clearFuelStationMarkers() {}
        @Override public void drawFuelStationsMarkers(List<? extends FuelStationData> fuelStations) {}
        @Override public void drawPlaceMarkers(List<? extends Place> places) {}
        @Override public void focusArea(List<? extends Coordinates> coordinates) {}
        @Override public void focusInitial(List<? extends Coordinates> coordinates) {}
        @Override public void focusPoint(Coordinates coordinates, ZoomLevel zoomLevel) {}
        @Override public void focusRoute(List<? extends Coordinates> coordinates, int padding) {}
        @Override public void drawDriveZones(List<Zone> zones) {}
        /**
         * The camera info is null and the map reports not ready. The test still expects the zone
         * drawing to reach the recording overload.
         */
        @Override public CameraInfo getCameraInfo() { return null; }
        @Override public boolean isMapReady() { return false; }
        @Override public void onCreate(Bundle savedInstanceState) {}
        @Override public void onLowMemory() {}
        @Override public void onStart() {}
        @Override public void onResume() {}
        @Override public void onPause() {}
        @Override public void onStop() {}
        @Override public void onSaveInstanceState(Bundle outState) {}
        @Override public void removeWalkRoute() {}
        @Override public void setConfig(List<MapPresenterKt.City> cities, Global global, ConfigRepository configRepository) {}
        @Override public void setIsCustomIcon(boolean isCustomIcon) {}
        @Override public void setMyLocation(Location location) {}
        @Override public void setMyLocationEnabled() {}
        @Override public void setOnCarMarkerClickListener(MarkerClickListener listener) {}
        @Override public void setOnMapClickListener(MapClickListener listener) {}
        @Override public void setOnZoneClickListener(ZoneClickListener listener) {}
        @Override public void setPadding(int padding) {}
        @Override public void setScale(float scale) {}
        @Override public void drawWalkRoute(Route route) {}
        @Override public void zoomCamera(ZoomLevel zoomLevel) {}
        @Override public void zoomIn() {}
        @Override public void zoomOut() {}
    }
}
