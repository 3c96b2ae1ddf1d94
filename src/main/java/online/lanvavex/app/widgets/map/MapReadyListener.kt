/*
 * Finishes setting up a GoogleMapView once Google Maps hands over its map. It stores the map, sets
 * UI settings, padding and style, builds the cluster manager and renderers, and installs the click
 * and camera handlers. It then marks the view ready and notifies its callback before subscribing
 * to the view's relays. Those Rx chains combine cars, cities, location, preferred city and config
 * to draw cars, city markers and drive zones and to pick the first city. Every subscription is
 * added to mapView.createDisposable, so disposing that container stops them all.
 */
package online.lanvavex.app.widgets.map

import android.util.TypedValue

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.clustering.ClusterManager
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign

import online.lanvavex.app.CustomClusterRenderer
import online.lanvavex.app.MarkersClustering.MapMarker
import online.lanvavex.app.Preferences
import online.lanvavex.app.presentation.presenter.City

import ru.matreshcar.app.R

class MapReadyListener(private val mapView: GoogleMapView) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        // The map must be stored first, because every later step reads it through mapView.map.
        mapView.map = googleMap

        mapView.map.uiSettings.isCompassEnabled = true
        // setPadding takes left, top, right and bottom, so this sets 2dp left and 55dp top in
        // pixels for the screen density, with right and bottom at 0. At density 3.0 that gives 6px
        // left and 165px top.
        mapView.map.setPadding(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, mapView.activity.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 55f, mapView.activity.resources.displayMetrics).toInt(),
                0, 0)
        mapView.map.uiSettings.isMapToolbarEnabled = false
        mapView.map.uiSettings.isMyLocationButtonEnabled = false
        // The cluster manager has to exist before the renderers and cluster click listeners below,
        // which all take it.
        mapView.carsClusterManager = ClusterManager(mapView.activity, mapView.map)

        mapView.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapView.activity, R.raw.mapsilver))

        // This renderer is kept on the view with both custom flags false; the renderer attached to
        // the cluster manager is the one built further down.
        mapView.carsClusterManagerNew = CustomClusterRenderer(mapView.activity, mapView.map, mapView.carsClusterManager, false, false, mapView.isClusters)

        // The BehaviorRelay replays its latest City, so prefCity still gets a City that was pushed
        // before concatWith subscribed to the relay.
        val relayCity = BehaviorRelay.create<City>()
        // Preferences.city is read once, here, when the Observable is built, and not again for
        // each subscriber; the id of each City pushed to relayCity follows it.
        val prefCity: Observable<String> = Observable.just(Preferences.city)
                .concatWith(relayCity.map { it.id })

        val cityMapper = ZoomToCity(mapView)
        // The marker-click path and the initial city switch share this handler, the ZoomToCity
        // instance and relayCity.
        val switchCityTo = CitySelectedHandler(mapView, cityMapper, relayCity)
        mapView.map.setOnMarkerClickListener(MarkerClickHandler(mapView, switchCityTo))
        mapView.carsClusterManager.setOnClusterItemClickListener(ClusterItemClickHandler<MapMarker>(mapView))
        mapView.map.setOnCameraIdleListener(CameraIdleHandler(mapView))

        // The attached renderer reads its custom-cluster and cluster-icon flags from boolean
        // resources.
        mapView.carsClusterManager.renderer = CustomClusterRenderer(
                mapView.activity,
                mapView.map,
                mapView.carsClusterManager,
                mapView.activity.resources.getBoolean(R.bool.use_custom_cluster),
                mapView.activity.resources.getBoolean(R.bool.is_cluster_icon),
                mapView.isClusters)

        mapView.carsClusterManager.setOnClusterClickListener(ClusterClickHandler<MapMarker>(mapView))

        // The view is flagged ready and its callback runs only after the listeners and renderer
        // exist, and before any relay subscription starts.
        mapView.isMapReady = true
        mapView.onMapReadyCallback.onMapReady()

        val defaultCity = mapView.activity.getString(R.string.defaultCity)
        // One picker, built from the defaultCity string resource, is shared by the focus,
        // city-marker and city-switch consumers.
        val initialCityGetter = DefaultCityPicker(defaultCity)

        // Render first city's object
        // Preconditioning: we're waiting for focus info & cities list arrive.. then...
        val createDisposable = mapView.focusInitial
            .firstElement()
            .flatMapSingleElement(FocusDataSingleFactory(mapView, prefCity))
            .subscribe(FocusConsumer(mapView, initialCityGetter, cityMapper))
        // firstElement takes only the first focus value, so later focusInitial emissions never
        // reach FocusConsumer.
        createDisposable.addTo(mapView.createDisposable)

        // Render all cars on city
        Observable.combineLatest(
                mapView.carsNotCities,
                mapView.filteredCars,
                ShowCarsCombiner()
        ).subscribe(CarsClusterConsumer(mapView)).addTo(mapView.createDisposable)

        // Nothing reaches CityMarkersConsumer until all four sources have emitted at least once.
        // After that, any one of them re-emitting triggers another call.
        val createDisposable1 = Observable.combineLatest(
                                                            mapView.carsNotCities,
                                                            mapView.citiesRelay,
                                                            mapView.locationRelay,
                                                            prefCity,
                                                            CitiesTripleCombiner()
        ).subscribe(CityMarkersConsumer(mapView, initialCityGetter))
        createDisposable1.addTo(mapView.createDisposable)

        // Only the first combination that passes HasLocation is used. If the sources complete
        // before one passes, SwitchCityConsumer gets an error.
        val createDisposable2 = Observable.combineLatest(
            mapView.citiesRelay,
            mapView.locationRelay,
            prefCity,
            mapView.configRepositoryRelay,
            SwitchCityDataCombiner()
        )
            .filter(HasLocation)
            .firstOrError()
        .subscribe(SwitchCityConsumer(mapView, initialCityGetter, relayCity, switchCityTo))
        // firstOrError ends the chain after one value, so this subscription finishes on its own
        // but stays in the container.
        createDisposable2.addTo(mapView.createDisposable)

        // Zones are not combined with other sources, so every zonesRelay emission goes straight to
        // DriveZonesConsumer.
        mapView.createDisposable += mapView.zonesRelay.subscribe(DriveZonesConsumer(mapView))
    }

}
