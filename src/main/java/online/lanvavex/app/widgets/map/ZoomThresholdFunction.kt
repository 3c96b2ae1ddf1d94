/*
 * An Rx Function that maps a Global config to its locationsZoomLevelOnMap value.
 */
package online.lanvavex.app.widgets.map

import io.reactivex.functions.Function

import online.lanvavex.app.DataModels.Global

object ZoomThresholdFunction : Function<Global, Int> {
    override fun apply(config: Global): Int {
        return config.locationsZoomLevelOnMap
    }
}
