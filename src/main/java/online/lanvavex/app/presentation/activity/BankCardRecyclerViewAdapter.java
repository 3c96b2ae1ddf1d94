/*
 * Shows bank cards in a RecyclerView, one bank_card_item row per BankCard, and forwards taps on
 * each row's default and remove buttons to an OnListItemInteractionListener. updateCards sorts the
 * incoming list and diffs it against the current one by card id and default flag. It then swaps
 * the list in and lets DiffUtil send the row notifications. showCardAttachingProcess appends a
 * placeholder card, which the view holder draws as a loading row without click handlers when its
 * id is empty. The adapter keeps and modifies the very list objects it is given, so the caller's
 * lists change along with it.
 */
package online.lanvavex.app.presentation.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.lanvavex.app.DataModels.BankCard;

import ru.matreshcar.app.R;

/**
 * {@link RecyclerView.Adapter} that can display a {@link BankCard} and makes a call to the
 * specified {@link OnListItemInteractionListener}.
 */
public class BankCardRecyclerViewAdapter extends RecyclerView.Adapter<BankCardRecyclerViewAdapter.BankCardViewHolder> {

    /**
     * The list being displayed. updateCards replaces it wholesale and showCardAttachingProcess
     * appends to it, so it must be a mutable list.
     */
    private List<BankCard> mBankCards;
    private final OnListItemInteractionListener mListener;
    /**
     * True - if progress view is shown in the list
     */
    boolean isProgressItemShown;

    /**
     * Keeps the caller's ArrayList itself as the backing list. No sorting happens here, so the
     * first display uses the caller's order.
     */
    BankCardRecyclerViewAdapter(ArrayList<BankCard> items, OnListItemInteractionListener listener) {
        mBankCards = items;
        mListener = listener;
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because the RecyclerView adds the row itself.
        // Every holder shares the adapter's listener.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bank_card_item, parent, false);
        return new BankCardViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final BankCardViewHolder holder, int position) {
        holder.setDataItem(mBankCards.get(position));
    }

    @Override
    public int getItemCount() {
        return mBankCards.size();
    }

    /**
     * Replaces the displayed cards with myBankCards and animates only the rows that differ.
     */
    void updateCards(final List<BankCard> myBankCards) {

        // Sorts the caller's list in place, default card first and the rest by mBankCardNumber's
        // natural order. For example, cards B (default), C and A come out as B, A, C.
        Collections.sort(myBankCards, new Comparator<BankCard>() {
            @Override
            public int compare(BankCard object1, BankCard object2) {
                if(object1.mIsDefaultCard) return -1;
                if(object2.mIsDefaultCard) return 1;
                return object1.mBankCardNumber.compareTo(object2.mBankCardNumber);
            }
        });

        // The diff must be computed before mBankCards is reassigned, because DiffCallback needs
        // the old list. The new list must be installed before dispatchUpdatesTo, so that
        // getItemCount and onBindViewHolder already see the new data when the notifications
        // arrive.
        final DiffUtil.DiffResult diffCheckResult = DiffUtil.calculateDiff(
                new DiffCallback(mBankCards, myBankCards));
        mBankCards = myBankCards;
        diffCheckResult.dispatchUpdatesTo(this);
    }

    /**
     * Appends a placeholder BankCard at the end and notifies only that position. With three cards
     * shown, it becomes position 3.
     */
    public void showCardAttachingProcess() {
        if(!isProgressItemShown) {
            isProgressItemShown = true;
            mBankCards.add(new BankCard());
            notifyItemInserted(mBankCards.size() - 1);
        }
    }

    /**
     * Looks up the row's child views once when the holder is created, then rebinds them to
     * whichever card setDataItem supplies as the holder is recycled.
     */
    class BankCardViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mBankName;
        private final TextView mCardNumber;
        private final AppCompatImageView mCardTypeImage;
        private final AppCompatImageButton mMainCardButton;
        private final AppCompatImageButton mRemoveCardButton;
        private BankCard mBankCard;
        private final OnListItemInteractionListener mListener;

