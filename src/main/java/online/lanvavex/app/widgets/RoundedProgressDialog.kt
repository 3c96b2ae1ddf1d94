/*
 * A ProgressDialog whose window background is replaced with the window drawable during
 * construction, before it is shown.
 */
package online.lanvavex.app.widgets

import android.app.ProgressDialog
import android.content.Context
import ru.matreshcar.app.R

class RoundedProgressDialog @JvmOverloads constructor(
        context: Context,
        themeResId: Int = 0
) : ProgressDialog(context, themeResId) {

    init {
        window!!.setBackgroundDrawable(context.resources.getDrawable(R.drawable.window))
    }
}
