/*
 * Drives the refueling screen. When the first view attaches, it asks the interactor to start
 * refueling and shows either the returned refueling info or an error, and it sets the open/close
 * button from the session's order state. A click on that button switches the rental between the
 * "Drive" and "Park" order states through the interactor. Each of those paths hides the loading
 * indicator and resets the button when its callback fires. Every view call goes through
 * getViewState(), so commands issued while no view is attached are kept and replayed on attach.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.RefuelingInfo;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.CarBookingInteractor;
import online.lanvavex.app.presentation.view.RefuelingView;

public class RefuelingPresenter extends MvpPresenter<RefuelingView> {
    SessionRepository mSessionRepository;
    private CarBookingInteractor mCarBookingInteractor;
    BrandingDataRepository mBrandingDataRepository;


    public RefuelingPresenter(SessionRepository sessionRepository,
                              BrandingDataRepository brandingDataRepository,
                              CarBookingInteractor carBookingInteractor) {
        this.mCarBookingInteractor = carBookingInteractor;
        this.mSessionRepository = sessionRepository;
        this.mBrandingDataRepository = brandingDataRepository;
    }

    /**
     * Returns whatever branding info the repository has cached; this method makes no request of
     * its own.
     */
    public BrandingInfo getBrandingInfo() {
        return mBrandingDataRepository.getCachedBrandingInfo();
    }

    /**
     * Runs once per presenter rather than on every re-attach, so refueling is started only once
     * even if the screen is recreated.
     */
    @Override
    protected void onFirstViewAttach() {
        getViewState().showLoading(true);
        mCarBookingInteractor.startRefueling(new CarBookingInteractor.StartRefuelingCallback() {
            @Override
            public void onSuccess(RefuelingInfo refuelingInfo) {
                getViewState().showLoading(false);
                getViewState().isShowRefueling(refuelingInfo);
            }

            @Override
            public void onFail(int failReason, String errMsg) {
                getViewState().showLoading(false);
                getViewState().showRefuelingError(errMsg);
            }
        });
        // The button mode does not depend on the refueling outcome: order state "Drive" maps to 1
        // and any other state maps to 0.
        if (mSessionRepository.getOrderState().equals("Drive")) {
            getViewState().setupOpenCloseButton(1);
        } else {
            getViewState().setupOpenCloseButton(0);
        }

    }

    /**
     * Reads the order state at click time: "Drive" parks the car, "Park" resumes the rent, and any
     * other state closes the screen. The loading indicator shown here is hidden in every branch,
     * either at once or in the callback.
     */
    public void onOpenCloseClick() {
        getViewState().showLoading(true);
        switch (mSessionRepository.getOrderState()) {
            case "Drive":
                mCarBookingInteractor.park(new CarBookingInteractor.CarBookingCallback() {
                    @Override
                    public void onSuccess() {
                        getViewState().showLoading(false);
                        // After a successful park the button switches to mode 0, the same mode
                        // used for a non-"Drive" state at attach.
                        getViewState().setupOpenCloseButton(0);
                        getViewState().showAlert(2, 1);
                    }

                    @Override
                    public void onFail(int failReason, String errMsg) {
                        getViewState().showLoading(false);
                        // On failure the button keeps mode 1, matching the unchanged "Drive"
                        // state.
                        getViewState().setupOpenCloseButton(1);
                        // Reasons 1 and 2 show the message text carried by the failure; every
                        // other reason shows a fixed alert instead.
                        switch (failReason) {
                            case 1:
                            case 2:
                                getViewState().showAlert(errMsg);
                                break;
                            default:
                                getViewState().showAlert(3, 0);
                        }
                    }

                    // The message variant of success is handled exactly like the plain one, and
                    // the message itself is dropped.
                    @Override
                    public void onSuccess(String msg) {
                        onSuccess();
                    }
                });
                break;
            case "Park":
                // Passes null for the first three arguments; only the callback is supplied.
                mCarBookingInteractor.startRent(null, null, null, new CarBookingInteractor.CarBookingCallback() {
                    @Override
                    public void onSuccess() {
                        getViewState().showLoading(false);
                        getViewState().setupOpenCloseButton(1);
                        getViewState().showAlert(1, 1);
                    }

                    @Override
                    public void onFail(int failReason, String errMsg) {
                        getViewState().showLoading(false);
                        // Failure leaves the button at mode 0, as for the unchanged "Park" state.
                        getViewState().setupOpenCloseButton(0);
                        switch (failReason) {
                            case 1:
                            case 2:
                                getViewState().showAlert(errMsg);
                                break;
                            default:
                                getViewState().showAlert(0, 0);
                        }
                    }

                    @Override
                    public void onSuccess(String msg) {
                        onSuccess();
                    }
                });
                break;
            // For an unexpected order state, no interactor call is made: loading stops, an alert
            // is shown and the screen is closed.
            default:
                getViewState().showLoading(false);
                getViewState().showAlert(4, 1);
                getViewState().exitRefueling();
                break;

        }
    }

    /**
     * Closes the screen with no interactor call; nothing here cancels a request that is still in
     * flight.
     */
    public void onExitClick() {
        getViewState().exitRefueling();
    }
}
