/*
 * Tells the presenter library how to fill RateSelectDialogFragment's presenter field.
 * getPresenterFields returns one field binder, a local RateSelectPresenter. providePresenter asks
 * the fragment for an instance through provideRateSelectPresenter, and bind casts that instance
 * and stores it in mRateSelectPresenter.
 */
package online.lanvavex.app.RateSelector;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.RateSelectPresenter;

public class RateSelectDialogFragment$$PresentersBinder extends PresenterBinder<RateSelectDialogFragment> {

    @Override
    public List<PresenterField<RateSelectDialogFragment>> getPresenterFields() {
        List<PresenterField<RateSelectDialogFragment>> presenters = new ArrayList<>(1);
        presenters.add(new mRateSelectPresenterBinder());
        return presenters;
    }


    public class mRateSelectPresenterBinder extends PresenterField<RateSelectDialogFragment> {
        public mRateSelectPresenterBinder() {
            // The string must match the target field name, and the class given here is the
            // presenter type that bind casts to.
            super("mRateSelectPresenter", PresenterType.LOCAL, null, RateSelectPresenter.class);
        }

        @Override
        public void bind(RateSelectDialogFragment target, MvpPresenter presenter) {
            // Writes straight into the package-private field, which is why the fragment leaves
            // mRateSelectPresenter without a private modifier.
            target.mRateSelectPresenter = (RateSelectPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RateSelectDialogFragment target) {
            return target.provideRateSelectPresenter();
        }
    }

}
