/*
 * Routes each single tap on a marker to one of two callbacks. If the renderer reports the item as
 * clustered, it calls the cluster callback; otherwise it calls the usual item callback. The
 * listener is cast to the base gesture listener type for the superclass and cast back when a tap
 * arrives.
 */
package online.lanvavex.app.widgets.map.vtm

import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerRendererFactory

class ClusterItemizedLayer<Item : MarkerInterface>(
    map: org.oscim.map.Map,
    list: List<Item>,
    markerRendererFactory: MarkerRendererFactory,
    listener: OnClusterItemGestureListener<Item>
) : ItemizedLayer(map, list, markerRendererFactory, listener as ItemizedLayer.OnItemGestureListener<MarkerInterface>) {

    @Suppress("UNCHECKED_CAST")
    override fun onSingleTapUpHelper(index: Int, item: MarkerInterface): Boolean {
        // This unchecked cast holds because the constructor only accepts an
        // OnClusterItemGestureListener.
        val listener = mOnItemGestureListener as OnClusterItemGestureListener<MarkerInterface>
        // With any renderer that is not an ExtendedClusterMarkerRenderer, every tap goes to
        // onItemSingleTapUp.
        return if (mMarkerRenderer is ExtendedClusterMarkerRenderer
            && (mMarkerRenderer as ExtendedClusterMarkerRenderer).isItemClustered(item)
        ) {
            listener.onClusterSingleTap(index, item)
        } else {
            listener.onItemSingleTapUp(index, item)
        }
    }

    interface OnClusterItemGestureListener<T>: ItemizedLayer.OnItemGestureListener<T> {
        /**
         * The returned value becomes the layer's result for the tap.
         */
        fun onClusterSingleTap(index: Int, item: T): Boolean
    }
}
