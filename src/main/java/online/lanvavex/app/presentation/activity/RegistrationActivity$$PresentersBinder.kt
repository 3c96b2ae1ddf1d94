/*
 * Moxy binder for RegistrationActivity. getPresenterFields returns one field descriptor for
 * registrationPresenter. That descriptor gets its presenter from the activity's providePresenter
 * and, through bind, assigns the presenter back to the activity's field.
 */
package online.lanvavex.app.presentation.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import online.lanvavex.app.presentation.presenter.RegistrationPresenter

class `RegistrationActivity$$PresentersBinder` : PresenterBinder<RegistrationActivity>() {
	override fun getPresenterFields(): MutableList<PresenterField<RegistrationActivity>> {
		// A new list is built on each call, holding a new descriptor.
		val result = mutableListOf<PresenterField<RegistrationActivity>>()
		result.add(registrationPresenterBinder())
		return result
	}

	inner class registrationPresenterBinder : PresenterField<RegistrationActivity>("registrationPresenter", PresenterType.LOCAL, null, RegistrationPresenter::class.java) {
		override fun bind(target: RegistrationActivity, presenter: MvpPresenter<*>) {
			// The cast throws ClassCastException if the bound presenter is not a
			// RegistrationPresenter.
			target.registrationPresenter = presenter as RegistrationPresenter
		}

		override fun providePresenter(delegate: RegistrationActivity): MvpPresenter<*> {
			return delegate.providePresenter()
		}
	}
}
