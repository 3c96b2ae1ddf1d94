/*
 * Holds the voucher code the user types and refills the view with it on attach. On click it sends
 * the code to the activation use case, and it clears the code only after a successful activation.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.DataModels.VoucherActivationResult;
import online.lanvavex.app.domain.interactor.ActivateVoucherUseCase;
import online.lanvavex.app.presentation.view.VoucherView;

public class VoucherPresenter extends MvpPresenter<VoucherView> {
    /**
     * Starts empty and lives in the presenter, so the typed code survives recreation of the view.
     */
    String mVoucherCode = "";
    ActivateVoucherUseCase mActivateVoucherUseCase;

    VoucherPresenter(ActivateVoucherUseCase activateVoucherUseCase) {
        mActivateVoucherUseCase = activateVoucherUseCase;
    }

    /**
     * Pushes the stored code back into the input field; after a successful activation this refills
     * the field empty.
     */
    public void onAttach() {
        getViewState().fillVoucherValue(mVoucherCode);
    }

    public void onActivateVoucherClick() {
        getViewState().showLoading(true);
        mActivateVoucherUseCase.execute(mVoucherCode, new ActivateVoucherUseCase.Callback() {
            @Override
            public void onSuccess(VoucherActivationResult result) {
                getViewState().logActivate();
                getViewState().showLoading(false);
                mVoucherCode = "";
                getViewState().showResult(result);
            }

            @Override
            public void onFail(int reason, String errMsg) {
                getViewState().showLoading(false);
                // Reason 0 is shown as an invalid-input error. The code is kept on any failure, so
                // the user can correct it and retry.
                if (reason == 0) {
                    getViewState().showInvalidVoucherInputError();
                } else {
                    getViewState().showError(errMsg);
                }
            }
        });
    }

    public void onVoucherValueChanged(String s) {
        mVoucherCode = s;
    }
}
