/*
 * Rebuilds the car cluster layer from a triple of a show-selected flag, the selected car (which
 * may be null) and the car list. Each call clears all cluster items, wraps every car in a marker
 * with a title, position, z-index and icon, and then reclusters.
 */
package online.lanvavex.app.widgets.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.functions.Consumer

import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.MarkersClustering.CarMapMarker

internal class CarsClusterConsumer(
        private val view: GoogleMapView
) : Consumer<Triple<Boolean, CarData?, List<CarData>>> {
    override fun accept(triple: Triple<Boolean, CarData?, List<CarData>>) {
        val (showSelected, selectedCar, cars) = triple
        view.carsClusterManager.clearItems()
        view.carsClusterManager.addItems(cars.map {car ->
            val isSelected = with(view.markerBehavior) {
                // A car counts as selected only in SEPARATE marker behavior and when its id equals
                // the selected car's id; a null selected car matches no car.
                this == MapViewWrapper.MarkerBehavior.SEPARATE && car.id == selectedCar?.id
            }
            CarMapMarker(car, MarkerOptions().apply {
                title("${car.brand} ${car.model}")
                position(LatLng(car.lat, car.lon))
                zIndex(2.0f)
                icon(view.getMarkerBitmapDescriptor(car, showSelected, isSelected))
            })
        })
        // The swapped items are only grouped and drawn after cluster() runs on the new set.
        view.carsClusterManager.cluster()
    }
}
