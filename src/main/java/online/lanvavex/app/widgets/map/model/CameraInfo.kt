/*
 * Immutable camera state; lat and lon cannot be read from outside, but still count in equality and
 * toString.
 */
package online.lanvavex.app.widgets.map.model

data class CameraInfo(
    private val lat: Double,
    private val lon: Double,
    val zoom: Float
)
