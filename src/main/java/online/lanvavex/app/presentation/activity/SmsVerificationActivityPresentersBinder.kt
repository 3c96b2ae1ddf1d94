/*
 * Tells Moxy which presenter field SmsVerificationActivity has and how to fill it.
 * getPresenterFields returns a single PresenterField for smsVerificationPresenter, typed LOCAL
 * with a null tag. Through that field, Moxy builds the presenter with the activity's
 * @ProvidePresenter method, then calls bind to store the result in the activity's lateinit field
 * before the field is used.
 */
package online.lanvavex.app.presentation.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import online.lanvavex.app.presentation.presenter.SmsVerificationPresenter

class `SmsVerificationActivity$$PresentersBinder` : PresenterBinder<SmsVerificationActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<SmsVerificationActivity>> {
        val presenters: ArrayList<PresenterField<SmsVerificationActivity>> = ArrayList()

        presenters.add(smsVerificationPresenterBinder())

        return presenters
    }

    inner class smsVerificationPresenterBinder : PresenterField<SmsVerificationActivity>(
            "smsVerificationPresenter",
            PresenterType.LOCAL,
            null,
            SmsVerificationPresenter::class.java) {

        override fun bind(activity: SmsVerificationActivity, presenter: MvpPresenter<*>) {
            activity.smsVerificationPresenter = presenter as SmsVerificationPresenter
        }

        override fun providePresenter(activity: SmsVerificationActivity): SmsVerificationPresenter {
            return activity.providePresenter()
        }

    }

}
