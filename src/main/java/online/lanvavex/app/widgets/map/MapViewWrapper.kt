/*
 * Base class for a map widget. Subclasses supply the drawing, camera, lifecycle and listener
 * hooks. This class keeps the latest car set and the selected car in two relays and redraws the
 * car markers when either one changes. drawRentEndZones clips each rent-end zone against the
 * forbidden zones and passes each clipped zone, with the forbidden zones still lying inside it, to
 * the protected drawing hook. onDestroy disposes the marker subscription.
 */
package online.lanvavex.app.widgets.map

import android.content.Context
import android.location.Location
import android.os.Bundle

import com.jakewharton.rxrelay2.BehaviorRelay
import com.seisw.util.geom.Poly
import com.seisw.util.geom.PolyDefault

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.FuelStationData
import online.lanvavex.app.DataModels.Global
import online.lanvavex.app.DataModels.Place
import online.lanvavex.app.DataModels.Zone
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.presentation.presenter.MapPresenterKt
import online.lanvavex.app.utils.NullableWrapper
import online.lanvavex.app.widgets.map.model.CameraInfo
import online.lanvavex.app.widgets.map.model.Route

import ru.matreshcar.app.R

abstract class MapViewWrapper(
  context: Context
) {

  /**
   * Holds the marker subscription made in init until onDestroy disposes it.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Starts empty, so no markers are drawn until drawCarMarkers gets its first non-null list.
   */
  private val carsRelay = BehaviorRelay.create<SetCarData>()
  /**
   * Starts with an empty wrapper so markers can be drawn before any car is selected. The wrapper
   * carries "no selection" because relays can't accept null.
   */
  private val selectedCarRelay = BehaviorRelay.createDefault(NullableWrapper<CarData>())

  /**
   * The integer resource is used as an index into values(): 0 is IGNORE, 1 is COMBINED and 2 is
   * SEPARATE. Any other value throws during construction.
   */
  internal val markerBehavior = MarkerBehavior.values()[context.resources.getInteger(R.integer.markerBehavior)]

  data class SetCarData(
    val cars: List<CarData>,
    val carsFilter: List<String>,
    val isRentCar: Boolean
  )

  enum class ZoomLevel {
    WORLD,
    CONTINENT,
    CITY,
    STREETS,
    BUILDINGS,
    CURRENT
  }

  enum class MarkerBehavior {
    IGNORE, COMBINED, SEPARATE
  }

  protected abstract fun drawMarkers(setCarData: SetCarData, selectedCar: CarData?)

  /**
   * Once both relays hold a value, combineLatest emits on each new value from either one. A new
   * selection redraws with the last car set, and new cars redraw with the last selection. Because
   * carsRelay is empty here, drawMarkers isn't called before the subclass is constructed.
   */
  init {
    Observables.combineLatest(carsRelay, selectedCarRelay)
      .subscribe { (setCarData, wrapper) -> drawMarkers(setCarData, wrapper.value) }
      .addTo(compositeDisposable)
  }

  fun drawCarMarkers(
    cars: List<CarData>?,
    carsFilter: List<String>,
    isRentCar: Boolean
  ) {
    // A null list is ignored, so the markers last drawn stay.
    cars?.let { carsRelay.accept(SetCarData(it, carsFilter, isRentCar)) }
  }

  abstract fun clearFuelStationMarkers()
  abstract fun drawFuelStationsMarkers(fuelStations: List<FuelStationData>)
  abstract fun drawPlaceMarkers(places: List<Place>)

  abstract fun focusArea(coordinates: List<Coordinates>)
  abstract fun focusInitial(coordinates: List<Coordinates>)
  abstract fun focusPoint(coordinates: Coordinates, zoomLevel: ZoomLevel?)
  abstract fun focusRoute(coordinates: List<Coordinates>, padding: Int)

  abstract fun drawDriveZones(zones: List<Zone>)
  protected abstract fun drawRentEndZones(rentEndZones: List<Pair<Zone, List<Poly>>>)

  /**
   * Reads the vertices back in order. X is latitude and Y is longitude, matching the order in
   * which toPoly adds them.
   */
  protected fun Poly.toCoordinates(): List<Coordinates> {
    return (0 until numPoints).map { i ->
      Coordinates(getX(i), getY(i))
    }
  }

  fun drawRentEndZones(rentEndZones: List<Zone>, forbiddenZones: List<Zone>) {
    val toPoly = { zone: Zone ->
      PolyDefault().apply {
        zone.coordinates.forEach { coordinate ->
          add(coordinate.mLatitude, coordinate.mLongitude)
        }
      }
    }

    // OUTSIDE means no shared area. INSIDE means the forbidden zone lies wholly within the
    // location. EDGE means it crosses the location's border.
    val overlap = { location: Poly, forbiddenZone: Poly ->
      val intersection = location.intersection(forbiddenZone)
      when {
        intersection.isEmpty -> OverlapType.OUTSIDE
        // A forbidden zone wholly inside leaves the difference a second contour: the hole.
        location.difference(forbiddenZone).numInnerPoly > 1 -> OverlapType.INSIDE
        else -> OverlapType.EDGE
      }
    }

    // poly versions of forbidden zones
    val forbiddenPolys = forbiddenZones.map { zone -> toPoly(zone) }

    // Each zone is clipped on its own against the full forbidden list.
    val result = rentEndZones.map { zone ->
      // start with the original polygon
      var finalAllowedPoly: Poly = toPoly(zone)

      // keeps only the forbidden polys that still overlap the allowed poly
      val filterOutside = { polys: List<Poly> ->
        polys.filter { forbidden ->
          overlap(finalAllowedPoly, forbidden) != OverlapType.OUTSIDE
        }.toMutableList()
      }

      // Kept mutable so the loop can remove each forbidden poly once it has been cut away.
      var edges = filterOutside(forbiddenPolys)

      // cut away every forbidden poly that touches the edge of the allowed poly
      var edge = edges.firstOrNull { forbidden ->
        overlap(finalAllowedPoly, forbidden) == OverlapType.EDGE
      }
      // Overlap is rechecked after each cut because the allowed shape changes. Each pass removes
      // one poly, so the loop ends within edges.size passes. INSIDE polys are never cut. Example:
      // with A crossing the border and B wholly inside, A is subtracted and removed, and B stays.
      while (edge != null) {
        finalAllowedPoly = finalAllowedPoly.difference(edge)
        edges.remove(edge)

        edge = edges.firstOrNull { forbidden ->
          overlap(finalAllowedPoly, forbidden) == OverlapType.EDGE
        }
      }

      // and finally, drop the forbidden polygons the cut polygon no longer overlaps
      edges = filterOutside(edges)

      // After the loop no EDGE poly is left, so the list holds only forbidden zones wholly inside
      // the clipped zone.
      zone.copy(coordinates = finalAllowedPoly.toCoordinates()) to edges
    }

    drawRentEndZones(result)
  }

  abstract fun getCameraInfo(): CameraInfo

  /**
   * Used only within drawRentEndZones to decide whether a forbidden zone is skipped, cut away or
   * kept.
   */
  private enum class OverlapType {
    INSIDE, EDGE, OUTSIDE
  }

  abstract fun isMapReady(): Boolean
  abstract fun onCreate(savedInstanceState: Bundle?)
  abstract fun onLowMemory()
  abstract fun onStart()
  abstract fun onResume()
  abstract fun onPause()
  abstract fun onStop()
  abstract fun onSaveInstanceState(outState: Bundle)

  /**
   * Overrides must call super, or the marker subscription stays alive.
   */
  open fun onDestroy() {
    compositeDisposable.dispose()
  }

  abstract fun removeWalkRoute()

  abstract fun setConfig(cities: List<MapPresenterKt.City>, global: Global, configRepository: ConfigRepository)

  abstract fun setIsCustomIcon(isCustomIcon: Boolean)
  abstract fun setMyLocation(location: Location)
  abstract fun setMyLocationEnabled()
  abstract fun setOnCarMarkerClickListener(listener: MarkerClickListener)
  abstract fun setOnMapClickListener(listener: MapClickListener)
  abstract fun setOnZoneClickListener(listener: ZoneClickListener)

  /**
   * Passing null clears the selection. The redraw happens only once a car set has arrived.
   */
  fun setSelectedCar(car: CarData?) {
    selectedCarRelay.accept(NullableWrapper(car))
  }

  abstract fun setPadding(padding: Int)
  abstract fun setScale(scale: Float)

  abstract fun drawWalkRoute(route: Route)
  abstract fun zoomCamera(zoomLevel: ZoomLevel)
  abstract fun zoomIn()
  abstract fun zoomOut()

  interface OnMapReadyCallback {
    fun onMapReady()
    fun onCameraMoveStarted(reason: Int)
    fun onCameraIdle()
    fun onZoomChanged(zoomLevel: ZoomLevel)
  }

  interface MapClickListener {
    fun onMapClick(coordinates: Coordinates)
  }

  interface MarkerClickListener {
    fun onMarkerClick(car: CarData)
    fun onMarkerFuelStationClick(fuelStation: FuelStationData)
    fun onLoadingFuelStation()
    fun onCityClick(city: String)
  }

  interface ZoneClickListener {
    fun onZoneClick(zone: Zone)
  }

  interface LocationChangeListener {
    fun onChange(coordinates: Coordinates)
  }

}
