/*
 * Shows one order in detail: the car picture and name, distance and cost totals, a list of timed
 * charge events and a list of payments. The presenter is built for the order id taken from the
 * launching intent, and it pushes the loaded OrderDetails through showOrderDetails. That method
 * fills the header views and hands the event and payment lists to two inner adapters, which start
 * empty in onCreate and are filled by swapping their list and refreshing. onStop releases the
 * order's DI component once the activity finishes.
 */
package online.lanvavex.app.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.ServerConnectors.CarImageCache;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.OrderDetailsPresenter;
import online.lanvavex.app.presentation.view.OrderDetailsView;

import ru.matreshcar.app.R;

public class OrderDetailsActivity extends BaseLanvavexMvpActivity implements OrderDetailsView {

    private ImageView mCarImage;
    private TextView mCarDescription;
    private TextView mCarRegNumber;
    private TextView mTotalRunDistance;
    private TextView mTotalCost;
    private TextView mDriveMinutes;
    private TextView mParkMinutes;
    private TextView mBookMinutes;
    private EventsRecyclerViewAdapter mEventAdapter;
    private PaymentsRecyclerViewAdapter mPaymentsAdapter;
    private TextView mPaymentsLabel;
    OrderDetailsPresenter mOrderDetailsPresenter;

    /**
     * The id comes from the order_id extra set by MyTripsActivity.showOrderDetails, and a
     * component is requested for that specific id.
     */
    OrderDetailsPresenter provideOrderDetailsPresenter() {
        String orderId = getIntent().getStringExtra("order_id");
        return Injector.getInstance().provideOrderDetailsComponent(orderId).getOrderDetailsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early leaves every view field null, so the view callbacks below assume
        // onCreate ran to the end.
        if (shouldAbort()) {
            return;
        }
        setContentView(R.layout.activity_order_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title text is cleared, so the toolbar shows no title even though title display is
        // enabled below.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mCarImage = (ImageView) findViewById(R.id.car_image);
        mCarDescription = (TextView) findViewById(R.id.car_description);
        mCarRegNumber = (TextView) findViewById(R.id.car_reg_number);

        mTotalRunDistance = (TextView) findViewById(R.id.total_run_distance);
        mTotalCost = (TextView) findViewById(R.id.total_cost);
        mBookMinutes = (TextView) findViewById(R.id.book_minutes);
        mParkMinutes = (TextView) findViewById(R.id.park_minutes);
        mDriveMinutes = (TextView) findViewById(R.id.drive_minutes);

        RecyclerView detailingList = (RecyclerView) findViewById(R.id.detailing_list);
        detailingList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list does not take scroll gestures for itself and leaves
        // them to its parent; the payments list below is set up the same way.
        detailingList.setNestedScrollingEnabled(false);
        // Starts with an empty list, so getItemCount is 0 until showOrderDetails supplies the
        // events.
        mEventAdapter = new EventsRecyclerViewAdapter(new ArrayList<OrderDetails.Event>());
        detailingList.setAdapter(mEventAdapter);

        mPaymentsLabel = (TextView) findViewById(R.id.payments_label);
        RecyclerView paymentsList = (RecyclerView) findViewById(R.id.payments_list);
        paymentsList.setLayoutManager(new LinearLayoutManager(this));
        paymentsList.setNestedScrollingEnabled(false);
        mPaymentsAdapter = new PaymentsRecyclerViewAdapter(new ArrayList<OrderDetails.Payment>());
        paymentsList.setAdapter(mPaymentsAdapter);

        // A boolean resource decides whether the book, park and drive durations appear; when it is
        // true, both their labels and their values are hidden.
        if (getResources().getBoolean(R.bool.hide_duration_from_ride_reports)) {
            findViewById(R.id.book_label).setVisibility(View.GONE);
            findViewById(R.id.park_label).setVisibility(View.GONE);
            findViewById(R.id.drive_label).setVisibility(View.GONE);
            mBookMinutes.setVisibility(View.GONE);
            findViewById(R.id.drive_label).setVisibility(View.GONE);
            mParkMinutes.setVisibility(View.GONE);
            mDriveMinutes.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderDetails(OrderDetails orderDetails) {
        // The car picture is set by its model image id through CarImageCache rather than loaded
        // here.
        CarImageCache.setCarImage(orderDetails.car.modelImageId, mCarImage);

        // Joins colour, brand and model with single spaces, so colour white, brand A and model B
        // read as 'white A B'.
        mCarDescription.setText(orderDetails.car.color + " " + orderDetails.car.brand + " " + orderDetails.car.model);
        mCarRegNumber.setText(orderDetails.car.licencePlate);

        mTotalRunDistance.setText(orderDetails.totalRun);
        mTotalCost.setText(orderDetails.totalCost);
        mBookMinutes.setText(getResources().getString(R.string.minutes));
        mParkMinutes.setText(getResources().getString(R.string.minutes));
        mDriveMinutes.setText(getResources().getString(R.string.minutes));

        // Replaces the events list outright and redraws all rows, since setDataSet itself sends no
        // notification.
        mEventAdapter.setDataSet(orderDetails.events);
        mEventAdapter.notifyDataSetChanged();

        // Only an empty payment list changes the label, adding a second line with the none string;
        // otherwise the label is not touched here.
        if (orderDetails.payments.isEmpty()) {
            mPaymentsLabel.setText(
                    getString(R.string.payments_and_charges)
                    + "\n" + getString(R.string.none));
        }

        mPaymentsAdapter.setDataSet(orderDetails.payments);
        mPaymentsAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }

    @Override
    public void showRouteMap(byte[] routeArray) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMapError() {
    }

    /**
     * Adapter for the charge events; it keeps a reference to the list it is given and draws one
     * detailing_list_item row per element.
     */
    private class EventsRecyclerViewAdapter extends RecyclerView.Adapter<EventsRecyclerViewAdapter.EventViewHolder> {
        private List<OrderDetails.Event> mEvents;

        EventsRecyclerViewAdapter(List<OrderDetails.Event> events) {
            super();
            mEvents = events;
        }

        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detailing_list_item, parent, false);
            return new EventViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final EventViewHolder holder, int position) {
            holder.setDataItem(mEvents.get(position));
        }

        @Override
        public int getItemCount() {
            return mEvents.size();
        }

        /**
         * Takes an ArrayList although the field is a List; the caller must call
         * notifyDataSetChanged afterwards for the rows to change.
         */
        void setDataSet(ArrayList<OrderDetails.Event> events) {
            mEvents = events;
        }

        /**
         * Holds the four text views of one event row and the event last bound to it; holders are
         * reused for other positions while scrolling.
         */
        class EventViewHolder extends RecyclerView.ViewHolder {
            private OrderDetails.Event mEvent;
            private final TextView mEventType;
            private final TextView mDateTime;
            private final TextView mTotalCost;
            private final TextView mCalculation;

            EventViewHolder(View view) {
                super(view);
                mEventType = (TextView) view.findViewById(R.id.event_type);
                mDateTime = (TextView) view.findViewById(R.id.date_time);
                mTotalCost = (TextView) view.findViewById(R.id.total_cost);
                mCalculation = (TextView) view.findViewById(R.id.calculation);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mTotalCost.getText() + "'";
            }

            void setDataItem(OrderDetails.Event event) {
                mEvent = event;
                mEventType.setText(mEvent.eventType);
                mDateTime.setText(mEvent.dateTime);
                // Compares with the four-letter text null, not a null reference: an event whose
                // periodCost is that string gets a blank cost and calculation, and periodCost
                // itself must be non-null.
                if (!event.periodCost.equals("null")) {
                    mTotalCost.setText(mEvent.periodCost);
                    // The detailing_calculation format string is filled with time delta, time
                    // delta seconds and rate in that order, so its placeholders must follow that
                    // order.
                    mCalculation.setText(getString(R.string.detailing_calculation,
                            mEvent.timeDelta, mEvent.timeDeltaSeconds, mEvent.rate));
                } else {
                    // Clearing both views matters because a recycled holder would otherwise keep
                    // the cost and calculation of the event it showed before.
                    mTotalCost.setText("");
                    mCalculation.setText("");
                }
            }
        }
    }

    /**
     * Adapter for the payment rows, built like the events adapter: it keeps the given list by
     * reference and shows one payment_list_item per entry.
     */
    private class PaymentsRecyclerViewAdapter extends RecyclerView.Adapter<PaymentsRecyclerViewAdapter.PaymentViewHolder> {
        private List<OrderDetails.Payment> mPayments;

        PaymentsRecyclerViewAdapter(List<OrderDetails.Payment> payments) {
            super();
            mPayments = payments;
        }

        @Override
        public PaymentViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_list_item, parent, false);
            return new PaymentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PaymentViewHolder holder, int position) {
            holder.setDataItem(mPayments.get(position));
        }

