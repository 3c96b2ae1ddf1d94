/*
 * Chooses the city to show first from the loaded list, the user's last location and the saved
 * preferred city id.
 */
package online.lanvavex.app.widgets.map

import android.location.Location
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.KotlinUtils
import online.lanvavex.app.utils.NullableWrapper

class DefaultCityPicker(private val defaultCity: String) :
  (List<City>, NullableWrapper<Location>, String) -> City {

  // Picks the preferred city, else the one nearest to the user, else the default city
  override fun invoke(cities: List<City>, locationWrapper: NullableWrapper<Location>, prefCity: String): City {
    var city: City? = cities.singleOrNull { it.id == prefCity }
    // A saved id that is missing from the list is logged along with every known id, and then the
    // fallback is used.
    if (city == null && prefCity.isNotEmpty()) {
      KotlinUtils.logException(GoogleMapView.CurrentCityException("pref: $prefCity, cities: ${cities.joinToString(", ", transform = CityIdMapper)}"))
    }
    if (city == null) {
      if (locationWrapper.value == null) {
        // single throws unless exactly one city has the default id.
        city = cities.single { it.id == defaultCity }
      } else {
        city = cities.minBy { locationWrapper.value.distanceTo(CityLocationMapper(it)) }
      }
    }
    return city!!
  }
}
