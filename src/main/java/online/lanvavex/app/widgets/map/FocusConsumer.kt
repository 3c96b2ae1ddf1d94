/*
 * Moves the camera according to FocusData and checks cities before cars; when both lists are empty
 * the call does nothing.
 */
package online.lanvavex.app.widgets.map

import android.location.Location

import io.reactivex.functions.Consumer

import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

internal class FocusConsumer(
        private val view: GoogleMapView,
        private val getCurrentCity: (List<City>, NullableWrapper<Location>, String) -> City,
        private val zoomTo: ZoomToCity
) : Consumer<FocusData> {
    override fun accept(focusData: FocusData) {
        when {
            // A non-empty city list wins, so the cars are ignored and the camera zooms to the city
            // chosen by getCurrentCity.
            focusData.cities.isNotEmpty() -> zoomTo(getCurrentCity(focusData.cities, focusData.locationWrapper, focusData.prefCity))
            focusData.cars.isNotEmpty() -> when {
                // A single car is focused at STREETS zoom level, while two or more cars are passed
                // as points to focusLatLngs.
                focusData.cars.size == 1 -> with(focusData.cars.single()) {
                    view.focusPoint(Coordinates(lat, lon), MapViewWrapper.ZoomLevel.STREETS)
                }
                else -> view.focusLatLngs(focusData.cars.map(view::getLatLng))
            }
        }
    }
}
