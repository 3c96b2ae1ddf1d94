/*
 * Turns a trigger into a Single. It waits until filtered cars, cities, location and preferred city
 * have each emitted, packs their latest values into a FocusData and then completes.
 */
package online.lanvavex.app.widgets.map

import android.location.Location
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.presentation.presenter.City
import online.lanvavex.app.utils.NullableWrapper

class FocusDataSingleFactory(
  private val owner: GoogleMapView,
  private val prefCityObservable: Observable<String>
) : Function<Unit, Single<FocusData>> {

  override fun apply(t: Unit): Single<FocusData> =
    Observables.combineLatest(
      owner.filteredCars,
      owner.citiesRelay,
      owner.locationRelay,
      prefCityObservable
    ) { (_, _, cars: List<CarData>), cities: List<City>,
        locationWrapper: NullableWrapper<Location>, prefCity: String ->
      FocusData(cars, cities, locationWrapper, prefCity)
    }.firstOrError()
}
