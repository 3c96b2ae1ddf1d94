/*
 * Declares what the voucher screen must do: fill the code, show loading, results and errors, and
 * log activation.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;

import online.lanvavex.app.DataModels.VoucherActivationResult;

public interface VoucherView extends MvpView {
    void fillVoucherValue(String voucherValue);
    void showResult(VoucherActivationResult voucherActivationresult);
    void showError(String message);
    void showInvalidVoucherInputError();
    void showLoading(boolean isNeedShow);
    void logActivate();
}
