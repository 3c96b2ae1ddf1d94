/*
 * Feeds a list of short order summaries into a RecyclerView, one order_short_info_item row per
 * entry. Each row gets the shared currency symbol and the click listener given at construction.
 * The list is held by reference and replaced through setDataSet, which leaves the change
 * notification to the caller.
 */
package online.lanvavex.app.presentation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.OrderShortInfo;

import ru.matreshcar.app.R;

public class OrderShortInfoRecyclerViewAdapter extends RecyclerView.Adapter<OrderShortInfoViewHolder> {
    private List<OrderShortInfo> mOrderShortInfos;
    private final OnListItemInteractionListener mListener;
    /**
     * Public and read on every bind, so a change shows only on rows bound afterwards; it starts
     * empty, which leaves totals with a trailing space.
     */
    public String currencySymbol = "";

    public OrderShortInfoRecyclerViewAdapter(List<OrderShortInfo> orderShortInfos, OnListItemInteractionListener listener) {
        super();
        mOrderShortInfos = orderShortInfos;
        mListener = listener;
    }

    @Override
    public OrderShortInfoViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_short_info_item, parent, false);
        return new OrderShortInfoViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final OrderShortInfoViewHolder holder, int position) {
        holder.setDataItem(mOrderShortInfos.get(position), currencySymbol);
    }

    @Override
    public int getItemCount() {
        return mOrderShortInfos.size();
    }

    public void setDataSet(ArrayList<OrderShortInfo> orderShortInfos) {
        mOrderShortInfos = orderShortInfos;
    }
    /**
     * Implemented by the screen that owns the list; the view holder calls it with the order bound
     * to the tapped row.
     */
    public interface OnListItemInteractionListener {
        void onOrderClick(OrderShortInfo orderShortInfo);
    }
}
