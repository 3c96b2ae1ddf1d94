/*
 * Runs the promo screen. On first attach it shows the user's promo code and the cached promo
 * instructions, each only when its source is non-null. On a share click it builds an invitation
 * link from either a link set through setInviteLink or the base URL plus "/sign-up", appends the
 * promo code, and opens a share dialog with the sign-up bonus.
 */
package online.lanvavex.app.presentation.presenter;

import android.text.TextUtils;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.presentation.view.PromoView;

public class PromoPresenter extends MvpPresenter<PromoView> {

    SessionRepository mSessionRepository;
    BrandingDataRepository mBrandingDataRepository;
    ConfigRepository mConfigRepository;

    /**
     * Empty means no override; any non-empty value set through setInviteLink replaces the base URL
     * and "/sign-up" part.
     */
    private String _InviteLink = "";

    PromoPresenter(SessionRepository sessionRepository,
                   BrandingDataRepository brandingDataRepository,
                   ConfigRepository configRepository) {
        mSessionRepository = sessionRepository;
        mBrandingDataRepository = brandingDataRepository;
        mConfigRepository = configRepository;
    }

    @Override
    protected void onFirstViewAttach() {
        UserData userData = mSessionRepository.getUserData();
        if (userData != null) {
            getViewState().showPromoCode(userData.promoCode);
        }
        BrandingInfo cachedBrandingInfo = mBrandingDataRepository.getCachedBrandingInfo();
        if (cachedBrandingInfo != null) {
            getViewState().showPromoInstruction(cachedBrandingInfo);
        }
    }

    public void onShareClick() {
        // The share click does nothing when either the user data or the cached branding is null.
        UserData userData = mSessionRepository.getUserData();
        if (userData != null) {
            BrandingInfo cachedBrandingInfo = mBrandingDataRepository.getCachedBrandingInfo();
            if (cachedBrandingInfo != null) {
                String invitationLink = mConfigRepository.getBaseUrl() + "/sign-up";
                // TextUtils.isEmpty also returns true for null. For example, with no override and
                // code ABC the link is base URL + "/sign-up?promo=ABC", while an override L gives
                // "L?promo=ABC".
                if (_InviteLink != null && !TextUtils.isEmpty(_InviteLink)) {
                    invitationLink = _InviteLink;
                }
                invitationLink += "?promo=" + userData.promoCode;

                getViewState().showShareDialog(userData.promoCode,invitationLink,cachedBrandingInfo.mBonuses.getSignUpBonus());
            }
        }
    }

    public void setInviteLink(String link) {
        _InviteLink = link;
    }
}
