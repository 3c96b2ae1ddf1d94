/*
 * Shows one order's details, looked up by id, and then its route map. The two requests are
 * chained: the map request uses the loaded details, and the loading indicator stays up until one
 * of the final callbacks hides it.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.presentation.view.OrderDetailsView;

public class OrderDetailsPresenter extends MvpPresenter<OrderDetailsView> {

    MapService mMapService;
    OrdersRepository mOrdersRepository;
    private final String mOrderId;

    public OrderDetailsPresenter(MapService mapService, OrdersRepository ordersRepository,
                                 String orderId) {

        mMapService = mapService;
        mOrdersRepository = ordersRepository;
        mOrderId = orderId;
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().showLoading();

        mOrdersRepository.getOrderDetails(mOrderId, new OrdersRepository.OrderDetailsCallback() {
            @Override
            public void onSuccess(OrderDetails orderDetails) {
                // The details are shown before the map is requested, so the text appears while the
                // image is still loading.
                getViewState().showOrderDetails(orderDetails);

                mMapService.getOrderRouteMapImage(orderDetails, new MapService.Callback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] imgBytes) {
                        getViewState().hideLoading();
                        getViewState().showRouteMap(imgBytes);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        getViewState().hideLoading();
                        getViewState().showMapError();
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                // When the details fail to load, the indicator is hidden but no error is shown and
                // no map is requested.
                getViewState().hideLoading();
            }
        });
    }
}
