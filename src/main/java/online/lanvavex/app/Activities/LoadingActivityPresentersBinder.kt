/*
 * Binds the loading presenter field of LoadingActivity for the Moxy MVP library.
 * getPresenterFields returns a single field description. Its bind writes the presenter into
 * loadingPresenter, and its providePresenter delegates to the activity's own providePresenter.
 */
package online.lanvavex.app.Activities

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import online.lanvavex.app.presentation.presenter.LoadingPresenter

class LoadingActivityPresentersBinder : PresenterBinder<LoadingActivity>() {
    /**
     * LOCAL type with a null tag: the presenter belongs to this view rather than being shared
     * between views.
     */
    inner class loadingPresenterBinder  : PresenterField<LoadingActivity>("loadingPresenter", PresenterType.LOCAL, null, LoadingPresenter::class.java) {

        override fun bind(target: LoadingActivity?, presenter: MvpPresenter<*>?) {
            target!!.loadingPresenter = presenter as LoadingPresenter;
        }

        override fun providePresenter(target: LoadingActivity?): MvpPresenter<*>? {
            return target!!.providePresenter();
        }
    }

    override fun getPresenterFields(): List<PresenterField<LoadingActivity>>{
        val loadingPresenterField: PresenterField<LoadingActivity> = loadingPresenterBinder()

        val returList=ArrayList<PresenterField<LoadingActivity>>()
        returList.add(loadingPresenterField)
        return returList
    }
}