        BankCardViewHolder(View view, OnListItemInteractionListener listener) {
            super(view);
            mView = view;
            mListener = listener;
            mBankName = view.findViewById(R.id.bank_name);
            mCardNumber = view.findViewById(R.id.card_number);
            mCardTypeImage = view.findViewById(R.id.card_type_image);
            mMainCardButton = view.findViewById(R.id.main_card_button);
            mRemoveCardButton = view.findViewById(R.id.remove_card_button);

        }

        @Override
        public String toString() {
            // Appends the displayed card number to the default description, which makes logged
            // holders identifiable.
            return super.toString() + " '" + mCardNumber.getText() + "'";
        }

        /**
         * Each bind resets the loading view's visibility and the button listeners, because a
         * recycled holder still carries the state of the card it showed last.
         */
        public void setDataItem(final BankCard bankCard) {
            mBankCard = bankCard;
            // A card without id is the placeholder shown while a card is being attached
            if(bankCard.mId.isEmpty()) {
                mView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                // Clearing both listeners stops taps on the loading row from reaching the listener
                // with a card that has no id.
                mMainCardButton.setOnClickListener(null);
                mRemoveCardButton.setOnClickListener(null);
                return;
            } else {
                mView.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
            mBankName.setText(bankCard.mBankName);
            mCardNumber.setText(bankCard.mBankCardNumber);


            // Picks an icon from mCardType. Several codes share one icon, and 0 or any code
            // outside 0–10 shows the unknown-card icon.
            switch (bankCard.mCardType) {
                case 0:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_unknown);
                    break;
                case 1:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_visa);
                    break;
                case 2:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_visa);
                    break;
                case 3:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_master_card);
                    break;
                case 4:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_maestro);
                    break;
                case 5:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_american_express);
                    break;
                case 6:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_visa);
                    break;
                case 7:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_jcb);
                    break;
                case 8:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_union_pay);
                    break;
                case 9:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_mir);
                    break;
                case 10:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_american_express);
                    break;
                default:
                    mCardTypeImage.setImageResource(R.drawable.ic_card_unknown);
            }
            // The default card gets the checked icon tinted with the accent colour, other cards
            // the unchecked icon in the plain icon colour. The tint is set on every bind because
            // holders are reused across cards.
            if(mBankCard.mIsDefaultCard) {
                mMainCardButton.setImageResource(R.drawable.ic_main_card_checked);
                mMainCardButton.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.colorAccent));
                mMainCardButton.setOnClickListener(null);
            } else {
                mMainCardButton.setImageResource(R.drawable.ic_main_card_unchecked);
                mMainCardButton.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.icons_on_light));
            }
            // Both listeners capture the bound bankCard, so a tap reports the card this row showed
            // at bind time.
            mMainCardButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       mListener.onMakeDefaultClick(bankCard);
                                                   }
                                               }
            );
            mRemoveCardButton.setOnClickListener(new View.OnClickListener() {

                                                   @Override
                                                   public void onClick(View v) {
                                                       mListener.onRemoveClick(bankCard);
                                                   }
                                               }
            );
        }
    }

    /**
     * Tells DiffUtil how the old and new card lists relate. Identity is the card id, and content
     * equality looks only at the default flag, so moving the default to another card rebinds just
     * the rows whose flag changed.
     */
    private class DiffCallback extends DiffUtil.Callback {

        List<BankCard> mOldCards;
        List<BankCard> mNewCards;

        DiffCallback(List<BankCard> oldList, List<BankCard> newList) {
            mOldCards = oldList;
            mNewCards = newList;
        }

        @Override
        public int getOldListSize() {
            return mOldCards.size();
        }

        @Override
        public int getNewListSize() {
            return mNewCards.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Matching ids let DiffUtil treat a card as moved or kept rather than removed and
            // re-inserted, for example after the resort puts a new default card first.
            return mOldCards.get(oldItemPosition).mId.equals(mNewCards.get(newItemPosition).mId);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            BankCard oldCard = mOldCards.get(oldItemPosition);
            BankCard newCard = mNewCards.get(newItemPosition);

            return oldCard.mIsDefaultCard == newCard.mIsDefaultCard;
        }
    }

    /**
     * Each call receives the BankCard bound to the row whose button was tapped.
     */
    public interface OnListItemInteractionListener {
        void onRemoveClick(BankCard bankCard);

        void onMakeDefaultClick(BankCard bankCard);
    }
}
