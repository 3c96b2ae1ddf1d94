package online.lanvavex.app

import android.view.View
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity

object PersonalDataUtils {
    /**
     * A click on the view sends the support e-mail with the debug log (SystemLogClickListener).
     */
    fun setupSystemLog(activity: BaseLanvavexMvpActivity, view: View) {
        view.setOnClickListener(SystemLogClickListener(activity))
    }
}
