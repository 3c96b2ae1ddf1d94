/*
 * Shows the user's bank cards and acts as BankCardsView, so the presenter decides which state is
 * on screen: card list, empty message, load error, loading indicator, blocking progress dialog or
 * pay-debt panel. onCreate sets up the toolbar, the list adapter, the add-card and pay-debt
 * buttons, and then calls onAttach on the presenter. Make-default and remove actions first ask for
 * confirmation in a dialog and reach the presenter only on confirm. Several user actions also log
 * analytics events next to the presenter call. onStop detaches the presenter only when the
 * activity is finishing.
 */
package online.lanvavex.app.presentation.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.BankCardsPresenter;
import online.lanvavex.app.presentation.view.BankCardsView;
import online.lanvavex.app.utils.AttachCardViewDelegate;
import online.lanvavex.app.widgets.RoundedProgressDialog;
import online.lanvavex.app.widgets.SpaceDividerItemDecoration;

import ru.matreshcar.app.R;

public class BankCardsActivity extends BaseLanvavexMvpActivity implements BankCardsView {

    /**
     * Answers false to this base-class hook.
     */
    @Override
    protected boolean getStartReceiver() {
        return false;
    }

    /**
     * Assigned from outside through the presenter binder, which is why it has package access;
     * onCreate and every click handler use it without a null check.
     */
    BankCardsPresenter mBankCardsPresenter;

    /**
     * Called by the binder's providePresenter, which takes the presenter from the session
     * component of the Injector singleton.
     */
    BankCardsPresenter provideBankCardsPresenter() {
        return Injector.getInstance().provideSessionComponent().getBankCardsPresenter();
    }

    RecyclerView mCardsRecyclerView;

    View mWarningMessageContainer;

    TextView mWarningMessageText;

    AppCompatImageView mWarningMessageImage;


    private BankCardRecyclerViewAdapter mCardsRecyclerViewAdapter;

    private FloatingActionButton mAddCardButton;

    private View mLoadingView;

    private View mPayDebtContainer;

