/*
 * Lets callers ask whether a given marker is currently part of a cluster, using the renderer's
 * internal item list.
 */
package online.lanvavex.app.widgets.map.vtm

import online.lanvavex.app.widgets.map.vtm.marker.ClusterMarkerRenderer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerLayer
import org.oscim.layers.marker.MarkerSymbol

open class ExtendedClusterMarkerRenderer(
    markerLayer: MarkerLayer,
    defaultSymbol: MarkerSymbol,
    style: ClusterMarkerRenderer.ClusterStyle?
) : ClusterMarkerRenderer(markerLayer, defaultSymbol, style) {

    fun isItemClustered(item: MarkerInterface): Boolean {
        // Linear search that matches on the wrapped item. If the item is not found, or its entry
        // is not a Clustered, the result is false.
        val internalItem = mItems.find {
            it.item == item
        } as? ClusterMarkerRenderer.Clustered ?: return false

        // True if the item is hidden inside another cluster, or if it heads a cluster with at
        // least one member.
        return internalItem.clusteredOut
                || internalItem.clusterSize > 0
    }
}
