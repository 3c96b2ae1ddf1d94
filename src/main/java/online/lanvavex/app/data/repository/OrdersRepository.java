/*
 * Declares the order history contract: a paged list request shaped by a Specification and a lookup
 * of a single order by id. Each is answered asynchronously through its own callback interface.
 */
package online.lanvavex.app.data.repository;

import java.util.List;

import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.DataModels.OrderShortInfo;

public interface OrdersRepository {

    void getOrders(Specification specification,OrdersCallback ordersCallback);

    void getOrderDetails(String orderId, OrderDetailsCallback orderDetailsCallback);


    /**
     * Public fields with defaults: page 0, five orders per page and a fixed dateFrom.
     * OrdersRepositoryImpl passes all four fields to RestApi unchanged.
     */
    class Specification {
        public int count = 5;
        public int page = 0;
        public String dateFrom = "01.01.2010";
        public String dateTo = "";
    }

    interface OrdersCallback {
        void onSuccess(List<OrderShortInfo> searchPlacesResponse);

        void onDataNotAvailable();
    }

    interface OrderDetailsCallback {
        void onSuccess(OrderDetails details);

        void onDataNotAvailable();
    }

}
