/*
 * Tells the MVP framework that LocationFragment has one presenter field, mLocationPresenter, of
 * LOCAL type with no tag and class LocationFragmentPresenter. The framework gets the instance
 * through providePresenter, which calls the fragment's provideLocationPresenter. It then assigns
 * the instance through bind, whose cast throws if given a presenter of any other class.
 */
package online.lanvavex.app.Dialog

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LocationFragment$$PresentersBinder` : PresenterBinder<LocationFragment>(){

    override fun getPresenterFields(): MutableList<PresenterField<LocationFragment>> {
        return mutableListOf<PresenterField<LocationFragment>>().apply {
            add(mLocationPresenterBinder())
        }
    }

    inner class mLocationPresenterBinder : PresenterField<LocationFragment>(
        "mLocationPresenter",
        PresenterType.LOCAL,
        null,
        LocationFragmentPresenter::class.java
    ) {

        override fun bind(delegate: LocationFragment, presenter: MvpPresenter<*>) {
            delegate.mLocationPresenter = presenter as LocationFragmentPresenter
        }

        override fun providePresenter(delegate: LocationFragment): MvpPresenter<*> {
            return delegate.provideLocationPresenter()
        }

    }
}
