/*
 * Lets SwitchCityData pass only when its wrapped location is not null.
 */
package online.lanvavex.app.widgets.map

import io.reactivex.functions.Predicate

internal object HasLocation : Predicate<SwitchCityData> {
    override fun test(t: SwitchCityData) = t.locationWrapper.value != null
}
