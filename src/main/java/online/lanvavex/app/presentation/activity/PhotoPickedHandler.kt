/*
 * Handles a photo picked for one slot: it turns the returned file into a file Uri, hands it to the
 * slot's presenter callback, shows the image and logs the slot's action, all on the response's
 * target activity.
 */
package online.lanvavex.app.presentation.activity

import android.net.Uri

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import com.miguelbcr.ui.rx_paparazzo2.entities.Response

internal class PhotoPickedHandler(
	private val photoData: RegistrationActivity.PhotoData
) : (Response<RegistrationActivity, FileData>) -> Unit {
	override fun invoke(response: Response<RegistrationActivity, FileData>) {
		with(response.targetUI()) {
			val uri = Uri.fromFile(response.data().file)
			photoData.presenterCallback(registrationPresenter, uri)
			photoData.showImage(uri)
			logAction(photoData.logAction)
		}
	}
}
