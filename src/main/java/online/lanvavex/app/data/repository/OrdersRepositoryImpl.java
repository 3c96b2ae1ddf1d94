/*
 * Adapts the RestApi order calls to the OrdersRepository callbacks without caching, so every call
 * goes to the backend. getOrders unpacks the Specification into count, page, dateFrom and dateTo,
 * and getOrderDetails passes the id straight through. In both methods a failed request loses its
 * HTTP code and error text and is reported only as onDataNotAvailable.
 */
package online.lanvavex.app.data.repository;

import java.util.List;

import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.DataModels.OrderShortInfo;
import online.lanvavex.app.data.net.RestApi;

public class OrdersRepositoryImpl implements OrdersRepository {

    RestApi mBackendService;

    public OrdersRepositoryImpl(RestApi backendService) {
        mBackendService = backendService;
    }

    @Override
    public void getOrders(OrdersRepository.Specification specification, final OrdersCallback ordersCallBack) {

        // The Specification fields are passed by position, so their order here has to match the
        // parameter list of RestApi.getOrders. A default Specification, for example, sends count 5
        // and page 0.
        mBackendService.getOrders(specification.count, specification.page, specification.dateFrom, specification.dateTo, new RestApi.ResponseCallback<List<OrderShortInfo>>() {
            @Override
            public void onSuccess(List<OrderShortInfo> data) {
                ordersCallBack.onSuccess(data);
            }

            @Override
            public void onDataNotAvailable(int httpCode, String error) {
                ordersCallBack.onDataNotAvailable();
            }
        });

    }

    @Override
    public void getOrderDetails(String orderId, final OrderDetailsCallback orderDetailsCallback) {

        mBackendService.getOrderDetails(orderId, new RestApi.ResponseCallback<OrderDetails>() {
            @Override
            public void onSuccess(OrderDetails data) {
                orderDetailsCallback.onSuccess(data);
            }

            @Override
            public void onDataNotAvailable(int httpCode, String error) {
                orderDetailsCallback.onDataNotAvailable();
            }
        });

    }
}
