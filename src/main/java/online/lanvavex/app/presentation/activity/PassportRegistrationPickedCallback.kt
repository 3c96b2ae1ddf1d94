package online.lanvavex.app.presentation.activity

import android.net.Uri

import online.lanvavex.app.presentation.presenter.RegistrationPresenter

/**
 * Stateless (presenter, uri) function that routes a picked image to onPassportRegistrationPageChanged.
 */
internal object PassportRegistrationPickedCallback : (RegistrationPresenter, Uri) -> Unit {
	override fun invoke(presenter: RegistrationPresenter, uri: Uri) {
		presenter.onPassportRegistrationPageChanged(uri)
	}
}
