/*
 * Wraps a VTM map view behind MapViewWrapper and draws car and fuel-station markers, drive and
 * rent-end zone polygons, a walking route with a time label, and the device position on it. The
 * init block attaches the view and takes its Map, but onCreate must run before any draw or zoom
 * call because it builds the tile source, the cache and every lateinit layer, then fires
 * onMapReady. Taps travel from VTM layers to the listener fields: map taps via MapEventsReceiver,
 * zone taps via the two zone layers, marker taps via gesture objects built in onCreate. Location
 * fixes arrive from LocationManager between onResume and onPause and move the location layer.
 */
package online.lanvavex.app.widgets.map.vtm

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.ViewGroup

import com.google.maps.android.ui.IconGenerator
import com.seisw.util.geom.Poly

import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.FuelStationData
import online.lanvavex.app.DataModels.Global
import online.lanvavex.app.DataModels.Place
import online.lanvavex.app.DataModels.Zone
import online.lanvavex.app.MarkerGenerator
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.presentation.presenter.MapPresenterKt
import online.lanvavex.app.widgets.map.MapViewWrapper
import online.lanvavex.app.widgets.map.model.CameraInfo
import online.lanvavex.app.widgets.map.model.Route
import online.lanvavex.app.widgets.map.vtm.marker.ClusterMarkerRenderer

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Polygon
import org.oscim.android.MapView
import org.oscim.android.cache.TileCache
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.core.BoundingBox
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.GroupLayer
import org.oscim.layers.Layer
import org.oscim.layers.LocationLayer
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerRenderer
import org.oscim.layers.marker.MarkerRendererFactory
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.layers.tile.buildings.BuildingLayer
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.layers.tile.vector.labeling.LabelLayer
import org.oscim.layers.vector.geometries.PolygonDrawable
import org.oscim.layers.vector.geometries.Style
import org.oscim.map.Animator
import org.oscim.map.Map
import org.oscim.theme.VtmThemes
import org.oscim.tiling.source.OkHttpEngine
import org.oscim.tiling.source.oscimap4.OSciMap4TileSource

import ru.matreshcar.app.R

/**
 * The map view is added to container at construction, and onMapReadyCallback is invoked only at
 * the end of onCreate.
 */
