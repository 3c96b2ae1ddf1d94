/*
 * Dialog fragment that shows a quoted message with confirm and cancel buttons, using labels from
 * the caller. It reports the choice to a delegate. Callers build it through getDialogAlertAndroid,
 * which stores the message, labels and delegate in fields before the fragment is shown.
 * onCreateView reads these fields when it first inflates the layout, then keeps the view, so the
 * buttons are wired only once. Each button calls the delegate, if one is set, and then dismisses
 * the dialog.
 */
package online.lanvavex.app.Dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import online.lanvavex.app.widgets.DialogAndroidAlert

import ru.matreshcar.app.R

class DialogRegionSelection : DialogFragment() {

    private var customView: View? = null
    /**
     * Set only by getDialogAlertAndroid; a button click before that only
     * dismisses the dialog.
     */
    private lateinit var delegateAndroidDialog: DialogAndroidAlert.DelegateDialogAndroid
    private var msg: String? = null
    private var textOk: String = ""
    private var textCancel: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (customView == null) {

            customView = inflater.inflate(R.layout.dialog_region_selection, container, false)

            val btnOk = customView!!.findViewById<TextView>(R.id.dialog_ok)
            val btnCancel = customView!!.findViewById<TextView>(R.id.dialog_cancel)
            val dialog_message_2 = customView!!.findViewById<TextView>(R.id.dialog_message_2)
            // A null msg shows as the text null inside the quotes, because string concatenation
            // converts null that way.
            dialog_message_2.text = "\"" + msg + "\""

            btnOk.text = textOk
            btnCancel.text = textCancel

            btnOk.setOnClickListener {
                if (::delegateAndroidDialog.isInitialized) delegateAndroidDialog.onSuccess()
                dismiss()
            }

            btnCancel.setOnClickListener {
                if (::delegateAndroidDialog.isInitialized) delegateAndroidDialog.onCancel()
                dismiss()
            }
        }

        // Returns the cached view on later calls, so the labels are not read again.
        return customView!!
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {

        fun getDialogAlertAndroid(msg: String?, text_ok: String, text_cancel: String, delegate: DialogAndroidAlert.DelegateDialogAndroid): DialogRegionSelection {

            val dialog = DialogRegionSelection()

            dialog.msg = msg
            dialog.textOk = text_ok
            dialog.textCancel = text_cancel
            dialog.delegateAndroidDialog = delegate

            return dialog

        }
    }
}
