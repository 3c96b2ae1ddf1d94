/*
 * Builds a MyTripsPresenter from the orders and branding repositories; the module holds no state.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.presentation.presenter.MyTripsPresenter;

class MyTripsModule {
    MyTripsModule(){

    }

    /**
     * Returns a new MyTripsPresenter on each call; nothing is cached.
     */
    MyTripsPresenter provideRegistrationPresenter(OrdersRepository ordersRepository, BrandingDataRepository brandingDataRepository) {
        return new MyTripsPresenter(ordersRepository, brandingDataRepository);
    }

}
