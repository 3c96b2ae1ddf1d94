/*
 * Wraps a MapPresenter with the car selection, the city list read from config, route focusing and
 * the debt warning. The selected car sits in a BehaviorRelay, and from construction on each change
 * flows to a SelectedCarConsumer whose subscription is held in the presenter's
 * compositeDisposable. getCities turns the global config JSON into a Global object plus the City
 * entries to draw on the map. The other two methods read the presenter's repositories and call its
 * viewState.
 */
package online.lanvavex.app.presentation.presenter

import android.annotation.SuppressLint
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.plusAssign
import online.lanvavex.app.DataModels.CarBookingResponseData
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.Global
import online.lanvavex.app.DataModels.Location
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.presentation.view.MapView
import online.lanvavex.app.utils.NullableWrapper

class MapPresenterKt constructor(
        private val mapPresenter: MapPresenter
) {

    /**
     * Seeded with an empty wrapper so the relay always holds a value, which keeps the getter's
     * non-null assertion from failing before any car is chosen.
     */
    private val selectedCarRelay = BehaviorRelay.createDefault<NullableWrapper<CarData>>(NullableWrapper(null))
    var selectedCar: CarData?
        get() = selectedCarRelay.value!!.value
        set(car) {
            // Every assignment emits, even when the same car is set again, so the consumer sees
            // repeated selections.
            selectedCarRelay.accept(NullableWrapper(car))
        }
    @SuppressLint("ConstantLocale")
    class City(location: Location, isDebug: Boolean) {
        val lat: Double = location.lat
        val lng: Double = location.lon
        val id: String = location.id

        // Localized name, falling back to English and then to any available name
        val name: String = location.name[lang] ?: location.name["en"] ?: location.name.values.first()
        val debug: Boolean = location.debug
        val deeplink: String? = location.deeplink?.getValue("android")
        /**
         * A debug build reads debugUrl and a release build reads url, and either may be null.
         */
        val url: String? = if (isDebug) location.debugUrl else location.url
        val download: String? = location.download?.getValue("android")

        val latLng by lazy { LatLng(lat, lng) }

        val radius: Double = location.radius

        companion object {
            /**
             * Worked out once by CityLangInit on first use and shared by every City, so a locale
             * change later in the process is not seen.
             */
            private val lang: String by lazy(CityLangInit)
        }
    }

    init {
        // Because the relay replays its latest value, the consumer gets the current wrapper (at
        // first the empty one) as soon as it subscribes.
        mapPresenter.compositeDisposable += selectedCarRelay.subscribe(SelectedCarConsumer(mapPresenter))
    }

    fun getCities(configRepository: ConfigRepository,
                  isDebug: Boolean): Pair<Global, List<City>> {
        // Gson returns null for empty input, so a missing config falls back to a default Global.
        val global: Global = CarBookingResponseData.gson
                .fromJson<Global>(configRepository.global, Global::class.java) ?: Global()
        val locations: List<City> = if (global.showLocationsOnMap) {
            global.countries
                    .flatMap { it.locations }
                    .filter { isDebug || !it.debug }
                    .map { City(it, isDebug) }
        } else {
            emptyList()
        }
        return Pair(global, locations)
    }

    fun focusRoute(location: Coordinates, nearestCar: CarData){
        // Two points, the given location first and then the nearest car.
        mapPresenter.viewState.focusRoute(listOf(location, Coordinates(nearestCar.lat, nearestCar.lon)))
    }

    fun checkNegativeBalanceWarning() {
        // Shown only when the session asks for the warning and the config allows the debt alert.
        if (mapPresenter.mSessionRepository.needToShowNegativeBalanceWarning()
                && mapPresenter.mConfigRepository.showDebtAlert) {

            mapPresenter.viewState.showNegativeBalanceWarning()
        }
    }
}

/**
 * Lets Kotlin files import the city class as presentation.presenter.City.
 */
typealias City = MapPresenterKt.City
