package online.lanvavex.app.widgets.map.vtm

import online.lanvavex.app.widgets.map.vtm.marker.ItemizedLayer
import online.lanvavex.app.widgets.map.vtm.marker.MarkerInterface
import online.lanvavex.app.widgets.map.vtm.marker.MarkerRendererFactory

class ClusterItemizedLayer<Item : MarkerInterface>(
    map: org.oscim.map.Map,
    list: List<Item>,
    markerRendererFactory: MarkerRendererFactory,
    listener: OnClusterItemGestureListener<Item>
) : ItemizedLayer<Item>(map, list, markerRendererFactory, listener) {

    /**
     * Sends the tap to onClusterSingleTap when the renderer reports the item as clustered,
     * otherwise to the plain item callback. The cast relies on the listener given to the
     * constructor being an OnClusterItemGestureListener.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSingleTapUpHelper(index: Int, item: Item): Boolean {
        val listener = mOnItemGestureListener as OnClusterItemGestureListener<Item>
        return if (mMarkerRenderer is ExtendedClusterMarkerRenderer
            && (mMarkerRenderer as ExtendedClusterMarkerRenderer).isItemClustered(item)
        ) {
            listener.onClusterSingleTap(index, item)
        } else {
            listener.onItemSingleTapUp(index, item)
        }
    }

    interface OnClusterItemGestureListener<T>: ItemizedLayer.OnItemGestureListener<T> {
        fun onClusterSingleTap(index: Int, item: T): Boolean
    }
}
