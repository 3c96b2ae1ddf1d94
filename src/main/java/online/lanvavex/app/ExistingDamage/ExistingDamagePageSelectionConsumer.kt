/*
 * Reacts to each pager selection. It sets the dialog title from the selected page and hides Next
 * on the final page. On reaching that page it also saves the reject-car page.
 */
package online.lanvavex.app.ExistingDamage

import android.view.View
import android.widget.TextView

import io.reactivex.functions.Consumer

import online.lanvavex.app.R

class ExistingDamagePageSelectionConsumer(private val myAdapter: ExistingDamagePagerAdapter,
                                           private val fragment: ExistingDamageDialogFragment,
                                           private val lastPosition: Int): Consumer<Int> {
    @Throws(Exception::class)
    override fun accept(integer: Int) {
        // Selecting the rate page at index images+1 is what commits the reject-car page.
        if(integer == lastPosition) fragment.rejectCarDialog.save()

        val view = fragment.view!!.findViewById<TextView>(R.id.existingDamageTitle)
        view.setText((myAdapter.getItem(integer) as ExistingDamageChild).title)

        val nextButton = fragment.view!!.findViewById<TextView>(R.id.existingDamageNext)
        nextButton.visibility = if(integer == lastPosition) View.GONE else View.VISIBLE
    }
}
