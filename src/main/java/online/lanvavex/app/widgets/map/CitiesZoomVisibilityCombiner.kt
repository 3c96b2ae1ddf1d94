/*
 * Yields true when there are no cities; otherwise it yields true only when the zoom reaches the
 * threshold, so threshold 10 at zoom 9.5 gives false.
 */
package online.lanvavex.app.widgets.map

import io.reactivex.functions.Function3

import online.lanvavex.app.presentation.presenter.City

internal class CitiesZoomVisibilityCombiner : Function3<List<City>, Int, Float, Boolean> {
    override fun apply(cities: List<City>, zoomThreshold: Int, currentZoom: Float): Boolean {
        if (cities.isEmpty())
            return true
        return currentZoom >= zoomThreshold
    }
}
