/*
 * Tells the MVP library how to fill RateAppDialog's presenter field. getPresenterFields returns
 * one descriptor: its providePresenter asks the dialog's own providePresenter for the instance,
 * and its bind casts that instance into mRateAppPresenter. Both steps use package-private members
 * of the dialog, so this class has to stay in the dialog's package.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.RateAppPresenter;

public class RateAppDialog$$PresentersBinder extends PresenterBinder<RateAppDialog> {
    @Override
    public List<PresenterField<RateAppDialog>> getPresenterFields() {
        List<PresenterField<RateAppDialog>> list = new ArrayList<>();

        list.add(new mRateAppPresenterBinder());

        return list;
    }

    public class mRateAppPresenterBinder extends PresenterField<RateAppDialog> {
        public mRateAppPresenterBinder() {
            // Registers the field by its name as a LOCAL presenter of class RateAppPresenter,
            // which is why the cast in bind holds.
            super("mRateAppPresenter", PresenterType.LOCAL, null, RateAppPresenter.class);
        }

        @Override
        public void bind(RateAppDialog target, MvpPresenter presenter) {
            target.mRateAppPresenter = (RateAppPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RateAppDialog target) {
            return target.providePresenter();
        }
    }
}
