package online.lanvavex.app.widgets.map;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import org.junit.Test;

import online.lanvavex.app.DataModels.Coordinates;

public class CoordinatesMappingTest {

    @Test
    public void latitudeAndLongitudeKeepTheirPlaces() {
        LatLng latLng = CoordinatesListToLatLngs.INSTANCE.invoke(Collections.singletonList(new Coordinates(55.75, 37.62))).get(0);
        Coordinates[] clicked = new Coordinates[1];
        new MapClickListenerAdapter(coordinates -> clicked[0] = coordinates).onMapClick(new LatLng(59.94, 30.31));

        assertEquals(55.75, latLng.latitude, 0);
        assertEquals(37.62, latLng.longitude, 0);
        assertEquals(59.94, clicked[0].mLatitude, 0);
        assertEquals(30.31, clicked[0].mLongitude, 0);
    }
}
