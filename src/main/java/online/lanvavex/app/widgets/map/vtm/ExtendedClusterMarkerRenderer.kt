package online.lanvavex.app.widgets.map.vtm

import online.lanvavex.app.widgets.map.vtm.marker.ClusterMarkerRenderer
import online.lanvavex.app.widgets.map.vtm.marker.InternalItem
import online.lanvavex.app.widgets.map.vtm.marker.MarkerInterface
import online.lanvavex.app.widgets.map.vtm.marker.MarkerLayer
import online.lanvavex.app.widgets.map.vtm.marker.MarkerSymbol

open class ExtendedClusterMarkerRenderer(
    markerLayer: MarkerLayer<MarkerInterface>,
    defaultSymbol: MarkerSymbol,
    style: ClusterMarkerRenderer.ClusterStyle?
) : ClusterMarkerRenderer(markerLayer, defaultSymbol, style) {

    /**
     * True when the item is clustered out or has a nonzero clusterSize. The item is matched by
     * equals against each internal item.
     */
    fun isItemClustered(item: MarkerInterface): Boolean {
        val internalItem = mItems.find {
            it.item == item
        }

        return (internalItem as InternalItem.Clustered).clusteredOut
                || internalItem.clusterSize > 0
    }
}
