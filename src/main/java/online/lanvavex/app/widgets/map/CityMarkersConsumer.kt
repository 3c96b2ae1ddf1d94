/*
 * Redraws city labels as map markers. Each call removes the previous markers, picks one of three
 * label views for each city, renders that view into a bitmap and adds it as a marker icon. It then
 * stores the marker-to-city map back on the view so the next call can remove those markers.
 */
package online.lanvavex.app.widgets.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.functions.Consumer

import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

internal class CityMarkersConsumer(
        private val view: GoogleMapView,
        private val getCurrentCity: (List<City>, NullableWrapper<Location>, String) -> City
) : Consumer<Triple<List<City>, NullableWrapper<Location>, String>> {
    override fun accept(data: Triple<List<City>, NullableWrapper<Location>, String>) {
        val (cities, location, prefCity) = data
        // Removal happens before the empty check, so an empty list still clears old markers, but
        // cityMarkers keeps the removed entries on that path.
        view.cityMarkers.keys.forEach { marker -> marker.remove() }
        if (cities.isEmpty()) {
            return
        }
        val currentCity = getCurrentCity(cities, location, prefCity)
        view.cityMarkers = cities.map { city ->
            val label = when {
                // The debug flag is checked first, so a debug city that is also the current city
                // gets the debug label.
                city.debug -> view.cityDebug
                city == currentCity -> view.cityCurrent
                else -> view.cityOther
            }
            // Each label view is shared by all cities of its kind, so it is filled, measured, laid
            // out and drawn into its bitmap before the next city overwrites its text.
            label.text = city.name
            // Unspecified specs let the label take its natural size, and laying it out at the
            // origin gives it bounds before draw.
            label.measure(UnspecifiedMeasureSpec(), UnspecifiedMeasureSpec())
            label.layout(0, 0, label.measuredWidth, label.measuredHeight)
            val bitmap = Bitmap.createBitmap(label.measuredWidth, label.measuredHeight, Bitmap.Config.ARGB_8888)
            label.draw(Canvas(bitmap))
            view.map.addMarker(MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(city.latLng)) to city
        }.toMap()
    }
}
