/*
 * Tells the Moxy MVP library how to fill MapActivity's presenter field. A single PresenterField
 * entry declares mMapPresenter as a LOCAL MapPresenter with no tag. It gets the instance from the
 * activity's provideMapPresenter and binds it by direct field assignment.
 */
package online.lanvavex.app.Activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.MapPresenter;

public class MapActivity$$PresentersBinder extends PresenterBinder<MapActivity> {

    @Override
    public List<PresenterField<MapActivity>> getPresenterFields() {
        List<PresenterField<MapActivity>> presenterFields = new ArrayList<>(1);

        presenterFields.add(new mMapPresenterBinder());


        return presenterFields;
    }

    public class mMapPresenterBinder extends PresenterField<MapActivity> {
        public mMapPresenterBinder() {
            super("mMapPresenter", PresenterType.LOCAL, null, MapPresenter.class);
        }

        @Override
        public void bind(MapActivity target, MvpPresenter presenter) {
            // This direct assignment needs mMapPresenter to stay non-private and typed as
            // MapPresenter, or the cast and the access fail.
            target.mMapPresenter = (MapPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MapActivity delegated) {
            return delegated.provideMapPresenter();
        }
    }

}
