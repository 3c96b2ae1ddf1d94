/*
 * Shows a transparent-window alert with a message, an OK button and an optional cancel button. A
 * button press calls the delegate and then dismisses the dialog. The factory sets the fields
 * directly, and onCreate sets them again from arguments. onCreateView inflates the layout once and
 * returns the cached customView afterwards.
 */
package online.lanvavex.app.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.matreshcar.app.R

/**
 * The message, button texts and delegate are set through getDialogAlertAndroid; the texts are also
 * kept in arguments, the delegate is not restored after recreation.
 */
class DialogAndroidAlert : DialogFragment() {
    /**
     * Only the two button listeners call this interface, so back presses or outside taps reach
     * neither method.
     */
    interface DelegateDialogAndroid {
        fun onSuccess()
        fun onCancel()
    }

    /**
     * Creating the fragment without the factory or arguments leaves this unset, and onCreateView
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var msg: String
    /**
     * A null value hides the cancel button.
     */
    private var textCancel: String? = null
    private lateinit var textOk: String
    private lateinit var delegateAndroidDialog: DelegateDialogAndroid
    /**
     * If this is already set when onCreateView runs, it is returned as it is, without texts or
     * click listeners being bound.
     */
    var customView: View? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the fields keep whatever the factory assigned.
        arguments?.let {
            msg = it.getString("msg")!!
            textOk = it.getString("textOk")!!
            textCancel = it.getString("textCancel")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own shape and background show
        // through.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (customView == null) {
            customView = inflater.inflate(R.layout.dialog_android, container, false)!!
            val dialogButton: TextView = customView!!.findViewById(R.id.dialog_ok)
            val cancelButton: TextView = customView!!.findViewById(R.id.dialog_cancel)
            val txt: TextView = customView!!.findViewById(R.id.dialog_message)
            txt.text = msg
            dialogButton.text = textOk
            dialogButton.setOnClickListener {
                // The delegate runs before the dialog is dismissed; after recreation there is none
                // and the click only dismisses.
                if (::delegateAndroidDialog.isInitialized) delegateAndroidDialog.onSuccess()
                dismiss()
            }
            if (textCancel != null) {
                cancelButton.text = textCancel
                cancelButton.setOnClickListener {
                    if (::delegateAndroidDialog.isInitialized) delegateAndroidDialog.onCancel()
                    dismiss()

                }
            } else {
                // GONE removes the cancel button from the layout entirely, so it takes no space.
                cancelButton.visibility = View.GONE
            }
            return customView!!
        } else {
            // On later calls the cached view is returned without rebinding texts or listeners.
            return customView!!
        }
    }

    /**
     * customView is not cleared here, so a later onCreateView on the same instance reuses it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun getDialogAlertAndroid(msg: String, text_ok: String, text_cancel: String?, delegate: DelegateDialogAndroid): DialogAndroidAlert {
            val dialog = DialogAndroidAlert();
            dialog.msg = msg;
            dialog.textOk = text_ok;
            dialog.textCancel = text_cancel;
            dialog.delegateAndroidDialog = delegate
            // The same three texts go into arguments so that onCreate can restore them after the
            // fragment is recreated.
            dialog.arguments = Bundle().apply {
                putString("msg", msg)
                putString("textOk", text_ok)
                putString("textCancel", text_cancel)
            }
            return dialog;
        }
    }

}
