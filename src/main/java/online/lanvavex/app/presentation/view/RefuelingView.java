/*
 * Declares the refueling screen's calls: alerts, the open/close button, refueling info, errors,
 * loading state and exit. RefuelingView$$State queues them.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;

import online.lanvavex.app.DataModels.RefuelingInfo;

public interface RefuelingView extends MvpView{
    void showAlert(int messageCode, int alertType);

    void showAlert(String message);

    void setupOpenCloseButton(int close);

    void isShowRefueling(RefuelingInfo refuelingInfo);

    void showRefuelingError(String message);

    void showLoading(boolean isNeedShow);

    void exitRefueling();
}
