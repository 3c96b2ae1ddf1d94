/*
 * Map cluster item for one car: its position comes from the car's lat and lon, and the car data is
 * kept for later lookup.
 */
package online.lanvavex.app.MarkersClustering;

import com.google.android.gms.maps.model.MarkerOptions;

import online.lanvavex.app.DataModels.CarData;

public class CarMapMarker extends MapMarker {
    public CarData mCarData;

    public CarMapMarker(CarData carData, MarkerOptions markerOptions) {
        super(carData.lat, carData.lon, markerOptions);
        mCarData = carData;
    }
}
