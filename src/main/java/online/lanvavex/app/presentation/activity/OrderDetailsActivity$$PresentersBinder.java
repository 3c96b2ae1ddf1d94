/*
 * Tells the MVP library how to fill OrderDetailsActivity's presenter. A single field entry asks
 * the activity to build the presenter and then stores it in the package-private
 * mOrderDetailsPresenter field. That field is written directly from here, so it must stay visible
 * within the package.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.OrderDetailsPresenter;

public class OrderDetailsActivity$$PresentersBinder extends PresenterBinder<OrderDetailsActivity> {
    public class mOrderDetailsPresenterBinder extends PresenterField<OrderDetailsActivity> {
        public mOrderDetailsPresenterBinder() {
            super("mOrderDetailsPresenter", PresenterType.LOCAL, null, OrderDetailsPresenter.class);
        }

        @Override public void bind(OrderDetailsActivity target, MvpPresenter presenter) {
            target.mOrderDetailsPresenter = (OrderDetailsPresenter)presenter;
        }

        @Override public MvpPresenter<?> providePresenter(OrderDetailsActivity target) {
            // Creation goes through provideOrderDetailsPresenter, which reads the order id from
            // the launching intent, so that intent must carry the order_id extra before the
            // presenter is first requested.
            return target.provideOrderDetailsPresenter();
        }
    }

    @Override
    public List<PresenterField<OrderDetailsActivity>> getPresenterFields() {
        List<PresenterField<OrderDetailsActivity>> presenters = new ArrayList<>();
        presenters.add(new mOrderDetailsPresenterBinder());
        return presenters;
    }
}
