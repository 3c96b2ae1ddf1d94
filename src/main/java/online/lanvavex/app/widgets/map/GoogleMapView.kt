/*
 * Wraps a Google Maps MapView in the given container and implements the map wrapper's camera,
 * drawing, listener and lifecycle calls on top of it. The host must forward onCreate first. The
 * GoogleMap only exists after the async ready callback assigns map, so any method that touches map
 * before then fails on the lateinit. Drive zones, filtered cars, zoom, cities, location and config
 * are not drawn here; they are pushed into relays for the listener that wires clusters and zones
 * once the map is ready. Marker icons are cached under a type key, and tapped fuel-station and
 * city markers are found again by their tag or id.
 */
package online.lanvavex.app.widgets.map

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.GridBasedAlgorithm
import com.google.maps.android.ui.IconGenerator
import com.jakewharton.rxrelay2.BehaviorRelay
import com.seisw.util.geom.Poly
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import online.lanvavex.app.CustomClusterRenderer
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.FuelStationData
import online.lanvavex.app.DataModels.Global
import online.lanvavex.app.DataModels.Place
import online.lanvavex.app.DataModels.Zone
import online.lanvavex.app.DebugMessages
import online.lanvavex.app.MarkerGenerator
import online.lanvavex.app.MarkersClustering.CarMapMarker
import online.lanvavex.app.MarkersClustering.MapMarker
import online.lanvavex.app.Preferences
import online.lanvavex.app.Utils
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.presentation.presenter.MapPresenterKt
import online.lanvavex.app.utils.NullableWrapper
import online.lanvavex.app.widgets.map.model.CameraInfo
import online.lanvavex.app.widgets.map.model.Route
import ru.matreshcar.app.R

/**
 * The activity supplies resources, the layout inflater and the context for icon generation. The
 * constructor creates the MapView and attaches it to the container right away.
 */
class GoogleMapView : MapViewWrapper {

    val activity: Activity
    val onMapReadyCallback: OnMapReadyCallback

    /**
     * Assigned only inside onMapReady. Every method that reads it before the async callback has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap

    private var mapView: MapView
    /**
     * Starts with an empty list, so subscribers get a value at once. drawDriveZones only pushes
     * into this relay and adds no polygons itself.
     */
    val zonesRelay = BehaviorRelay.createDefault<List<Zone>>(listOf())

    var driveZones: List<Polygon> = listOf()
    /**
     * Set by drawFuelStationsMarkers. The marker click handlers index into it using a marker's Int
     * tag, so it has to be set before such a marker is tapped.
     */
    internal lateinit var fuelStations: List<FuelStationData>
    private val rentEndZones: MutableList<Polygon> = mutableListOf()

    private val mapViewBundleKey = "MapViewBundleKey"
    /**
     * Runtime.maxMemory is in bytes, so dividing by 1024 gives kilobytes. For example, a 256 MB
     * heap gives 262144.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt() // Use 1/8th of the available memory for this memory cache.
    /**
     * An eighth of the kilobyte figure. For the 256 MB example that is 32768.
     */
    private val cacheSize = maxMemory / 8

    /**
     * Keyed by the strings built in getMarkerBitmapDescriptor and by fuel_station. A hit reuses
     * the stored descriptor instead of drawing the bitmap again.
     */
    private val bitmapsDescription = LruCache<String, BitmapDescriptor>(cacheSize)

    /**
     * This is a constant true, so onMapReady takes the CustomClusterRenderer branch on any device
     * at or above Ice Cream Sandwich.
     */
    val isClusters: Boolean = true
    /**
     * Initialised only in the non-cluster branch of onMapReady.
     */
    internal lateinit var carsClusterManager: ClusterManager<MapMarker>
    /**
     * Created once in onMapReady. The null check there keeps a later ready callback from replacing
     * it.
     */
    var carsClusterManagerNew: CustomClusterRenderer? = null
    private val fuelStationMarkers: MutableList<Marker> = mutableListOf()

