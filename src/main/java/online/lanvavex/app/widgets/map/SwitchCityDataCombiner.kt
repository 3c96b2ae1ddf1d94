/*
 * Packs the latest city list, location wrapper, preferred city id and config repository into one
 * SwitchCityData, in the same order SwitchCityConsumer destructures it.
 */
package online.lanvavex.app.widgets.map

import android.location.Location

import io.reactivex.functions.Function4

import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

internal class SwitchCityDataCombiner : Function4<List<City>, NullableWrapper<Location>, String, ConfigRepository, SwitchCityData> {
    override fun apply(cities: List<City>, locationWrapper: NullableWrapper<Location>, prefCity: String, repository: ConfigRepository) =
            SwitchCityData(cities, locationWrapper, prefCity, repository)
}
