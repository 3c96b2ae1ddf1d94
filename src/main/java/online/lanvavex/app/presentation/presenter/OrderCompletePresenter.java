/*
 * Fills the order-complete screen from cached session and branding data, and on close decides
 * whether to ask the user to rate the app. Repositories are queried on each call rather than
 * cached in fields, and the getters let the view read the same sources.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.RateAppInteractor;
import online.lanvavex.app.presentation.view.OrderCompleteView;

public class OrderCompletePresenter extends MvpPresenter<OrderCompleteView> {

    private final SessionRepository mSessionDataRepository;
    private final BrandingDataRepository mBrandingDataRepository;
    private final RateAppInteractor mRateAppInteractor;
    private final ConfigRepository mConfigRepository;

    public OrderCompletePresenter(SessionRepository sessionDataRepository,
                                  BrandingDataRepository brandingDataRepository,
                                  RateAppInteractor rateAppInteractor,
                                  ConfigRepository configRepository) {

        mSessionDataRepository = sessionDataRepository;
        mBrandingDataRepository = brandingDataRepository;
        mRateAppInteractor = rateAppInteractor;
        mConfigRepository = configRepository;
    }

    public void onAttach() {
        getViewState().showOrderSummary();

        // If no user data is cached, the promo code step is skipped. getUserData is called a
        // second time to read the code.
        if(mSessionDataRepository.getUserData() != null) {
            getViewState().showPromoCode(mSessionDataRepository.getUserData().promoCode);
        }

        BrandingInfo brandingInfo = mBrandingDataRepository.getCachedBrandingInfo();

        // Branding is applied only if it is already cached; otherwise the view keeps its own
        // appearance.
        if(brandingInfo != null) {
            getViewState().setupBrandingData(brandingInfo);
        }
    }

    public void onCloseReportClick() {
        // When the interactor says to ask for a rating, the dialog is shown and the screen is not
        // closed on this path.
        if (mRateAppInteractor.isNeedToAskRateApp()) {
            getViewState().showRateAppDialog();
        } else {
            getViewState().close();
        }
    }

    public BrandingInfo getBranding() {

        return mBrandingDataRepository.getCachedBrandingInfo();
    }

    public UserData getUserData() {
        return mSessionDataRepository.getUserData();
    }

    public ConfigRepository getConfigRepository() {
        return mConfigRepository;
    }
}
