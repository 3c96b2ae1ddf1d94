/*
 * Applies the show-cars switch to the car triple. When the switch is false the list is emptied,
 * but the flag and selected car are kept.
 */
package online.lanvavex.app.widgets.map

import io.reactivex.functions.BiFunction

import online.lanvavex.app.DataModels.CarData

internal class ShowCarsCombiner : BiFunction<Boolean, Triple<Boolean, CarData?, List<CarData>>, Triple<Boolean, CarData?, List<CarData>>> {
    override fun apply(showCars: Boolean, data: Triple<Boolean, CarData?, List<CarData>>) =
            if (showCars) data else data.copy(third = listOf())
}
