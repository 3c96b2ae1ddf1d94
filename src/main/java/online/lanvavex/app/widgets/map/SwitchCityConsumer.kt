/*
 * Offers a switch to the city the device is in. Each call picks the current city and acts only
 * when it differs from the preferred city and the location lies within its radius. If the
 * repository already uses that city's url, the switch happens silently. Otherwise a yes/no dialog
 * is shown, and confirming it calls switchCity.
 */
package online.lanvavex.app.widgets.map

import android.location.Location
import android.support.v4.app.FragmentActivity

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.functions.Consumer

import online.lanvavex.app.Dialog.DialogRegionSelection
import online.lanvavex.app.Preferences
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper
import online.lanvavex.app.widgets.DialogAndroidAlert

import ru.matreshcar.app.R

internal class SwitchCityConsumer(
        private val view: GoogleMapView,
        private val getCurrentCity: (List<City>, NullableWrapper<Location>, String) -> City,
        private val selectedCityRelay: BehaviorRelay<City>,
        private val switchCity: (City) -> Unit
) : Consumer<SwitchCityData> {
    override fun accept(data: SwitchCityData) {
        // The four components of SwitchCityData are taken in declaration order: cities, location
        // wrapper, preferred city id and repository.
        val (cities, locationWrapper, prefCity, repository) = data
        if (cities.isEmpty()) {
            return
        }
        val currentCity = getCurrentCity(cities, locationWrapper, prefCity)
        // The !! throws on a null location. distanceTo returns meters, so a point 4000 m from a
        // city with radius 5000 qualifies.
        if (currentCity.id != prefCity
                && locationWrapper.value!!.distanceTo(CityLocationMapper(currentCity)) < currentCity.radius) {
            // With the same base url, the preference is saved and the city is pushed to
            // selectedCityRelay without asking.
            if (repository.baseUrl == currentCity.url) {
                Preferences.city = currentCity.id
                selectedCityRelay.accept(currentCity)
            } else {
                DialogRegionSelection.getDialogAlertAndroid(currentCity.name,
                        view.activity.getString(R.string.yes),
                        view.activity.getString(R.string.no),
                        object : DialogAndroidAlert.DelegateDialogAndroid {
                            override fun onSuccess() {
                                switchCity(currentCity)
                            }

                            // Declining leaves the preference and the relay unchanged.
                            override fun onCancel() {
                            }
                        }
                ).show((view.activity as FragmentActivity).supportFragmentManager, "switchCity")
            }
        }
    }
}
