/*
 * Shows the user's promo code and instructions and lets them share it, as the view half of an MVP
 * pair. onCreate passes the invite link resource to the presenter, then finds the views and routes
 * the share button to onShareClick. The presenter calls back to show the code, the instruction
 * text built by OrderCompleteActivity's companion helper, and the share dialog.
 */
package online.lanvavex.app.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import online.lanvavex.app.Activities.OrderCompleteActivity;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.PromoPresenter;
import online.lanvavex.app.presentation.view.PromoView;

import ru.matreshcar.app.R;

public class PromoActivity extends BaseLanvavexMvpActivity implements PromoView {
    @InjectPresenter
    PromoPresenter mPromoPresenter;

    @ProvidePresenter
    PromoPresenter providePromoPresenter() {
        return Injector.getInstance()
                .provideSessionComponent()
                .getPromoPresenter();
    }

    TextView mPromoCodeText;
    TextView mPromoInstructionText;
    Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here leaves the presenter without an invite link and every view field null.
        if (shouldAbort()) return;
        setContentView(R.layout.activity_promo);

        // The link reaches the presenter before the share button gets its listener, so it is set
        // before any share click can happen.
        mPromoPresenter.setInviteLink(getResources().getString(R.string.invite_link));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPromoCodeText = (TextView) findViewById(R.id.promo_code_text);
        mPromoInstructionText = (TextView) findViewById(R.id.promo_instruction);
        shareButton = (Button) findViewById(R.id.share_promo_button);
        shareButton.setOnClickListener(v -> mPromoPresenter.onShareClick());
    }

    @Override
    public void showPromoCode(String promoCode) {
        mPromoCodeText.setText(promoCode);
    }

    @Override
    public void showPromoInstruction(BrandingInfo brandingInfo) {
        // The text comes from a helper shared with OrderCompleteActivity, so both screens word the
        // instructions the same way.
        mPromoInstructionText.setText(OrderCompleteActivity.Companion.getPromoCodeText(brandingInfo));
    }

    @Override
    public void showShareDialog(String message, String title, int requestCode) {
        // After the dialog is launched, the instruction is replaced at once with a thank-you text,
        // without waiting for any result on requestCode.
        OrderCompleteActivity.Companion.showShareDialog(this, message, title, requestCode);
        mPromoInstructionText.setText(R.string.thanks_for_the_sharing_message);
    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }
}
