/*
 * Holds one snapshot of cars, cities, user location and preferred city id, built by
 * FocusDataSingleFactory.
 */
package online.lanvavex.app.widgets.map

import android.location.Location
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

class FocusData(
  val cars: List<CarData>,
  val cities: List<City>,
  val locationWrapper: NullableWrapper<Location>,
  val prefCity: String
)
