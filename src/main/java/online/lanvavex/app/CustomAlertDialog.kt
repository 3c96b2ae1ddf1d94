/*
 * Shows a yes/no alert titled with the app name and runs an optional callback for each button.
 * Build it with getAlertDialog, which sets the message and callbacks directly and also copies the
 * message into the arguments. onCreateDialog reads the message back from those arguments, so a
 * recreated fragment still has its text. Exceptions thrown by either callback are caught and
 * logged, so a failing callback never crashes the click.
 */
package online.lanvavex.app

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.Log
import ru.matreshcar.app.R

class CustomAlertDialog : DialogFragment() {

  /**
   * Set through getAlertDialog, which also keeps it in arguments for a recreated dialog; the
   * callbacks are not restored, so its buttons then only dismiss it.
   */
  private lateinit var message: String
  private var onYes: Runnable? = null
  private var onCancel: Runnable? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The arguments value replaces the field. The !! throws if the bundle has no message key.
    arguments?.let { message = it.getString("message")!! }
    val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)

    return builder.setMessage(message)
            .setPositiveButton(R.string.yes) { dialog, whichButton ->
              try {
                if (onYes != null) {
                  onYes!!.run()
                }
              } catch (e: Exception) {
                Log.e("lanvavex", e.message)
              }
            }
            .setNegativeButton(R.string.no) { dialog, which ->
              try {
                if (onCancel != null) {
                  onCancel!!.run()
                }
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }.create()

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {

    /**
     * Either callback may be null, and then that button only dismisses the dialog.
     */
    fun getAlertDialog(message: String, onYes: Runnable?, onCancel: Runnable?): CustomAlertDialog {
      val dialog = CustomAlertDialog()
      dialog.message = message
      dialog.onYes = onYes
      dialog.onCancel = onCancel
      dialog.arguments = Bundle().apply { putString("message", message) }
      return dialog
    }
  }
}
