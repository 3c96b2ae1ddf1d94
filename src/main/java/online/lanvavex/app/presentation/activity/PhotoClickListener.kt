/*
 * Click listener for one registration photo slot: it shows the instruction or opens picture
 * selection, depending on showInstruction, and then clears the slot label's error.
 */
package online.lanvavex.app.presentation.activity

import android.view.View

internal class PhotoClickListener(private val photoData: RegistrationActivity.PhotoData,
	private val activity: RegistrationActivity,
	private val showInstruction: Boolean
) : View.OnClickListener {

	override fun onClick(v: View) {
		if (showInstruction) {
			activity.showPhotoInstruction(photoData)
		} else {
			activity.selectPicture(photoData)
		}
		photoData.label.error = null
	}
}
