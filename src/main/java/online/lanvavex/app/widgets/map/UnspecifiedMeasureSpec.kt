/*
 * Produces an UNSPECIFIED measure spec with size 0, so a measured view picks its own size.
 */
package online.lanvavex.app.widgets.map

import android.view.View

internal object UnspecifiedMeasureSpec : () -> Int {
    override fun invoke() = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
}
