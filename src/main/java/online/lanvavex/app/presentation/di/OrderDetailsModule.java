/*
 * Carries one order id and injects it, together with the map service and orders repository, into
 * each OrderDetailsPresenter it builds.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.presentation.presenter.OrderDetailsPresenter;

class OrderDetailsModule {
    /**
     * Fixed at construction. Every presenter from this module instance gets the same id, and a
     * null id is passed through unchanged.
     */
    private final String mOrderId;

    OrderDetailsModule(String orderId) {

        this.mOrderId = orderId;
    }

    public OrderDetailsPresenter provideOrderDetailsPresenter(MapService mapService, OrdersRepository ordersRepository) {
        return new OrderDetailsPresenter(mapService, ordersRepository, mOrderId);
    }

}
