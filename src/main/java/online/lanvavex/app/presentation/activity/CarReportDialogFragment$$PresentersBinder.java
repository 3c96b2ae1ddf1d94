/*
 * Connects CarReportDialogFragment to its presenter for the MVP library. getPresenterFields
 * returns one field description, registered as LOCAL with a null tag. Its providePresenter asks
 * the fragment for a new CarReportPresenter, and its bind writes the resulting presenter into the
 * fragment's mCarReportPresenter field.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.CarReportPresenter;

public class CarReportDialogFragment$$PresentersBinder extends PresenterBinder<CarReportDialogFragment> {

    public class mCarReportPresenterBinder extends PresenterField<CarReportDialogFragment> {
        public mCarReportPresenterBinder() {
            super("mCarReportPresenter", PresenterType.LOCAL, null, CarReportPresenter.class);
        }

        @Override
        public void bind(CarReportDialogFragment target, MvpPresenter presenter) {
            // The fragment field must stay non-private because it is assigned directly here rather
            // than through a setter.
            target.mCarReportPresenter = (CarReportPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CarReportDialogFragment target) {
            return target.provideCarReportPresenter();
        }
    }


    @Override
    public List<PresenterField<CarReportDialogFragment>> getPresenterFields()
    {
        List<PresenterField<CarReportDialogFragment>> presenters = new ArrayList<>();
        presenters.add(new mCarReportPresenterBinder());
        return presenters;
    }
}
