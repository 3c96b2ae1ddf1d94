/*
 * Shows the user's past orders as a paged list that the presenter fills, sending the first batch
 * through setupOrdersList and later batches through updateOrdersList. The presenter also switches
 * the spinner and the empty-state view. Scrolling near the end makes the endless scroll listener
 * call the presenter's onLoadMore, and stopLoadingOrdersHistory rolls that listener back so the
 * same page can be asked for again. A tapped row goes from the view holder through the adapter's
 * listener to the presenter, which calls back showOrderDetails to open the details screen.
 */
package online.lanvavex.app.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.OrderShortInfo;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.MyTripsPresenter;
import online.lanvavex.app.presentation.view.MyTripsView;
import online.lanvavex.app.widgets.SpaceDividerItemDecoration;

import ru.matreshcar.app.R;

public class MyTripsActivity extends BaseLanvavexMvpActivity implements MyTripsView {
    private ProgressBar mProgressBar;
    private View mNoTripsView;
    private RecyclerView mRecyclerView;
    private OrderShortInfoRecyclerViewAdapter mRecyclerViewAdapter;
    private EndlessRecyclerViewScrollListener mEndlessRecyclerViewScrollListener;
    MyTripsPresenter mMyTripsPresenter;

    /**
     * Called by the generated binder when a presenter is needed; the instance comes from the DI
     * component, which onStop destroys once the activity finishes.
     */
    public MyTripsPresenter providePresenter() {
        return Injector.getInstance().provideMyTripsComponent().getMyTripsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When shouldAbort is true nothing below runs, so the views, adapter and scroll listener
        // stay null.
        if (shouldAbort()) {
            return;
        }
        setContentView(R.layout.activity_my_trips);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_indicator);
        mNoTripsView = findViewById(R.id.no_trips_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.order_short_info_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerViewAdapter = new OrderShortInfoRecyclerViewAdapter(new ArrayList<OrderShortInfo>(),
                new OrderShortInfoRecyclerViewAdapter.OnListItemInteractionListener() {
                    @Override
                    public void onOrderClick(OrderShortInfo orderShortInfo) {
                        mMyTripsPresenter.onOrderClick(orderShortInfo);
                    }
                });

        // mMyTripsPresenter is dereferenced here, so it must already be bound by the time
        // super.onCreate returns; the currency is set before setAdapter so the first rows already
        // show it.
        BrandingInfo brandingInfo = mMyTripsPresenter.getBranding();
        mRecyclerViewAdapter.currencySymbol = brandingInfo.getCurrency();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        SpaceDividerItemDecoration dividerItemDecoration = new SpaceDividerItemDecoration(
                this,
                1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_space_small));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // With the listener's threshold of 8, a load fires once the last visible position plus 8
        // exceeds the item count: with 20 rows, reaching position 13 gives 21 > 20 and requests
        // page 1.
        mEndlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                mMyTripsPresenter.onLoadMore();
                Log.i("lanvavex", "My trips. Load new page - " + page);
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerViewScrollListener);
    }

    @Override
    public void showOrderDetails(OrderShortInfo orderShortInfo) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        // The order_id key must match the one OrderDetailsActivity reads in
        // provideOrderDetailsPresenter.
        intent.putExtra("order_id", orderShortInfo.mOrderId);
        startActivity(intent);
    }

    @Override
    public void setupOrdersList(ArrayList<OrderShortInfo> orderShortInfos) {
        // setDataSet only swaps the list reference, so the full refresh here is what redraws the
        // rows.
        mRecyclerViewAdapter.setDataSet(orderShortInfos);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateOrdersList(int orderCount, int loadedCount) {
        // Only sends an insert notice for the range starting at orderCount: with 20 rows shown and
        // 10 loaded, positions 20 to 29 are inserted, so the adapter's list must already hold
        // them.
        mRecyclerViewAdapter.notifyItemRangeInserted(orderCount, loadedCount);
    }

    @Override
    public void stopLoadingOrdersHistory() {
        // stopLoading clears the busy flag and steps the page back, so the next scroll near the
        // end asks for the same page number again.
        mEndlessRecyclerViewScrollListener.stopLoading();
    }

    @Override
    public void showNoTripsMessage() {
        mNoTripsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The component is dropped only when the activity is really finishing, so a rotation or a
        // move to the background keeps it for the recreated activity.
        if (isFinishing()) {
            Injector.getInstance().destroyMyTripsComponent();
        }
    }
}
