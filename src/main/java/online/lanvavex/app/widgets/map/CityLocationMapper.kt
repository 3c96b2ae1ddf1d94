/*
 * Turns a city's coordinates into a Location so cities can be compared with distanceTo.
 */
package online.lanvavex.app.widgets.map

import android.location.Location
import online.lanvavex.app.presentation.presenter.City

object CityLocationMapper : (City) -> Location {
  override fun invoke(city: City): Location = Location("").apply {
    latitude = city.lat
    longitude = city.lng
  }
}
