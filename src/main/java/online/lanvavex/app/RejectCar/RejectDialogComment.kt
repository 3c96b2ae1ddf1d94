package online.lanvavex.app.RejectCar

import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import ru.matreshcar.app.R

/**
 * Edits the comment of a car report. The field starts with text, and OK hands the new text to
 * mDelegate; cancel closes without a change.
 */
class RejectDialogComment : AppCompatDialogFragment() {

    var text: String = ""
    var mDelegate: RejectDialogCommentDelegate? = null

    interface RejectDialogCommentDelegate {
        fun setTextComment(comment: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_reject_comment, container, false)
        val comment = view.findViewById<EditText>(R.id.edit_text_comment)
        comment.setText(text)
        view.findViewById<View>(R.id.ok_comment).setOnClickListener {
            text = comment.text.toString()
            mDelegate?.setTextComment(text)
            dismiss()
        }
        view.findViewById<View>(R.id.cancel_add_comment).setOnClickListener { dismiss() }
        return view
    }
}
