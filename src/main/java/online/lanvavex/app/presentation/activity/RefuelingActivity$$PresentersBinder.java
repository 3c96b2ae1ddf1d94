/*
 * Describes RefuelingActivity's single presenter field to the MVP library. The descriptor returned
 * by getPresenterFields names the field mRefuelingPresenter with scope LOCAL and class
 * RefuelingPresenter. It obtains the instance through the activity's provideRefuelingPresenter and
 * writes it back into the field in bind. Because it reaches package-private members of the
 * activity, it has to live in the same package.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.RefuelingPresenter;

public class RefuelingActivity$$PresentersBinder extends PresenterBinder<RefuelingActivity> {
    @Override
    public List<PresenterField<RefuelingActivity>> getPresenterFields() {
        List<PresenterField<RefuelingActivity>> list = new ArrayList<>();

        list.add(new mRefuelingPresenterBinder());

        return list;
    }

    public class mRefuelingPresenterBinder extends PresenterField<RefuelingActivity> {
        public mRefuelingPresenterBinder() {
            super("mRefuelingPresenter", PresenterType.LOCAL, null, RefuelingPresenter.class);
        }

        @Override
        public void bind(RefuelingActivity target, MvpPresenter presenter) {
            target.mRefuelingPresenter = (RefuelingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RefuelingActivity target) {
            // Renaming provideRefuelingPresenter in the activity means this call has to change
            // with it.
            return target.provideRefuelingPresenter();
        }
    }
}
