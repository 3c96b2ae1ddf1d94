/*
 * Tells Moxy how to fill SmsLoginActivity's presenter field. Its one PresenterField names the
 * field smsLoginPresenter, marks it LOCAL with no tag, gets the instance from the activity's
 * providePresenter, and bind stores it back into the activity.
 */
package online.lanvavex.app.presentation.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import online.lanvavex.app.presentation.presenter.SmsLoginPresenter

class SmsLoginActivityPresentersBinder : PresenterBinder<SmsLoginActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<SmsLoginActivity>> {
        return mutableListOf(
                smsLoginPresenterBinder()
        )
    }

    inner class smsLoginPresenterBinder : PresenterField<SmsLoginActivity>(
            "smsLoginPresenter",
            PresenterType.LOCAL,
            null,
            SmsLoginPresenter::class.java
    ) {
        override fun bind(target: SmsLoginActivity, presenter: MvpPresenter<*>) {
            // The cast assumes providePresenter returned a SmsLoginPresenter; any other type would
            // throw ClassCastException.
            target.smsLoginPresenter = presenter as SmsLoginPresenter
        }

        override fun providePresenter(delegateProvidePresenter: SmsLoginActivity): MvpPresenter<*> {
            return delegateProvidePresenter.providePresenter()
        }
    }
}
