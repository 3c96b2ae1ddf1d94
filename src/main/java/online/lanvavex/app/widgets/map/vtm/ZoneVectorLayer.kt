/*
 * A vector layer of zone shapes that maps each drawn geometry back to its Zone. It turns taps and
 * long presses inside a zone into listener calls. addZone records the drawable's geometry with its
 * Zone, and remove drops both. On a gesture, the screen point is converted to a map point and
 * tested against the layer's drawables in order. The geometry of the first drawable that contains
 * it is then looked up in the map. The map has its own lock, which is taken inside the lock on
 * tmpDrawables.
 */
package online.lanvavex.app.widgets.map.vtm

import org.locationtech.jts.geom.Geometry

import online.lanvavex.app.DataModels.Zone

import org.oscim.event.Gesture
import org.oscim.event.MotionEvent
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.Drawable
import org.oscim.utils.geom.GeomBuilder

class ZoneVectorLayer(map: org.oscim.map.Map) : VectorLayer(map) {

    private var onGestureListener: OnGestureListener? = null

    /**
     * Keyed by the drawable's geometry. Adding a zone whose geometry key is already present
     * replaces the earlier Zone.
     */
    private val geometryToZoneMap = linkedMapOf<Geometry, Zone>()

    fun setOnGestureListener(onGestureListener: OnGestureListener?) {
        this.onGestureListener = onGestureListener
    }

    fun addZone(drawable: Drawable, zone: Zone) {
        super<VectorLayer>.add(drawable)
        synchronized(geometryToZoneMap) {
            geometryToZoneMap[drawable.geometry] = zone
        }
    }

    override fun remove(drawable: Drawable?) {
        super.remove(drawable)
        synchronized(geometryToZoneMap) {
            geometryToZoneMap.remove(drawable?.geometry)
        }
    }

    fun containsInZone(x: Float, y: Float): Zone? {
        val tmp = mMap.viewport().fromScreenPoint(x, y)
        // The point is built as longitude then latitude, so x and y match the geometries'
        // coordinate order.
        val touchPoint = GeomBuilder().point(tmp.longitude, tmp.latitude).toPoint()

        synchronized(tmpDrawables) {
            // The first containing drawable wins, so where zones overlap, the one earlier in
            // tmpDrawables is returned. If that geometry was never registered through addZone, the
            // result is null.
            tmpDrawables.forEach { zone ->
                if (zone.geometry.contains(touchPoint)) {
                    synchronized(geometryToZoneMap) {
                        return geometryToZoneMap[zone.geometry]
                    }
                }
            }
        }

        return null
    }

    /**
     * The zone lookup runs for every gesture. Other gesture types, touches outside all zones, or a
     * missing listener return false, leaving the gesture unconsumed.
     */
    override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
        var consumed = false
        containsInZone(e.x, e.y)?.let {
            when (g) {
                is Gesture.Tap -> {
                    onGestureListener?.let { listener ->
                        consumed = listener.onItemSingleTapUp(it)
                    }
                }

                is Gesture.LongPress -> {
                    onGestureListener?.let { listener ->
                        consumed = listener.onItemLongPress(it)
                    }
                }

                else -> return@let
            }
        }

        return consumed
    }

    interface OnGestureListener {
        fun onItemLongPress(item: Zone): Boolean
        fun onItemSingleTapUp(item: Zone): Boolean
    }
}