    /**
     * onCreate resets this to false. According to the note in onMapReady, MapReadyListener sets it
     * to true.
     */
    internal var isMapReady: Boolean = false

    private var isUseIconCluster: Boolean = false

    val createDisposable = CompositeDisposable()
    /**
     * Each emission holds three values: isMain, the selected car or null, and the cars that passed
     * the marks filter in drawMarkers.
     */
    val filteredCars = BehaviorRelay.create<Triple<Boolean, CarData?, List<CarData>>>()
    val zoomLevel = BehaviorRelay.create<Float>()
    val citiesRelay = BehaviorRelay.create<List<MapPresenterKt.City>>()
    /**
     * Starts with an empty wrapper so subscribers get a value before the first location fix.
     * setMyLocation wraps each new location.
     */
    val locationRelay = BehaviorRelay.createDefault<NullableWrapper<Location>>(NullableWrapper())

    private val placeMarkers: MutableList<Marker> = mutableListOf()

    private var walkRoute: Polyline? = null
    private var walkTimeMarker: Marker? = null

    /**
     * The marker click listener compares markers by id against these keys to map a tapped marker
     * back to its city.
     */
    var cityMarkers = mapOf<Marker, MapPresenterKt.City>()

    val configRepositoryRelay = BehaviorRelay.create<ConfigRepository>()
    /**
     * Filled only by setConfig. Its values drive zoomThreshold.
     */
    private val globalRelay = BehaviorRelay.create<Global>()

    /**
     * startWith(8) lets carsNotCities emit before any Global arrives.
     */
    val zoomThreshold = globalRelay.map(ZoomThresholdFunction).startWith(8)

    // Car markers are shown when there are no cities or the camera is zoomed in to the threshold;
    // below it the city markers show instead. Nothing is emitted before the first camera idle.
    val carsNotCities: Observable<Boolean> =
        Observable.combineLatest(citiesRelay, zoomThreshold, zoomLevel, CitiesZoomVisibilityCombiner())

    /**
     * focusInitial(coordinates) emits a bare Unit here. The coordinates are not carried in the
     * event.
     */
    val focusInitial = BehaviorRelay.create<Unit>()

    /**
     * The scale passed to MarkerGenerator when car marker bitmaps are built. setScale replaces it.
     */
    private var mConstScale = 7.7F

    /**
     * Maps each ZoomLevel to a GoogleMap zoom value. CURRENT reads the live camera, so it needs
     * the map to be ready.
     */
    private fun getZoomAmount(level: ZoomLevel) = when (level) {
        MapViewWrapper.ZoomLevel.WORLD -> 1f
        MapViewWrapper.ZoomLevel.CONTINENT -> 5f
        MapViewWrapper.ZoomLevel.CITY -> 10f
        MapViewWrapper.ZoomLevel.STREETS -> 15f
        MapViewWrapper.ZoomLevel.BUILDINGS -> 20f
        MapViewWrapper.ZoomLevel.CURRENT -> map.cameraPosition.zoom
    }

    constructor(activity: Activity, container: ViewGroup,
                onMapReadyCallback: OnMapReadyCallback)  : super(activity) {
        this.activity = activity
        this.onMapReadyCallback = onMapReadyCallback

        // Uses the normal map type with the compass hidden. The map itself is only requested
        // later, through getMapAsync in onCreate.
        mapView = MapView(activity, GoogleMapOptions().mapType(GoogleMap.MAP_TYPE_NORMAL).compassEnabled(false))
        container.addView(mapView)

    }

    /**
     * Copies the target latitude, longitude and zoom of the current camera position. The map must
     * be ready.
     */
    override fun getCameraInfo(): CameraInfo {

        val lat = map.cameraPosition.target.latitude
        val lon = map.cameraPosition.target.longitude
        val zoom = map.cameraPosition.zoom

        return CameraInfo(lat, lon, zoom)

    }

