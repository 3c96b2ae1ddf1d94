package online.lanvavex.app.widgets.map

import android.util.TypedValue

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.clustering.ClusterManager
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign

import online.lanvavex.app.CustomClusterRenderer
import online.lanvavex.app.Preferences
import online.lanvavex.app.presentation.presenter.City

import ru.matreshcar.app.R

class MapReadyListener(private val mapView: GoogleMapView) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        // Assigned first because every later step reads mapView.map.
        mapView.map = googleMap

        mapView.map.uiSettings.isCompassEnabled = true
        // Padding order is left, top, right, bottom in pixels. At density 3, 2dp becomes 6px and
        // 55dp becomes 165px.
        mapView.map.setPadding(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, mapView.activity.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 55f, mapView.activity.resources.displayMetrics).toInt(),
                0, 0)
        mapView.map.uiSettings.isMapToolbarEnabled = false
        mapView.map.uiSettings.isMyLocationButtonEnabled = false
        mapView.carsClusterManager = ClusterManager(mapView.activity, mapView.map)

        mapView.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapView.activity, R.raw.mapsilver))

        mapView.carsClusterManagerNew = CustomClusterRenderer(mapView.activity, mapView.map, mapView.carsClusterManager, false, false, mapView.isClusters)

        // Emits the city stored in preferences first, then the id of each city pushed to
        // relayCity. The stored value is read once, when the map becomes ready.
        val relayCity = BehaviorRelay.create<City>()
        val prefCity: Observable<String> = Observable.just(Preferences.city)
                .concatWith(relayCity.map { it.id })

        val cityMapper = FirstCityListener(this)
        val switchCityTo = CityRelayListener(this, cityMapper, relayCity)
        mapView.map.setOnMarkerClickListener(MarkerClickListener(this, switchCityTo))
        mapView.carsClusterManager.setOnClusterItemClickListener(ClusterItemClickListener(this))
        mapView.map.setOnCameraIdleListener(CameraIdleListener(this))

        mapView.carsClusterManager.renderer = CustomClusterRenderer(
                mapView.activity,
                mapView.map,
                mapView.carsClusterManager,
                mapView.activity.resources.getBoolean(R.bool.use_custom_cluster),
                mapView.activity.resources.getBoolean(R.bool.is_cluster_icon),
                mapView.isClusters)

        mapView.carsClusterManager.setOnClusterClickListener(ClusterClickListener(this))

        // Set before the callback so code run from it sees the map as ready.
        mapView.isMapReady = true
        mapView.onMapReadyCallback.onMapReady()

        val defaultCity = mapView.activity.getString(R.string.defaultCity)
        val filterFirstCityMapper = FirstCityFilter
        val initialCityGetter = DefaultCityProvider(defaultCity)

        // Render first city's object
        // Preconditioning: we're waiting for focus info & cities list arrive.. then...
        val createDisposable = mapView.focusInitial
            .firstElement()
            .flatMapSingleElement(FirstCityMapper(this, prefCity))
            .subscribe(FocusSubscriber(this, initialCityGetter, cityMapper))
        // All subscriptions go into mapView.createDisposable so they are disposed together.
        createDisposable.addTo(mapView.createDisposable)

        // Render all cars on city
        Observables.combineLatest(
                mapView.carsNotCities,
                mapView.filteredCars,
                CarsNotCitiesCombiner()
        ).subscribe(CarsUpdateSubscriber(this)).addTo(mapView.createDisposable)

        // Nothing reaches CitiesSubscriber until all four sources have emitted at least once.
        // After that, any one of them re-emitting triggers another call.
        val createDisposable1 = Observables.combineLatest(
                                                            mapView.carsNotCities,
                                                            mapView.citiesRelay,
                                                            mapView.locationRelay,
                                                            prefCity,
                                                            CitiesLocationPrefCombiner()
        ).subscribe(CitiesSubscriber(this, initialCityGetter))
        createDisposable1.addTo(mapView.createDisposable)

        // Only the first combination that passes ConfigFilter is used. If the sources complete
        // before one passes, ConfigSubscriber gets an error.
        val createDisposable2 = Observables.combineLatest(
            mapView.citiesRelay,
            mapView.locationRelay,
            prefCity,
            mapView.configRepositoryRelay,
            CitiesLocationConfigCombiner()
        )
            .filter(ConfigFilter)
            .firstOrError()
        .subscribe(ConfigSubscriber(this, initialCityGetter, relayCity, switchCityTo))
        createDisposable2.addTo(mapView.createDisposable)

        mapView.createDisposable += mapView.zonesRelay.subscribe(ZonesSubscriber(this))
    }

}
