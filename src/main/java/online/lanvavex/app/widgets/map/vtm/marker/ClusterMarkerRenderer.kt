package online.lanvavex.app.widgets.map.vtm.marker

import org.oscim.backend.CanvasAdapter
import org.oscim.backend.canvas.Color
import org.oscim.backend.canvas.Paint
import org.oscim.core.MapPosition
import org.oscim.core.MercatorProjection
import org.oscim.core.Tile
import org.oscim.layers.marker.InternalItem
import org.oscim.layers.marker.MarkerLayer
import org.oscim.layers.marker.MarkerRenderer
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.renderer.GLViewport
import org.oscim.renderer.bucket.SymbolItem
import org.oscim.utils.geom.GeometryUtils
import kotlin.math.hypot

/**
 * Marker renderer that folds markers lying close together on the screen into one round symbol
 * showing how many markers it stands for. VTM 0.17 has no such renderer. The grouping is redone
 * whenever the camera moves, so markers split apart again as the map zooms in.
 */
open class ClusterMarkerRenderer(
    markerLayer: MarkerLayer,
    defaultSymbol: MarkerSymbol,
    style: ClusterStyle?
) : MarkerRenderer(markerLayer, defaultSymbol) {

    /**
     * Text colour and fill colour of the cluster symbol.
     */
    class ClusterStyle(val foreground: Int, val background: Int)

    /**
     * A marker with its place in a group: the first marker of a group counts the others in
     * clusterSize, and each of the others is clusteredOut and not drawn.
     */
    class Clustered : InternalItem() {
        var clusterSize = 0
        var clusteredOut = false
    }

    private val clusterStyle = style ?: ClusterStyle(Color.WHITE, Color.BLUE)

    /**
     * Markers nearer to each other than this many screen pixels share one symbol.
     */
    private val distance = 50 * CanvasAdapter.getScale()

    private val clusterSymbols = HashMap<Int, MarkerSymbol>()

    override fun populate(size: Int) {
        val items = Array<InternalItem>(size) { i ->
            Clustered().apply {
                item = mMarkerLayer.createItem(i)
                val point = MercatorProjection.project(item.point, mMapPoint)
                px = point.x
                py = point.y
            }
        }
        synchronized(this) {
            mUpdate = true
            mItems = items
        }
    }

    @Synchronized
    override fun update(v: GLViewport) {
        if (!v.changed() && !mUpdate) return
        mUpdate = false
        buckets.clear()
        val items = mItems
        if (items == null) {
            compile()
            return
        }
        cluster(items, v.pos, distance)
        mMarkerLayer.map().viewport().getMapExtents(mBox, Tile.SIZE / 2f)
        var drawn = 0
        for (internalItem in items) {
            val item = internalItem as Clustered
            item.visible = !item.clusteredOut && GeometryUtils.pointInPoly(item.x, item.y, mBox, 8, 0)
            if (!item.visible) continue
            val symbol = if (item.clusterSize > 0) clusterSymbol(item.clusterSize + 1)
            else item.item.marker ?: mDefaultMarker
            val symbolItem = SymbolItem.pool.get()
            if (symbol.isBitmap) symbolItem.set(item.x, item.y, symbol.bitmap, symbol.rotation, symbol.isBillboard)
            else symbolItem.set(item.x, item.y, symbol.textureRegion, symbol.rotation, symbol.isBillboard)
            symbolItem.offset = symbol.hotspot
            mSymbolLayer.pushSymbol(symbolItem)
            drawn++
        }
        if (drawn > 0) {
            mMapPosition.copy(v.pos)
            mMapPosition.bearing = -mMapPosition.bearing
            buckets.set(mSymbolLayer)
            buckets.prepare()
        }
        compile()
    }

    /**
     * A filled circle with the count in its middle, drawn once per count.
     */
    private fun clusterSymbol(count: Int) = clusterSymbols.getOrPut(count) {
        val text = count.toString()
        val scale = CanvasAdapter.getScale()
        val textPaint = CanvasAdapter.newPaint().apply {
            color = clusterStyle.foreground
            setTextSize(14 * scale)
            setTextAlign(Paint.Align.CENTER)
        }
        val fillPaint = CanvasAdapter.newPaint().apply {
            color = clusterStyle.background
            setStyle(Paint.Style.FILL)
        }
        val side = (maxOf(textPaint.getTextWidth(text), textPaint.fontHeight) + 16 * scale).toInt()
        val bitmap = CanvasAdapter.newBitmap(side, side, 0)
        CanvasAdapter.newCanvas().apply {
            setBitmap(bitmap)
            drawCircle(side / 2f, side / 2f, side / 2f, fillPaint)
            drawText(text, side / 2f, (side + textPaint.getTextHeight(text)) / 2f, textPaint)
        }
        MarkerSymbol(bitmap, MarkerSymbol.HotspotPlace.CENTER)
    }

    companion object {
        /**
         * Places the markers (Clustered, with their projected px and py) on the screen for the
         * camera at pos, then groups them in list order: a marker joins the first group whose first
         * marker lies within distance pixels, or else starts a group of its own.
         */
        @JvmStatic
        fun cluster(items: Array<InternalItem>, pos: MapPosition, distance: Float) {
            val scale = Tile.SIZE * pos.scale
            val groups = mutableListOf<Clustered>()
            for (internalItem in items) {
                val item = internalItem as Clustered
                item.x = ((item.px - pos.x) * scale).toFloat()
                item.y = ((item.py - pos.y) * scale).toFloat()
                item.clusterSize = 0
                val group = groups.firstOrNull { hypot(it.x - item.x, it.y - item.y) < distance }
                item.clusteredOut = group != null
                if (group == null) groups += item else group.clusterSize++
            }
        }
    }
}
