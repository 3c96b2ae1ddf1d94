/*
 * Lets the Moxy MVP library create the activity's presenter and inject it. getPresenterFields
 * returns a single field descriptor. That descriptor's providePresenter delegates to
 * VoucherActivity.provideVoucherPresenter, and its bind assigns the resulting presenter to
 * voucherPresenter.
 */
package online.lanvavex.app.presentation.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import online.lanvavex.app.presentation.presenter.VoucherPresenter

class VoucherActivityPresentersBinder : PresenterBinder<VoucherActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<VoucherActivity>> {
        val presenterFields = mutableListOf<PresenterField<VoucherActivity>>()
        presenterFields.add(voucherPresenterBinder())

        return presenterFields
    }

    /**
     * Describes the voucherPresenter field as a LOCAL presenter with a null tag, identified by the
     * VoucherPresenter class.
     */
    inner class voucherPresenterBinder : PresenterField<VoucherActivity> ("voucherPresenter", PresenterType.LOCAL, null,
            VoucherPresenter::class.java) {
        override fun bind(target: VoucherActivity, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException if the library hands over a presenter of another
            // type.
            target.voucherPresenter = presenter as VoucherPresenter
        }

        override fun providePresenter(delegated: VoucherActivity): MvpPresenter<*> {
            return delegated.provideVoucherPresenter()
        }
    }

}