class OpenScienceMapView(private val context: Context, container: ViewGroup, private val onMapReadyCallback: MapViewWrapper.OnMapReadyCallback) :
        MapViewWrapper(context), LocationListener {

    /**
     * Reports ready unconditionally, while the layers the draw methods use exist only after
     * onCreate has run.
     */
    override fun isMapReady(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Listeners stay null until their setters are called, and every use goes through ?. so events
     * that arrive before registration are dropped.
     */
    private var onZoneClickListener: ZoneClickListener? = null
    private var locationChangeListener: LocationChangeListener? = null
    private var onMarkerClickListener: MarkerClickListener? = null
    private var onMapClickListener: MapClickListener? = null

    /**
     * Drawables handed to the zone layers are kept here so the next draw call can remove them from
     * their layer before adding the new set.
     */
    private val drivePolygons = mutableListOf<PolygonDrawable>()
    private val rentEndPolygons = mutableListOf<PolygonDrawable>()

    private val mapView: MapView = MapView(context)
    /**
     * Assigned in the init block from mapView.map(), since mapView is initialised above it in
     * declaration order.
     */
    private val map: Map
    /**
     * Every lateinit layer below is assigned in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTileSource: OSciMap4TileSource
    private lateinit var mBaseLayer: VectorTileLayer
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private lateinit var locationLayer: LocationLayer
    private lateinit var walkRoutePathLayer: PathLayer
    private lateinit var walkTimeLabelLayer: ItemizedLayer
    private lateinit var mZoneDriveLayers: ZoneVectorLayer
    private lateinit var zoneRentEndLayer: ZoneVectorLayer
    private lateinit var carMarkerLayer: ItemizedLayer
    private lateinit var fuelStationMarkerLayer: ItemizedLayer

    /**
     * Scale passed to the car bitmap generator, and a change through setScale affects only markers
     * drawn by later drawMarkers calls.
     */
    private var mConstScale = 7.7F

    /**
     * Read once from resources; onCreate uses it to choose between the clustering and the plain
     * marker renderer.
     */
    private val useClusters: Boolean = context.resources.getBoolean(R.bool.useClusters)

    override fun setMyLocation(location: Location) {}

    override fun clearFuelStationMarkers() {
        fuelStationMarkerLayer.removeAllItems()
    }

    /**
     * Animates to zoom 15, which is the STREETS level, around the current centre over 400 ms,
     * replaces all fuel items with one per station, then notifies the marker listener even when
     * the list is empty.
     */
    override fun drawFuelStationsMarkers(cars: List<FuelStationData>) {

        val animator: Animator = map.animator()
        val mapPosition: MapPosition = map.mapPosition
        mapPosition.setZoomLevel(getZoomAmount(ZoomLevel.STREETS))
        animator.animateTo(400L, mapPosition)

        fuelStationMarkerLayer.removeAllItems()

        cars.forEach { car ->
            val item = FuelStationMarkerItem(car, car.name, "", GeoPoint(car.lat, car.lon))
            // A bitmap is generated for every station with the same resource scale, so all fuel
            // icons look the same.
            val icon = BitmapDrawable(context.resources, MarkerGenerator.getInstance()
                    .getMarkerFuelStationBitmap(context, context.resources.getInteger(R.integer.const_scale_fuel_image)))
            item.marker = MarkerSymbol(AndroidGraphics.drawableToBitmap(icon), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
            fuelStationMarkerLayer.addItem(item)
        }

        onMarkerClickListener?.onLoadingFuelStation()
    }

    override fun drawMarkers(setCarData: SetCarData, data: CarData?) {
        // Destructures SetCarData by component order into the car list, the allowed keys and the
        // zoom flag.
        val (freeCarsList, brandList, isZoomedIn) = setCarData

        carMarkerLayer.removeAllItems()
        freeCarsList.forEach { car ->
            if ((brandList.contains("${car.brand} ${car.model} ${car.partnerName}".replace("\"", "").replace(" ", "")))) {
                val item = CarMarkerItem(car, car.model, "", GeoPoint(car.lat, car.lon))
                // The rent-style icon is used when zoomed in with the is_marker_rent flag set, or
                // in COMBINED behaviour for the car whose id equals data?.id.
                val isRent = (isZoomedIn &&
                        context.resources.getBoolean(R.bool.is_marker_rent)) ||
                        ((markerBehavior == MarkerBehavior.COMBINED) && car.id == data?.id)
                val icon = BitmapDrawable(context.resources, MarkerGenerator.getInstance()
                        .getMarkerBitmap(context, car, isRent, mConstScale, false))
                val markerSymbol = MarkerSymbol(AndroidGraphics.drawableToBitmap(icon),
                        MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
                item.marker = markerSymbol
                carMarkerLayer.addItem(item)
            }
        }
    }

    override fun setMyLocationEnabled() {
        locationLayer.setEnabled(true)
    }

    /**
     * The integer zoom level of the current position is widened to Float for CameraInfo.
     */
    override fun getCameraInfo(): CameraInfo {
        return CameraInfo(map.mapPosition.getLatitude(),
                map.mapPosition.getLongitude(),
                map.mapPosition.zoomLevel.toFloat())
    }

    override fun focusInitial(coordinates: List<Coordinates>) {
        focusArea(coordinates)
    }

    /**
     * verticalPadding is not used; the call behaves exactly like focusArea.
     */
    override fun focusRoute(coordinates: List<Coordinates>, verticalPadding: Int) {
        focusArea(coordinates)
    }

    /**
     * Fits the camera to the bounding box of all points, enlarged by extendMargin(1.2f) so edge
     * points are not at the screen border, over 400 ms.
     */
    override fun focusArea(coordinates: List<Coordinates>) {
        val animator: Animator = map.animator()
        val points = coordinates.map { GeoPoint(it.mLatitude, it.mLongitude) }
        val boundingBox = BoundingBox(points).extendMargin(1.2f)
        animator.animateTo(400L, boundingBox)
    }

    /**
     * Starts from a copy of the current position so only centre and, when zoomLevel is given, zoom
     * change; a null zoomLevel keeps the current zoom.
     */
    override fun focusPoint(coordinates: Coordinates, zoomLevel: ZoomLevel?) {
        val mapPosition = MapPosition()
        map.getMapPosition(mapPosition)
        mapPosition.setPosition(coordinates.mLatitude, coordinates.mLongitude)
        if (zoomLevel != null) mapPosition.setZoomLevel(getZoomAmount(zoomLevel))
        map.animator().animateTo(400L, mapPosition)
    }

    /**
     * Steps two zoom levels in, for example 12 to 14; this code does no clamping.
     */
    override fun zoomIn() {
        val animator: Animator = map.animator()
        val pos: MapPosition = map.getMapPosition()
        pos.setZoomLevel(map.mapPosition.zoomLevel + 2)
        animator.animateTo(400L, pos)
    }

    /**
     * Steps two zoom levels out, for example 15 to 13, again without clamping here.
     */
    override fun zoomOut() {
        val animator: Animator = map.animator()
        val pos: MapPosition = map.getMapPosition()
        pos.setZoomLevel(map.mapPosition.zoomLevel - 2)
        animator.animateTo(400L, pos)
    }

    override fun setOnMapClickListener(listener: MapClickListener) {
        this.onMapClickListener = listener
    }

    override fun setOnZoneClickListener(listener: ZoneClickListener) {
        this.onZoneClickListener = listener
    }

    override fun setOnCarMarkerClickListener(listener: MarkerClickListener) {
        this.onMarkerClickListener = listener
    }

    // Forwards map taps to the map click listener
    inner class MapEventsReceiver(map: Map) : Layer(map), GestureListener {
        /**
         * The screen point is mapped to a geographic point through the viewport; a tap is consumed
         * by returning true, and any other gesture returns false so it stays unhandled here.
         */
        override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
            if (g is Gesture.Tap) {
                val geoPoint = mMap.viewport().fromScreenPoint(e.x, e.y)
                onMapClickListener?.onMapClick(Coordinates(geoPoint.latitude, geoPoint.longitude))
                return true
            }
            return false
        }
    }

    /**
     * Removes the drive polygons drawn before, then adds one outline per zone with a transparent
     * fill and a 4 px stroke; addZone links each drawable to its Zone so a tap can report it.
     */
    override fun drawDriveZones(zones: List<Zone>) {

        drivePolygons.forEach {
            mZoneDriveLayers.remove(it)
        }

        val style = Style.builder()
                .strokeColor(ContextCompat.getColor(context, R.color.drive_zone_stroke))
                .fillColor(Color.TRANSPARENT)
                .strokeWidth(4f)
                .build()
        zones.forEach { zone ->
            PolygonDrawable(zone.coordinates.map { GeoPoint(it.mLatitude, it.mLongitude) }, style).let {
                drivePolygons += it
                mZoneDriveLayers.addZone(it, zone)
            }
        }
    }

    /**
     * Built on first use, so the colour lookups run only once a rent-end zone is drawn.
     */
    private val rentEndZoneStyle by lazy {
        Style.builder()
                .strokeColor(ContextCompat.getColor(context, R.color.rent_end_zone_stroke))
                .fillColor(ContextCompat.getColor(context, R.color.rent_end_zone_fill))
                .strokeWidth(4f)
                .fillAlpha(1f)
                .build()
    }
    private val bonusRentEndZoneStyle by lazy {
        Style.builder()
                .strokeColor(ContextCompat.getColor(context, R.color.rent_end_bonus_stroke))
                .fillColor(ContextCompat.getColor(context, R.color.rent_end_bonus_fill))
                .strokeWidth(4f)
                .fillAlpha(1f)
                .build()
    }

    /**
     * Each zone becomes a JTS polygon whose outer ring is the zone outline and whose inner rings
     * are the given holes, styled by the zone's bonus flag.
     */
    override fun drawRentEndZones(zones: List<Pair<Zone, List<Poly>>>) {
        rentEndPolygons.forEach {
            zoneRentEndLayer.remove(it)
        }

        zones.forEach { (zone, holes) ->
            val gf: GeometryFactory = GeometryFactory()
            // JTS coordinates are (x = longitude, y = latitude)
            fun List<Coordinates>.toLinearRing(): LinearRing {
                // The ring is built from the coordinates as given, and JTS LinearRing rejects
                // rings that are not closed or have fewer than four points, so zone and hole lists
                // must repeat their first point at the end.
                val seq = gf.coordinateSequenceFactory.create(this.map {
                    Coordinate(it.mLongitude, it.mLatitude)
                }.toTypedArray())
                return LinearRing(seq, gf)
            }

            // Each hole Poly is turned into Coordinates and then into a ring, so holes follow the
            // same closure rule as the outline.
            val polygon: Polygon = Polygon(zone.coordinates.toLinearRing(),
                    holes.map { it.toCoordinates().toLinearRing() }.toTypedArray(), gf)
            val isBonus = zone.hasBonus
            val style: Style
            if (isBonus) {
                style = bonusRentEndZoneStyle
            } else {
                style = rentEndZoneStyle
            }
            PolygonDrawable(polygon, style).let {
                rentEndPolygons += it
                zoneRentEndLayer.addZone(it, zone)
            }
        }
    }

    /**
     * An empty route returns early and leaves any path drawn before in place; otherwise the path
     * points are replaced and a white label with the walk time is added.
     */
    override fun drawWalkRoute(walkRoute: Route) {
        if (walkRoute.routeCoordinates.isEmpty()) {
            return
        }
        walkRoutePathLayer.setPoints(walkRoute.routeCoordinates
                .map { GeoPoint(it.mLatitude, it.mLongitude) }
        )

        val bmp: Bitmap = IconGenerator(context).apply {
            setStyle(IconGenerator.STYLE_WHITE)
        }.makeIcon(walkRoute.walkTime)
        val symbol = MarkerSymbol(AndroidGraphics.drawableToBitmap(BitmapDrawable(context.resources, bmp)), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)

        // The label sits on the middle point at index (size - 1) / 2, so 5 points give index 2 and
        // 4 points give index 1.
        walkRoute.routeCoordinates[(walkRoute.routeCoordinates.size - 1) / 2].let {
            MarkerItem(walkRoute.walkTime, "Walk time", GeoPoint(it.mLatitude, it.mLongitude))
        }.also {
            it.marker = symbol
            // Earlier labels are not removed here; removeWalkRoute clears both the path and every
            // label.
            walkTimeLabelLayer.addItem(it)
        }
    }

    override fun removeWalkRoute() {
        walkRoutePathLayer.clearPath()
        walkTimeLabelLayer.removeAllItems()
    }

    override fun setIsCustomIcon(isCustomIcon: Boolean) {}

    override fun setScale(scale: Float) {
        mConstScale = scale
    }

    override fun setPadding(topPadding: Int) {}

    override fun drawPlaceMarkers(places: List<Place>) {}

    override fun zoomCamera(zoom: ZoomLevel) {
        val animator: Animator = map.animator()
        val pos: MapPosition = map.getMapPosition()
        pos.setZoomLevel(getZoomAmount(zoom))
        animator.animateTo(400L, pos)
    }

    override fun setConfig(cities: List<MapPresenterKt.City>, global: Global, configRepository: ConfigRepository) {}

    /**
     * Maps named levels to VTM zoom numbers; CURRENT returns the present zoom, so zoomCamera with
     * CURRENT animates without changing the zoom.
     */
    private fun getZoomAmount(zoomLevel: ZoomLevel): Int {
        return when (zoomLevel) {
            ZoomLevel.WORLD -> 5
            ZoomLevel.CONTINENT -> 8
            ZoomLevel.CITY -> 12
            ZoomLevel.STREETS -> 15
            ZoomLevel.BUILDINGS -> 17
            ZoomLevel.CURRENT -> map.mapPosition.zoomLevel
        }
    }

    /**
     * Builds the map in a fixed order: OkHttp tile source, tile cache, base layer, buildings and
     * labels, theme, tap receiver, zone layers, location, walk route, then the car and fuel marker
     * layers, and only then signals readiness.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mTileSource = OSciMap4TileSource.builder()
                .httpFactory(OkHttpEngine.OkHttpFactory())
                .build()

        // The tile cache is stored in tile.db, and its size is set to 1024 * 1024, which is
        // 1048576.
        val cache = TileCache(context, null, "tile.db")
        cache.apply {
            setCacheSize((1024 * 1024).toLong())
        }
        mTileSource.setCache(cache)

        // setBaseMap returns the vector tile layer that the building and label layers below read
        // their data from.
        mBaseLayer = map.setBaseMap(mTileSource)

        // BuildingLayer and LabelLayer are built on top of the base VectorTileLayer
        val groupLayer = GroupLayer(map)
        groupLayer.layers.add(BuildingLayer(map, mBaseLayer))
        groupLayer.layers.add(LabelLayer(map, mBaseLayer))
        map.layers().add(groupLayer)

        // Set theme to use for rendering vector maps
        map.setTheme(VtmThemes.DEFAULT)

        map.layers().add(MapEventsReceiver(map))

        mZoneDriveLayers = ZoneVectorLayer(map)
        // Both zone layers forward single taps to the zone listener and consume them, while long
        // presses return false.
        mZoneDriveLayers.setOnGestureListener(object : ZoneVectorLayer.OnGestureListener {
            override fun onItemLongPress(zone: Zone): Boolean {
                return false
            }

            override fun onItemSingleTapUp(zone: Zone): Boolean {
                onZoneClickListener?.onZoneClick(zone)
                return true
            }
        })
        map.layers().add(mZoneDriveLayers)
        zoneRentEndLayer = ZoneVectorLayer(map)
        zoneRentEndLayer.setOnGestureListener(object : ZoneVectorLayer.OnGestureListener {
            override fun onItemLongPress(zone: Zone): Boolean {
                return false
            }

            override fun onItemSingleTapUp(zone: Zone): Boolean {
                onZoneClickListener?.onZoneClick(zone)
                return true
            }
        })
        map.layers().add(zoneRentEndLayer)

        // The position layer uses a named shader and stays hidden until the first fix or
        // setMyLocationEnabled turns it on.
        locationLayer = LocationLayer(map)
        locationLayer.locationRenderer.setShader("location_1_reverse")
        locationLayer.setEnabled(false)
        map.layers().add(locationLayer)

        walkRoutePathLayer = PathLayer(
                map,
                ContextCompat.getColor(context, R.color.colorPrimary),
                4f
        )
        map.layers().add(walkRoutePathLayer)

        // A placeholder symbol showing --:-- is the layer default, used only by items that carry
        // no marker of their own; drawWalkRoute always sets one.
        val bmp: Bitmap = IconGenerator(context).makeIcon("--:--")
        val symbol = MarkerSymbol(AndroidGraphics.drawableToBitmap(BitmapDrawable(context.resources, bmp)), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
        walkTimeLabelLayer = ItemizedLayer(map, symbol)
        map.layers().add(walkTimeLabelLayer)

        // The drawable marker_back is the default symbol handed to whichever renderer the factory
        // creates.
        val markerBackSymbol: MarkerSymbol = MarkerSymbol(AndroidGraphics
                .drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.marker_back)), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)

        // The factory is called by the marker layer to create its renderer, clustering when
        // useClusters is true and plain otherwise.
        val markerRendererFactory = MarkerRendererFactory { markerLayer ->
            if (useClusters)
                ExtendedClusterMarkerRenderer(
                        markerLayer,
                        markerBackSymbol,
                        ClusterMarkerRenderer.ClusterStyle(Color.WHITE, ContextCompat.getColor(context, R.color.colorPrimary))
                )
            else
                MarkerRenderer(markerLayer, markerBackSymbol)
        }
        val carMarkerItemList = mutableListOf<CarMarkerItem>()
        val carMarkerClickListener = object : ClusterItemizedLayer.OnClusterItemGestureListener<CarMarkerItem> {
            // A cluster tap centres on the tapped car and zooms three levels in over 550 ms, for
            // example 12 to 15.
            override fun onClusterSingleTap(clusterId: Int, item: CarMarkerItem): Boolean {
                val mapPosition = MapPosition()
                map.getMapPosition(mapPosition)
                mapPosition.setPosition(item.carData.lat, item.carData.lon)
                mapPosition.setZoomLevel(map.mapPosition.zoomLevel + 3)
                map.animator().animateTo(550, mapPosition)
                return true
            }

            override fun onItemSingleTapUp(itemId: Int, item: CarMarkerItem): Boolean {
                onMarkerClickListener?.onMarkerClick(item.carData)
                return true
            }

            override fun onItemLongPress(itemId: Int, item: CarMarkerItem): Boolean {
                return false
            }
        }
        carMarkerLayer = ClusterItemizedLayer(map, carMarkerItemList, markerRendererFactory, carMarkerClickListener)

        val fuelIcon = BitmapDrawable(context.resources, MarkerGenerator.getInstance()
                .getMarkerFuelStationBitmap(context, context.resources.getInteger(R.integer.const_scale_fuel_image)))
        val markerFuelStationSymbol = MarkerSymbol(AndroidGraphics.drawableToBitmap(fuelIcon), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
        val fuelMarkerItemList = mutableListOf<MarkerInterface>()
        // Only FuelStationMarkerItem taps act: a fresh MapPosition is centred on the station at
        // zoom 15 and the listener is told; any tap is consumed.
        val fuelMarkerClickListener = object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
            override fun onItemSingleTapUp(itemId: Int, item: MarkerInterface): Boolean {
                if (item is FuelStationMarkerItem) {
                    val mapPosition = MapPosition()
                    mapPosition.setPosition(item.fuelStationData.lat, item.fuelStationData.lon)
                    mapPosition.setZoomLevel(15)
                    map.animator().animateTo(550, mapPosition)
                    onMarkerClickListener?.onMarkerFuelStationClick(item.fuelStationData)
                }
                return true
            }

            override fun onItemLongPress(itemId: Int, item: MarkerInterface): Boolean {
                return false
            }
        }
        fuelStationMarkerLayer = ItemizedLayer(map, fuelMarkerItemList, markerFuelStationSymbol, fuelMarkerClickListener)

        // The marker layers are added after the zone, path and location layers.
        map.layers().add(carMarkerLayer)
        map.layers().add(fuelStationMarkerLayer)

        // Runs last, so every lateinit layer is assigned before callers start drawing.
        onMapReadyCallback.onMapReady()
    }

    init {
        container.addView(mapView)
        // The map view takes the container's own layout params rather than new ones.
        mapView.layoutParams = container.layoutParams
        map = mapView.map()
    }

    /**
     * Resumes rendering and registers again for location updates that onPause stopped.
     */
    override fun onResume() {
        mapView.onResume()
        enableAvailableProviders()
    }


    override fun onPause() {
        mapView.onPause()
        // Unregisters this listener so no location callbacks arrive while paused.
        locationManager.removeUpdates(this)
    }

    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onLowMemory() {}

    /**
     * The layer is enabled even for a null location; a real fix moves the marker with its
     * accuracy, notifies the listener and requests a map update.
     */
    override fun onLocationChanged(location: Location?) {
        locationLayer.setEnabled(true)
        if (location != null) {
            locationLayer.setPosition(location.latitude, location.longitude, location.accuracy)
            locationChangeListener?.onChange(Coordinates(location.latitude, location.longitude))
            map.updateMap(false)
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String?) {}

    override fun onProviderDisabled(provider: String?) {}

    /**
     * Removes any earlier registration first so resuming never registers twice, then requests
     * updates from the enabled network and GPS providers only, with zero minimum time and
     * distance, so every fix is delivered; location permission must already be granted or
     * requestLocationUpdates throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    private fun enableAvailableProviders() {
        locationManager.removeUpdates(this)
        val providers = locationManager.getProviders(true)
        val availableProviders = ArrayList<String>()
        for (provider in providers) {
            if (LocationManager.NETWORK_PROVIDER == provider || LocationManager.GPS_PROVIDER == provider) {
                availableProviders.add(provider)
            }
        }
        for (provider in availableProviders) {
            val minTime: Long = 0
            locationManager.requestLocationUpdates(provider, minTime, /*minDistance*/0f, this)
        }
    }

    companion object
}
