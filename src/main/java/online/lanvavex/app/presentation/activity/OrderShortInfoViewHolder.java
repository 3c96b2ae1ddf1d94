/*
 * Shows one order summary row: plate number, total cost with currency, start and end times and
 * duration. Taps on the whole row are reported to the adapter's listener. The adapter calls
 * setDataItem on every bind, which stores the order and refreshes the texts.
 */
package online.lanvavex.app.presentation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import online.lanvavex.app.DataModels.OrderShortInfo;

import ru.matreshcar.app.R;

class OrderShortInfoViewHolder extends RecyclerView.ViewHolder {
    private final View mView;
    private final TextView mCarRegNumber;
    private final TextView mTotalCost;
    private final TextView mStartRentTime;
    private final TextView mEndRentTime;
    private final TextView mRentDuration;
    private final OrderShortInfoRecyclerViewAdapter.OnListItemInteractionListener mListener;
    private OrderShortInfo mOrderShortInfo;

    OrderShortInfoViewHolder(View view, OrderShortInfoRecyclerViewAdapter.OnListItemInteractionListener listener) {
        super(view);
        mListener = listener;
        mView = view;
        mCarRegNumber = (TextView) view.findViewById(R.id.car_reg_number);
        mTotalCost = (TextView) view.findViewById(R.id.total_cost);
        mStartRentTime = (TextView) view.findViewById(R.id.start_rent_time);
        mEndRentTime = (TextView) view.findViewById(R.id.end_rent_time);
        mRentDuration = (TextView) view.findViewById(R.id.rent_duration);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mTotalCost.getText() + "'";
    }

    public void setDataItem(OrderShortInfo orderShortInfo, String currencySymbol) {
        // The click listener is set again on each bind but reads mOrderShortInfo only when tapped,
        // so it reports whatever order the holder holds at that moment.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onOrderClick(mOrderShortInfo);
            }
        });
        mOrderShortInfo = orderShortInfo;
        mCarRegNumber.setText(mOrderShortInfo.mCarRegNumber);
        // Cost is printed with String.valueOf and then a space and the symbol: 350 with EUR
        // becomes '350 EUR', and with an empty symbol it becomes '350 '.
        mTotalCost.setText(String.valueOf(mOrderShortInfo.mTotalCost) + " " + currencySymbol);
        mStartRentTime.setText(mOrderShortInfo.mBookDateTime);
        mEndRentTime.setText(mOrderShortInfo.mEndDateTime);
        mRentDuration.setText(mOrderShortInfo.mDuration);
    }
}
