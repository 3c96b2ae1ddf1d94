/*
 * Pages through the user's trip history. One Specification object carries the batch size and a
 * page value, and page is reset to the number of orders already loaded after each batch, so it
 * works as an offset. The first view attach loads the opening batch, and onLoadMore repeats the
 * request with the same Specification. The order list is handed to the view once and then grown in
 * place, and the view is told the index range that was added.
 */
package online.lanvavex.app.presentation.presenter;

import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.OrderShortInfo;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.presentation.view.MyTripsView;

public class MyTripsPresenter extends MvpPresenter<MyTripsView> {

    private final OrdersRepository mOrdersRepository;
    private final BrandingDataRepository mBrandingDataRepository;
    ArrayList<OrderShortInfo> mOrdersShortInfos;
    OrdersRepository.Specification mSpecification;
    /**
     * The batch size is copied into the Specification's count in the constructor, so changing this
     * field later has no effect on requests.
     */
    private int portion = 8;

    public MyTripsPresenter(OrdersRepository ordersRepository,
                            BrandingDataRepository brandingDataRepository) {

        mOrdersRepository = ordersRepository;

        mOrdersShortInfos = new ArrayList<>();

        mSpecification = new OrdersRepository.Specification();
        mSpecification.count = portion;

        mBrandingDataRepository = brandingDataRepository;
    }

    @Override
    protected void onFirstViewAttach() {
        getViewState().showLoading();

        // The list is bound before the request starts, so the view and the presenter share one
        // list instance.
        getViewState().setupOrdersList(mOrdersShortInfos);

        mOrdersRepository.getOrders(mSpecification, new OrdersRepository.OrdersCallback() {
            @Override
            public void onSuccess(List<OrderShortInfo> orders) {
                getViewState().hideLoading();

                if (!orders.isEmpty()) {
                    int from = mOrdersShortInfos.size();
                    mOrdersShortInfos.addAll(orders);
                    // page becomes the total loaded so far. For example, a first batch of 8 sets
                    // page to 8, and the next request starts from there.
                    mSpecification.page = mOrdersShortInfos.size();
                    int to = mOrdersShortInfos.size();
                    getViewState().updateOrdersList(from, to);
                }
                else {
                    // An empty first batch means the user has no trips at all.
                    getViewState().showNoTripsMessage();
                }
            }

            @Override
            public void onDataNotAvailable() {
                getViewState().hideLoading();
                getViewState().showNoTripsMessage();
            }
        });
    }

    public void onLoadMore() {
        mOrdersRepository.getOrders(mSpecification, new OrdersRepository.OrdersCallback() {
            @Override
            public void onSuccess(List<OrderShortInfo> orders) {
                int from = mOrdersShortInfos.size();
                mOrdersShortInfos.addAll(orders);
                mSpecification.page = mOrdersShortInfos.size();
                // from + orders.size() equals the new list size. For example, with 8 loaded and 5
                // more returned, the range is (8, 13). An empty batch gives from == to, and the
                // view is still notified.
                int to = from + orders.size();
                getViewState().updateOrdersList(from, to);
            }

            @Override
            public void onDataNotAvailable() {
                Log.i("lanvavex", "My trips. onLoadMore() Failed");
                // The Specification is left unchanged on failure, so the next onLoadMore asks for
                // the same offset again.
                getViewState().stopLoadingOrdersHistory();
            }
        });
    }

    public void onOrderClick(OrderShortInfo order) {
        getViewState().showOrderDetails(order);
    }

    public BrandingInfo getBranding() {

        return mBrandingDataRepository.getCachedBrandingInfo();
    }
}
