/*
 * Moxy binder for OrderCompleteActivity that declares exactly one LOCAL presenter field. Moxy
 * calls providePresenter, which defers to the activity's own providePresenter, to obtain an
 * instance. It then calls bind to store that instance into the activity's lateinit
 * orderCompletePresenter, which the activity must not touch before binding.
 */
package online.lanvavex.app.Activities

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import online.lanvavex.app.presentation.presenter.OrderCompletePresenter

class `OrderCompleteActivity$$PresentersBinder` : PresenterBinder<OrderCompleteActivity>() {

    inner class orderCompletePresenterBinder : PresenterField<OrderCompleteActivity>(
            "orderCompletePresenter", PresenterType.LOCAL, null, OrderCompletePresenter::class.java) {

        override fun bind(target: OrderCompleteActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below returns the activity's
            // OrderCompletePresenter.
            target.orderCompletePresenter = presenter as OrderCompletePresenter
        }

        override fun providePresenter(target: OrderCompleteActivity): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    /**
     * Builds a fresh one-element list on every call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<OrderCompleteActivity>> {
        val binding = ArrayList<PresenterField<OrderCompleteActivity>>()
        binding.add(orderCompletePresenterBinder())
        return binding
    }
}
