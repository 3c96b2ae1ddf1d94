/*
 * Lists the promo screen calls: instructions, a promo code, and a share dialog with a code, a link
 * and a bonus count.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;

import online.lanvavex.app.DataModels.BrandingInfo;

public interface PromoView extends MvpView {
    void showPromoInstruction(BrandingInfo brandingInfo);

    void showPromoCode(String promoCode);

    void showShareDialog(String promoCode, String inviteLink, int bonusesCount);
}