    /**
     * Stays null if onCreate returns early, which is why every analytics call below checks it
     * first.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the layout and all view lookups, so every view field stays null and
        // the presenter is never attached.
        if (shouldAbort()) {
            return;
        }
        setContentView(R.layout.activity_bank_cards);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.bank_cards_screen_title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mCardsRecyclerView = (RecyclerView) findViewById(R.id.bank_cards_list);
        // The adapter starts with an empty list; cards arrive only through updateCards.
        mCardsRecyclerViewAdapter = new BankCardRecyclerViewAdapter(new ArrayList<BankCard>(), new BankCardRecyclerViewAdapter.OnListItemInteractionListener() {

            @Override
            public void onMakeDefaultClick(final BankCard card) {
                // A card that is already the default only gets a toast; otherwise the card number
                // is formatted into a confirmation message.
                if (card.mIsDefaultCard) {
                    Toast.makeText(BankCardsActivity.this, R.string.is_default_card_message, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BankCardsActivity.this);
                    builder.setMessage(String.format(getString(R.string.make_card_default), card.mBankCardNumber));
                    // The presenter is told first, and the Firebase event is logged afterwards,
                    // only when the user presses OK.
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            mBankCardsPresenter.onMakeDefaultClick(card);

                        if(mFirebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cards", "defualt");
                            mFirebaseAnalytics.logEvent("add_payment_info",bundle);
                        }
                    });
                    // The empty listener just lets the dialog close with no action.
                    builder.setNegativeButton(R.string.no, (dialog, which) -> {

                    });
                    builder.show();
                }
            }

            @Override
            public void onRemoveClick(final BankCard card) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BankCardsActivity.this);
                builder.setTitle(R.string.confirm_removing);
                builder.setMessage(String.format(getString(R.string.confirm_removal), card.mBankCardNumber));
                // A null listener makes Cancel simply dismiss the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                // On confirm, the in-house analytics event is sent, then the presenter removes the
                // card, then the Firebase event is logged.
                builder.setPositiveButton(R.string.remove, (dialog, which) -> {
                   Analytics.INSTANCE.event(Analytics.AnalyticsEvent.bankcards_delete_tap,"",0);
                    mBankCardsPresenter.onRemoveCardClick(card);
                    if(mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("remove_from_cart",bundle);
                    }
                });
                builder.show();
            }
        });
        mCardsRecyclerView.setAdapter(mCardsRecyclerViewAdapter);

        SpaceDividerItemDecoration itemDecoration = new SpaceDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_space_small));
        mCardsRecyclerView.addItemDecoration(itemDecoration);

        mAddCardButton = (FloatingActionButton) findViewById(R.id.add_card_button);
        // The click runs attachBankCard before presenter.onAddCardClick, then logs its analytics
        // events.
        mAddCardButton.setOnClickListener((View view) -> {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.bankcards_add_tap,"",0);
            attachBankCard();
            mBankCardsPresenter.onAddCardClick();

            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("add_to_cart", bundle);
            }
        });

        mLoadingView = findViewById(R.id.loading_indicator);
        mWarningMessageContainer = findViewById(R.id.warning_message_container);
        mWarningMessageText = (TextView) findViewById(R.id.warning_message);
        mWarningMessageImage = (AppCompatImageView) findViewById(R.id.warning_message_image);

        mPayDebtContainer = findViewById(R.id.pay_debt_container);
        Button payButton = (Button) findViewById(R.id.to_repay_button);
        // Debt payment is handled entirely by the presenter; the result comes back through
        // showDebtPaidMessage or showMessage.
        payButton.setOnClickListener(v -> mBankCardsPresenter.onPayDebtClick());

        // This comes last so that every view and the adapter exist before the presenter starts
        // pushing state into them.
        mBankCardsPresenter.onAttach();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // A stop that is not followed by finishing, such as going to the background, keeps the
        // presenter attached.
        if (isFinishing()) {
            mBankCardsPresenter.onDetach();
        }
    }

    @Override
    public void updateCardsList(List<BankCard> cardsList) {
        // The list state is switched on before the cards are handed over, so any empty or error
        // message from earlier is hidden.
        showCardList();
        mCardsRecyclerViewAdapter.updateCards(cardsList);
    }

    /**
     * RestrictedApi is suppressed here and below because setVisibility is called on the
     * FloatingActionButton.
     */
    @SuppressLint("RestrictedApi")
    private void showCardList() {
        mCardsRecyclerView.setVisibility(View.VISIBLE);
        mWarningMessageContainer.setVisibility(View.GONE);
        mAddCardButton.setVisibility(View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void showNoCardsMessage() {
        mCardsRecyclerView.setVisibility(View.GONE);
        mWarningMessageContainer.setVisibility(View.VISIBLE);
        mWarningMessageText.setText(R.string.no_bank_cards_message);
        mWarningMessageImage.setImageResource(R.drawable.ic_credit_card);

        mAddCardButton.setVisibility(View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void showLoadingCardsError() {
        mCardsRecyclerView.setVisibility(View.GONE);
        mWarningMessageContainer.setVisibility(View.VISIBLE);
        mWarningMessageText.setText(R.string.failed_to_load_cards);
        mWarningMessageImage.setImageResource(R.drawable.ic_warning);

        // After a load failure the add button is hidden; it returns only when showCardList,
        // showNoCardsMessage or showLoading(true) runs.
        mAddCardButton.setVisibility(View.GONE);
    }

    @Override
    public void showAttachCardView(String url) {
        // With no cards the list may be hidden by the empty message, so the list is shown first so
        // that the adapter's attaching-in-progress row is visible. The attach screen is then
        // opened for the given url.
        if (mCardsRecyclerViewAdapter.getItemCount() == 0) {
            showCardList();
        }
        mCardsRecyclerViewAdapter.showCardAttachingProcess();
        mCardsRecyclerViewAdapter.notifyDataSetChanged();
        AttachCardViewDelegate.showAttachCardScreen(this, url);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void showLoading(boolean show) {
        // The add button follows the loading indicator both ways, so after showLoading(false) the
        // button stays hidden until a list or empty state shows it again.
        if (show) {
            mLoadingView.setVisibility(View.VISIBLE);
            mAddCardButton.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mAddCardButton.setVisibility(View.GONE);
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private RoundedProgressDialog mOperationProgressDialog;

    @Override
    public void showProgress(boolean show) {
        if (show) {
            Log.i("lanvavex", "Show loading");
            if (mOperationProgressDialog == null) {
                mOperationProgressDialog = new RoundedProgressDialog(this);
            }
            // The isShowing check stops repeated show calls from stacking; non-cancelable means
            // the back key cannot dismiss the dialog while a request runs.
            if (!mOperationProgressDialog.isShowing()) {
                mOperationProgressDialog.setMessage(getString(R.string.processing_request));
                mOperationProgressDialog.setCancelable(false);
                mOperationProgressDialog.show();
            }
        } else {
            Log.i("lanvavex", "Hide loading");
            // Hiding before anything was ever shown does nothing, because the dialog is still
            // null.
            if (mOperationProgressDialog != null) {
                if (mOperationProgressDialog.isShowing()) {
                    mOperationProgressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showOperationFailedMessage(String errorDescription) {
        // Null and empty descriptions both fall back to the generic retry text; only non-empty
        // text is shown as given.
        if (errorDescription == null) {
            Toast.makeText(this, R.string.please_try_again_later, Toast.LENGTH_LONG).show();
        } else if (errorDescription.isEmpty()) {
            Toast.makeText(this, R.string.please_try_again_later, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, errorDescription, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void showPayDebtView(boolean show) {
        if (show) {
            mPayDebtContainer.setVisibility(View.VISIBLE);
        } else {
            mPayDebtContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDebtPaidMessage() {
        Toast.makeText(this, R.string.pay_debt_success_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        // A null message falls back to the pay-debt failure text.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.pay_debt_fail_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public and run on every add-card click, just before the presenter is told.
     */
    public void attachBankCard() {

    }
}
