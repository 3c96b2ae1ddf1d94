/*
 * Maps a city to its id; used as a joinToString transform.
 */
package online.lanvavex.app.widgets.map

import online.lanvavex.app.presentation.presenter.City

object CityIdMapper : (City) -> String {
  override fun invoke(city: City): String = city.id
}
