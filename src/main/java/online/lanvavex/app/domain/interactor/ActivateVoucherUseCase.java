/*
 * Activates a voucher code through the backend and reports the outcome through its own Callback,
 * using error type 0 for a code of the wrong length and types 1 and 2 for backend failures.
 */
package online.lanvavex.app.domain.interactor;

import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.DataModels.VoucherActivationResult;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;

public class ActivateVoucherUseCase {
	RestApi mBackendService;
	SessionRepository mSessionRepository;


	ActivateVoucherUseCase(RestApi mBackendService, SessionRepository mSessionRepository) {
		this.mBackendService = mBackendService;
		this.mSessionRepository = mSessionRepository;
	}

	public void execute(String voucherCode, Callback callback) {
		// Only nine-character codes are sent. For example, an eight-character code fails with type
		// 0 and a null message and makes no request, and a null code throws here.
		if(voucherCode.length() != 9) {
			callback.onFail(0, null);
			return;
		}

		mBackendService.activateVoucher(voucherCode, new RestApi.ResponseCallback<VoucherActivationResult>() {
			@Override
			public void onSuccess(VoucherActivationResult result) {
				// The refresh outcome is ignored: both handlers are empty, and callback.onSuccess
				// follows regardless of how the refresh ends.
				mSessionRepository.refreshUserData(new SessionRepository.RefreshCallback() {
					@Override
					public void onSuccess(SessionData sessionData) {
					}

					@Override
					public void onDataNotAvailable(Boolean needLogout) {
					}
				});
				callback.onSuccess(result);
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				// Backend type 0 maps to 2 and keeps its message; any other backend type maps to 1
				// with no message.
				if(errorType == 0) {
					callback.onFail(2, errorMessage);
				}
				else {
					callback.onFail(1, null);
				}
			}
		});
	}

	public interface Callback {
		void onSuccess(VoucherActivationResult result);

		void onFail(int errorType, String message);
	}
}
