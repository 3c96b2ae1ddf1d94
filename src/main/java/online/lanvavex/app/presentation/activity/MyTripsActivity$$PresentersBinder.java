/*
 * Tells the MVP library how to fill MyTripsActivity's presenter. A single field entry builds the
 * presenter through the activity's own providePresenter method and then writes it into
 * mMyTripsPresenter. That write from another class in the same package is why the field is
 * package-private and not private.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.MyTripsPresenter;

public class MyTripsActivity$$PresentersBinder extends PresenterBinder<MyTripsActivity> {
    public class mMyTripsPresenterBinder extends PresenterField<MyTripsActivity> {
        /**
         * No presenter id is passed, and the tag together with the LOCAL type ties the presenter
         * to this activity rather than sharing it between views.
         */
        public mMyTripsPresenterBinder() { super("mMyTripsPresenter", PresenterType.LOCAL, null, MyTripsPresenter.class);}

        @Override public void bind(MyTripsActivity target, MvpPresenter presenter) {
            target.mMyTripsPresenter = (MyTripsPresenter)presenter;
        }

        @Override public MvpPresenter<?> providePresenter(MyTripsActivity target) {
            return target.providePresenter();
        }
    }

    @Override
    public List<PresenterField<MyTripsActivity>> getPresenterFields() {
        List<PresenterField<MyTripsActivity>> presenters = new ArrayList<>();
        presenters.add(new mMyTripsPresenterBinder());
        return presenters;
    }
}