    override fun zoomIn() {
        DebugMessages.addLine("GoogleMapView.zoomIn")
        map.animateCamera(CameraUpdateFactory.zoomIn())
    }
    override fun zoomOut() {
        DebugMessages.addLine("GoogleMapView.zoomOut")
        map.animateCamera(CameraUpdateFactory.zoomOut())
    }
    /**
     * Converts each Coordinates to a LatLng and fits the camera to their bounds with the default
     * margin.
     */
    override fun focusArea(coordinates: List<Coordinates>) = focusLatLngs(coordinates.map { toLatLng(it) })
    override fun focusInitial(coordinates: List<Coordinates>) {
        focusInitial.accept(Unit)
    }
    /**
     * Unlike focusArea, this passes padding. That sets the bottom map padding and also widens the
     * margin fraction in focusLatLngs.
     */
    override fun focusRoute(coordinates: List<Coordinates>, padding: Int) {
        focusLatLngs(coordinates.map { toLatLng(it) }.toMutableList(), padding)
    }
    /**
     * Only the bottom edge is padded. The padding stays in effect for later camera moves until it
     * is set again.
     */
    override fun setPadding(padding: Int) {
        map.setPadding(0, 0, 0, padding)
    }

    /**
     * Fits the camera to the bounds of all points, with a margin that is a fraction of the view
     * width: 12% without padding and 22% with it. For a 1080 px wide view that is 129 px or 237
     * px. LatLngBounds.Builder.build throws when no point was included, so the list must not be
     * empty.
     */
    internal fun focusLatLngs(list: List<LatLng>, padding: Int? = null) {
        DebugMessages.addLine("GoogleMapView.focusLatLngs")
        val percentWidth = if (padding != null) 0.22 else 0.12
        if (padding != null) setPadding(padding)
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.Builder()
                .apply { list.forEach { include(it) } }.build(),
                (mapView.width * percentWidth).toInt()))
    }

    private fun toLatLng(coordinates: Coordinates) = LatLng(coordinates.mLatitude, coordinates.mLongitude)

    internal fun getLatLng(carData: CarData) = LatLng(carData.lat, carData.lon)

    override fun focusPoint(coordinates: Coordinates, level: ZoomLevel?) {
        val camPos = CameraPosition.Builder().apply {
            target(LatLng(coordinates.mLatitude, coordinates.mLongitude))
            if (level != null) zoom(getZoomAmount(level))
        }
        // A non-null level zooms to that level's amount. A null level keeps the current zoom.
        val level = level ?: ZoomLevel.CURRENT
        DebugMessages.addLine("GoogleMapView.focusPoint")
        // Animates to the point at the zoom of the resolved level. For example, STREETS moves
        // there at zoom 15.
        map.animateCamera(CameraUpdateFactory
                .newLatLngZoom(LatLng(coordinates.mLatitude, coordinates.mLongitude),
                        getZoomAmount(level)))
    }

    /**
     * Turns on the map's my-location layer. The permission lint check is suppressed, so the caller
     * must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    override fun setMyLocationEnabled() = map.setMyLocationEnabled(true)

    /**
     * Only publishes the location to locationRelay; nothing is drawn here.
     */
    override fun setMyLocation(location: Location) = locationRelay.accept(NullableWrapper(location))

    /**
     * Each setter wraps the callback in an adapter and replaces any earlier map listener of the
     * same kind.
     */
    override fun setOnMapClickListener(listener: MapClickListener) = map.setOnMapClickListener(MapClickListenerAdapter(listener))
    override fun setOnZoneClickListener(listener: ZoneClickListener) = map.setOnPolygonClickListener(ZoneClickListenerAdapter(listener))
    override fun setOnCarMarkerClickListener(listener: MarkerClickListener) {
        // The listener is only stored here. The cluster and marker click handlers built in
        // onMapReady read it when a tap happens, so it can be set before or after the map is
        // ready.
        onCarClickListener = listener
    }

    var onCarClickListener: MarkerClickListener? = null

    override fun drawWalkRoute(walkRoute: Route) {

        // An empty route returns before anything is removed, so any previous route stays on the
        // map.
        if (walkRoute.routeCoordinates.isEmpty())
            return

        // Removes the old line and time label, so at most one walk route is shown.
        this.walkRoute?.remove()
        this.walkTimeMarker?.remove()

        val polyLineOptions = PolylineOptions()
        // The line is 3 dp wide, converted to pixels for the device density.
        polyLineOptions.width(Utils.pixelsFromDp(activity, 3.0F))
        polyLineOptions.color(ContextCompat.getColor(activity, R.color.color_route))

        walkRoute.routeCoordinates.forEach { polyLineOptions.add(LatLng(it.mLatitude, it.mLongitude)) }
        this.walkRoute = map.addPolyline(polyLineOptions)

        val coordinate: Coordinates = walkRoute.routeCoordinates.let {
            // Picks the middle point of the route for the time label. With 5 points the index is
            // (5-1)/2 = 2; with 4 points it is 1.
            it[(it.size - 1) / 2]
        }

        // Renders the walk time text, followed by a space, as a white bubble bitmap.
        val markerDescriptor = IconGenerator(activity).also { ig ->
            ig.setStyle(IconGenerator.STYLE_WHITE)
        }.makeIcon(walkRoute.walkTime + " ").let { bitmap ->
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        val markerOptions = MarkerOptions().also {
            it.icon(markerDescriptor)
            it.position(LatLng(coordinate.mLatitude, coordinate.mLongitude))
        }

        // The marker is kept so that removeWalkRoute and the next drawWalkRoute can remove it.
        walkTimeMarker = map.addMarker(markerOptions)

    }

    override fun drawPlaceMarkers(places: List<Place>) {

        // Previous place markers are removed first, so each call replaces the whole set.
        placeMarkers.forEach { it.remove() }
        placeMarkers.clear()

        places.forEach { place ->
            val markerOptions = MarkerOptions().apply {
                position(LatLng(place.mLat, place.mLon))
                title(place.mName)
                snippet(place.mDescription)
                // Location and Unknown share the generic place icon. Any other type keeps the
                // default marker icon.
                when (place.mType) {
                    Place.PlaceType.Parking -> icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_parking))
                    Place.PlaceType.Attraction -> icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_sight))
                    Place.PlaceType.Refueling -> icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_refueling))
                    Place.PlaceType.Hotel -> icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hotel))
                    Place.PlaceType.Location -> icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place))
                    Place.PlaceType.Unknown -> icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place))
                    else -> { }
                }
            }
            // The place id becomes the tag. If that id is an Int, the map's marker click listener
            // treats it as a fuel station index.
            map.addMarker(markerOptions).also { placeMarkers.add(it) }.tag = place.mId
        }

    }

    override fun drawDriveZones(zones: List<Zone>) {
        zonesRelay.accept(zones)
    }

    /**
     * Draws each rent-end zone as a clickable polygon with its forbidden areas cut out. Rent-end
     * polygons from the previous call are removed first.
     */
    override fun drawRentEndZones(zones: List<Pair<Zone, List<Poly>>>) {

        val coordinateToLatLng = { coordinates: Coordinates -> LatLng(coordinates.mLatitude, coordinates.mLongitude) }
        val toLatLngs = { coordinates: List<Coordinates> -> coordinates.map { LatLng(it.mLatitude, it.mLongitude) } }

        rentEndZones.forEach { it.remove() }
        rentEndZones.clear()

        zones.forEach { (zone, forbidden) ->
            val polygonOptions = PolygonOptions().apply {
                // Bonus zones get their own fill and stroke colours.
                if (zone.hasBonus) {
                    fillColor(ContextCompat.getColor(activity, R.color.rent_end_bonus_fill))
                    strokeColor(ContextCompat.getColor(activity, R.color.rent_end_bonus_stroke))
                } else {
                    fillColor(ContextCompat.getColor(activity, R.color.rent_end_zone_fill))
                    strokeColor(ContextCompat.getColor(activity, R.color.rent_end_zone_stroke))
                }
                strokeWidth(Utils.pixelsFromDp(activity, 2.0F))
                // Where zones overlap, the one with the higher priority is drawn above the other.
                zIndex(zone.priority.toFloat())
                addAll(toLatLngs.invoke(zone.coordinates))
                // Each forbidden Poly becomes a hole, so that area is left unfilled inside the
                // zone.
                forbidden.forEach { poly ->
                    addHole(toLatLngs.invoke(poly.toCoordinates()))
                }
            }
            // The Zone is stored as the tag and the polygon is made clickable. The polygon click
            // listener can then map a tap back to its zone.
            val polygon = map.addPolygon(polygonOptions).apply { tag = zone }.apply { isClickable = true }
            rentEndZones.add(polygon)
        }

    }

    override fun zoomCamera(zoom: ZoomLevel) {
        DebugMessages.addLine("GoogleMapView.zoomCamera")
        map.animateCamera(CameraUpdateFactory.zoomTo(getZoomAmount(zoom)))
    }

    override fun removeWalkRoute() {
        walkRoute?.remove()
        walkTimeMarker?.remove()
    }

    override fun drawMarkers(setCarData: SetCarData, data: CarData?) {
        val (cars, marksList, isMain) = setCarData
        // Keeps only the cars whose brand, model and partner name, joined and stripped of double
        // quotes and spaces, appear in marksList. For example, brand A, model "B C" and partner D
        // give ABCD. The filtered list is published to filteredCars, not drawn here.
        filteredCars.accept(Triple(isMain, data, cars.filter { marksList.contains((it.brand + it.model + it.partnerName).replace("\"", "").replace(" ", "")) }))
    }

    override fun drawFuelStationsMarkers(cars: List<FuelStationData>) {
        DebugMessages.addLine("GoogleMapView.drawFuelStationMarkers")
        // Zooms to level 10 before adding the markers.
        map.animateCamera(CameraUpdateFactory.zoomTo(10f))

        this.fuelStations = cars
        var i = 0
        // Each marker's tag is the station's index in the list, so a click can look the station up
        // in fuelStations. Markers from an earlier call stay until clearFuelStationMarkers removes
        // them.
        cars.forEach { station ->
            val markerOptions = MarkerOptions().apply {
                position(LatLng(station.lat, station.lon))
                zIndex(0f)
                icon(getMarkerBitmapDescriptorFuelStation())
            }
            map.addMarker(markerOptions).apply { tag = i }.also { fuelStationMarkers.add(it) }
            i++
        }
        // Called once, after every station marker has been added.
        onCarClickListener?.onLoadingFuelStation()
    }

    override fun clearFuelStationMarkers() {
        fuelStationMarkers.forEach { it.remove() }
        fuelStationMarkers.clear()
    }

    /**
     * Must run before the other lifecycle calls. It restores the MapView from its nested bundle
     * and then requests the map asynchronously.
     */
    override fun onCreate(bundle: Bundle?) {
        isMapReady = false
        var mapViewBundle: Bundle? = null
        // Only the map's own sub-bundle is passed on, which matches how onSaveInstanceState stores
        // it.
        if (bundle != null) {
            mapViewBundle = bundle.getBundle(mapViewBundleKey)
        }
        mapView.onCreate(mapViewBundle)
        mapView.getMapAsync(object : com.google.android.gms.maps.OnMapReadyCallback {

            @SuppressLint("MissingPermission")
            override fun onMapReady(googleMap: GoogleMap) {
                map = googleMap
                map.setOnCameraMoveStartedListener {
                    onMapReadyCallback.onCameraMoveStarted(it)
                }
                map.setOnCameraIdleListener {
                    onMapReadyCallback.onCameraIdle()
                    val zoom = map.cameraPosition.zoom.toDouble()
                    // Sorts the idle zoom into a ZoomLevel. The ranges are closed and checked in
                    // order, so a shared boundary such as 11.0 goes to the first match, CONTINENT.
                    // Zoom 14.2 reports CITY, and a zoom above 100 reports nothing.
                    when (zoom) {
                        in 0.0 .. 2.0 -> onMapReadyCallback.onZoomChanged(MapViewWrapper.ZoomLevel.WORLD)
                        in 2.0 .. 11.0 -> onMapReadyCallback.onZoomChanged(MapViewWrapper.ZoomLevel.CONTINENT)
                        in 11.0 .. 16.0 -> onMapReadyCallback.onZoomChanged(MapViewWrapper.ZoomLevel.CITY)
                        in 16.0 .. 18.5 -> onMapReadyCallback.onZoomChanged(MapViewWrapper.ZoomLevel.STREETS)
                        in 18.5 .. 100.0 -> onMapReadyCallback.onZoomChanged(MapViewWrapper.ZoomLevel.BUILDINGS)
                    }
                }

                if (isClusters && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (carsClusterManagerNew == null) {
                        carsClusterManagerNew = CustomClusterRenderer(activity, map, ClusterManager<MapMarker>(activity, googleMap), false, false, isClusters)
                        // A tap on a single car passes its CarData to onCarClickListener.
                        // Returning true skips the map's default marker behaviour.
                        carsClusterManagerNew!!.clusterManager?.setOnClusterItemClickListener {
                            onCarClickListener!!.onMarkerClick((it as CarMapMarker).mCarData)

                            return@setOnClusterItemClickListener true
                        }
                    }
                } else {
                    // Uses grid clustering. An item tap goes to the listener when one is set;
                    // otherwise it returns false and the default handling runs.
                    carsClusterManager = ClusterManager<MapMarker>(activity, googleMap)
                    carsClusterManager.algorithm = GridBasedAlgorithm()
                    carsClusterManager.setOnClusterItemClickListener { marker ->
                        onCarClickListener?.let {
                            it.onMarkerClick((marker as CarMapMarker).mCarData)
                            return@setOnClusterItemClickListener true
                        }
                        false
                    }
                    // A tap on a marker in this collection is resolved as a fuel station only when
                    // its tag is an Int index inside the fuelStations list.
                    carsClusterManager.markerCollection.setOnMarkerClickListener { marker ->
                        if (marker.tag != null && marker.tag is Int) {
                            val index = marker.tag as Int
                            if (fuelStations.size > index) {
                                fuelStations[index].let {
                                    onCarClickListener?.onMarkerFuelStationClick(it)
                                    return@setOnMarkerClickListener true
                                }
                            }
                        }
                        false
                    }
                }
                googleMap.uiSettings.isMyLocationButtonEnabled = true
                // An Int tag within the fuel station list counts as a station; otherwise the city
                // markers are searched by id. Returning false lets the map centre on the marker
                // and open its info window.
                googleMap.setOnMarkerClickListener { marker ->
                    (marker.tag as? Int)?.also {
                        if (fuelStations.size > it) {
                            fuelStations[it].let {
                                onCarClickListener?.onMarkerFuelStationClick(it)
                                return@setOnMarkerClickListener true
                            }
                        }
                    }
                    for ((cityMarker, city) in cityMarkers) {
                        if (cityMarker.id == marker.id) {
                            onCarClickListener?.onCityClick(city.name); return@setOnMarkerClickListener true
                        }
                    }
                    false
                }

                // Only City-tagged markers get custom contents. Every other marker gets null and
                // uses the default contents.
                googleMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                    // Use default InfoWindow frame
                    override fun getInfoWindow(arg0: Marker): View? {
                        return null
                    }
                    // Defines the contents of the InfoWindow
                    override fun getInfoContents(marker: Marker): View? {
                        if (marker.tag is MapPresenterKt.City) {
                            return when ((marker.tag as MapPresenterKt.City).id) {
                                // The city saved as the user's city is the current one. The same
                                // TextView instance is reused for every city window.
                                Preferences.city -> cityCurrent
                                else -> cityOther
                            }.also { it.text = marker.title }
                        } else {
                            return null
                        }
                    }
                })

                // MapReadyListener wires the car clusters, city markers, drive zones and city
                // switching; its marker-click and camera-idle handlers replace the two set above.
                // It sets isMapReady before it calls onMapReady.
                MapReadyListener(this@GoogleMapView).onMapReady(googleMap)
            }

        })
    }

    override fun setIsCustomIcon(isUseIconCluster: Boolean) {
        this.isUseIconCluster = isUseIconCluster
    }

    /**
     * Stores the MapView state in its own nested bundle under mapViewBundleKey, reusing a bundle
     * already there, so onCreate can read it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var mapViewBundle: Bundle? = outState.getBundle(mapViewBundleKey)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(mapViewBundleKey, mapViewBundle)
        }

        mapView.onSaveInstanceState(mapViewBundle)
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onStart() {
        mapView.onStart()
    }

    override fun onStop() {
        mapView.onStop()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the superclass and the MapView are torn down.
        createDisposable.dispose()
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    /**
     * Returns the flag set during map readiness. It is false again after every onCreate.
     */
    override fun isMapReady(): Boolean = isMapReady

    override fun setScale(scale: Float) {
        mConstScale = scale
    }

    /**
     * Builds a cache key from the transmission type. Offers use the type plus rent_car; other cars
     * use the type, an underscore and the discount flag. _selected is appended when the
     * selected-marker resource is on and the car is selected. For type A with no discount the key
     * is A_false. Cars that share a key share one bitmap, built from the first car seen for that
     * key.
     */
    internal fun getMarkerBitmapDescriptor(carData: CarData, isOffer: Boolean, isSelect: Boolean): BitmapDescriptor {
        var type = carData.transmissionType
        // Round markers apply only to offers, and only when the resource flag is on.
        val isMarkerRound = activity.resources.getBoolean(R.bool.is_marker_rent) && isOffer
        val hasDiscount = carData.discount > 0

        type = when (isOffer) {
            true -> "${type}rent_car"
            else -> "${type}_${hasDiscount}"
        }

        if (activity.resources.getBoolean(R.bool.is_icon_selected_marker) && isSelect) {
            type+="_selected"
        }

        // On a miss the bitmap is generated with the current scale and cached. Later calls with
        // the same key return the cached descriptor.
        if (bitmapsDescription.get(type) == null) {
            val bitmapDescription = BitmapDescriptorFactory.fromBitmap(MarkerGenerator.getInstance().getMarkerBitmap(activity, carData, isMarkerRound, mConstScale, isSelect))
            bitmapsDescription.put(type, bitmapDescription)
            return bitmapDescription
        }

        return bitmapsDescription.get(type)
    }

    /**
     * One shared icon serves every fuel station. It is generated on first use at the scale given
     * in resources.
     */
    private fun getMarkerBitmapDescriptorFuelStation(): BitmapDescriptor {
        val type = "fuel_station"

        if (bitmapsDescription.get(type) == null) {
            val bitmapDescription = BitmapDescriptorFactory.fromBitmap(MarkerGenerator.getInstance().getMarkerFuelStationBitmap(activity,
                    activity.resources.getInteger(R.integer.const_scale_fuel_image)))
            bitmapsDescription.put(type, bitmapDescription)
        }

        return bitmapsDescription.get(type)
    }

    /**
     * Each view is inflated once on first access and then reused by the info window adapter.
     */
    internal val cityCurrent by lazy { getCity(R.layout.city_current) }
    internal val cityDebug by lazy { getCity(R.layout.city_debug) }
    internal val cityOther by lazy { getCity(R.layout.city_other) }

    /**
     * The layout is inflated without a parent, so its layout params are set here to wrap content.
     */
    @SuppressLint("InflateParams")
    private fun getCity(layoutId: Int) = (activity.layoutInflater.inflate(layoutId, null) as TextView)
        .apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) }

    /**
     * Pushes all three values. zoomThreshold and carsNotCities then recompute from the new global
     * and city list.
     */
    override fun setConfig(cities: List<MapPresenterKt.City>, global: Global, configRepository: ConfigRepository) {
        citiesRelay.accept(cities)
        globalRelay.accept(global)
        configRepositoryRelay.accept(configRepository)
    }

    internal class CurrentCityException(message: String) : Exception(message)

}
