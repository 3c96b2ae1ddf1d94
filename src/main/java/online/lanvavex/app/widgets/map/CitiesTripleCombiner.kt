/*
 * Merges four stream values into the triple that CityMarkersConsumer accepts. When hideCities is
 * true the city list is replaced with an empty list, so code downstream treats hidden cities the
 * same as having no cities.
 */
package online.lanvavex.app.widgets.map

import android.location.Location

import io.reactivex.functions.Function4

import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

internal class CitiesTripleCombiner : Function4<Boolean, List<City>, NullableWrapper<Location>, String, Triple<List<City>, NullableWrapper<Location>, String>> {
    override fun apply(
            hideCities: Boolean,
            cities: List<City>,
            wrapper: NullableWrapper<Location>,
            prefCity: String
    ) = Triple(if (hideCities) listOf<City>() else cities, wrapper, prefCity)
}
