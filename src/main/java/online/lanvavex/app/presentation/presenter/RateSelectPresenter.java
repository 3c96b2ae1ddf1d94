/*
 * Runs rate selection. On first attach it first pushes the act-signed flag so the view enables or
 * disables selection, then requests the available rates from the backend and shows them or reports
 * a loading error. Toggling the act-signed flag re-enables or disables selection, and getBranding
 * exposes the cached branding.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.AvailableRates;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.BrandingDataRepository;

public class RateSelectPresenter extends MvpPresenter<RateSelectView> {

    private final RestApi mBackendService;
    private BrandingDataRepository mBrandingDataRepository;

    /**
     * Starts as true, so selection is enabled before any toggle.
     */
    private boolean mIsActSigned = true;

    RateSelectPresenter(RestApi backendService, BrandingDataRepository brandingDataRepository) {
        mBackendService = backendService;
        mBrandingDataRepository = brandingDataRepository;
    }

    @Override
    protected void onFirstViewAttach() {
        // Sent before the rates request, so the enable state is set even if loading fails.
        getViewState().enableRatesSelection(mIsActSigned);

        mBackendService.getRates(new RestApi.ResponseCallback<AvailableRates>() {
            @Override
            public void onSuccess(AvailableRates rates) {
                getViewState().showRates(rates);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage) {
                getViewState().onRatesLoadingError();
            }
        });
    }

    public void onActSignChange(boolean isActSigned) {
        // Stored so the value survives in the presenter, and pushed straight to the view.
        mIsActSigned = isActSigned;
        getViewState().enableRatesSelection(mIsActSigned);
    }

    public BrandingInfo getBranding() {
        // Returns the cache directly, which can be null.
        return mBrandingDataRepository.getCachedBrandingInfo();
    }
}