        @Override
        public int getItemCount() {
            return mPayments.size();
        }

        /**
         * Only swaps the reference; showOrderDetails calls notifyDataSetChanged right after.
         */
        void setDataSet(ArrayList<OrderDetails.Payment> payments) {
            mPayments = payments;
        }

        /**
         * Row holder for one payment, showing its description, time and separate card and bonus
         * amounts.
         */
        class PaymentViewHolder extends RecyclerView.ViewHolder {
            private OrderDetails.Payment mPayment;
            private TextView mComment;
            private TextView mDateTime;
            private TextView mCardPayment;
            private TextView mBonusesPayment;

            PaymentViewHolder(View view) {
                super(view);

                mComment = (TextView) view.findViewById(R.id.comment);
                mDateTime = (TextView) view.findViewById(R.id.date_time);
                mCardPayment = (TextView) view.findViewById(R.id.card_payment);
                mBonusesPayment = (TextView) view.findViewById(R.id.bonuses_payment);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mTotalCost.getText() + "'";
            }

            void setDataItem(OrderDetails.Payment payment) {
                mPayment = payment;
                mComment.setText(mPayment.description);
                mDateTime.setText(mPayment.dateTime);
                // Both amounts must be non-null strings since isEmpty is called on them; an empty
                // amount is written as blank text so a reused holder drops the previous payment's
                // figure.
                if (!mPayment.cardAmount.isEmpty()) {
                    mCardPayment.setText(mPayment.cardAmount);
                } else {
                    mCardPayment.setText("");
                }
                if (!mPayment.bonusesAmount.isEmpty()) {
                    mBonusesPayment.setText(mPayment.bonusesAmount);
                } else {
                    mBonusesPayment.setText("");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the order's DI component only when finishing, so a recreated activity still
        // gets the presenter for the same order.
        if (isFinishing()) {
            Injector.getInstance().destroyOrderDetailsComponent();
        }
    }
}
