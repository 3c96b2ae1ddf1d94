/*
 * Connects the promo activity's presenter field to the MVP library, the same way the personal-data
 * binder does. One LOCAL presenter field is declared. providePresenter gets the instance from the
 * activity's factory method, and bind writes it into the activity's package-visible field.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.PromoPresenter;

public class PromoActivity$$PresentersBinder extends PresenterBinder<PromoActivity> {
    @Override
    public List<PresenterField<PromoActivity>> getPresenterFields() {
        // A new single-entry list is built on each call.
        List<PresenterField<PromoActivity>> mInjectors = new ArrayList<>();
        mInjectors.add(new mPromoPresenterBinder());
        return mInjectors;
    }

    public class mPromoPresenterBinder extends PresenterField<PromoActivity> {
        public mPromoPresenterBinder() {
            super("mPromoPresenter", PresenterType.LOCAL, null, PromoPresenter.class);
        }

        @Override
        public void bind(PromoActivity target, MvpPresenter presenter) {
            // Unchecked cast: a presenter of any other class would throw ClassCastException.
            target.mPromoPresenter = (PromoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PromoActivity delegated) {
            return delegated.providePromoPresenter();
        }
    }
}
