/*
 * Carries one combined emission: the city list, a location that may be absent, the preferred city
 * string and the config repository.
 */
package online.lanvavex.app.widgets.map

import android.location.Location

import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

data class SwitchCityData(
        val cities: List<City>,
        val locationWrapper: NullableWrapper<Location>,
        val prefCity: String,
        val configRepository: ConfigRepository)
