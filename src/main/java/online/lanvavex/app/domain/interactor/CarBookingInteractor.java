/*
 * Sends car rental actions (booking, starting, parking, honking, finishing, refuelling and
 * inspecting) to the backend, and turns each reply into a call on the caller's callback; every
 * action except inspection also sends the current location. Except for refuelling, a reply with
 * isSuccess set replaces the stored session with a logged-in session holding the reply's user
 * data. Starting a rent, inspecting and finishing also update the stored car Bluetooth settings.
 * Five methods report failures the same way: 1 when the backend answered with isSuccess false,
 * plus its user message, 2 when the backend error type is 0, and 0 for any other type. Refuelling
 * and inspection pass the backend type through instead.
 */
package online.lanvavex.app.domain.interactor;

import android.net.Uri;

import java.util.List;

import online.lanvavex.app.DataModels.CarBookingResponseData;
import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.GalleryImage;
import online.lanvavex.app.DataModels.RefuelingInfo;
import online.lanvavex.app.DataModels.RentReport;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public class CarBookingInteractor {

	private SessionRepository mSessionDataRepository;
	RestApi mBackendService;
	private LocationService mLocationService;
	UserSettingsRepository mUserSettingsRepository;

	public CarBookingInteractor(
			SessionRepository sessionRepository,
			RestApi restApi,
			LocationService locationService,
			UserSettingsRepository userSettingsRepository
	) {
		mSessionDataRepository = sessionRepository;
		mBackendService = restApi;
		mLocationService = locationService;
		mUserSettingsRepository = userSettingsRepository;
	}

	public void bookCar(
			String carId,
			String approximateTime,
			String code,
			String tariffId,
			CarBookingCallback carBookingCallback,
			AttachBankCardCallback attachBankCardCallBack
	) {
		// A reply has three outcomes: success; a payment URL, which means a card must be attached
		// and goes to attachBankCardCallBack with the user message while carBookingCallback is not
		// called; or failure type 1.
		mBackendService.bookCar(carId, approximateTime, code, mLocationService.getLocation(), tariffId, new RestApi.ResponseCallback<CarBookingResponseData>() {
			@Override
			public void onSuccess(CarBookingResponseData response) {
				if (response.isSuccess) {
					updateSessionData(response);
					mSessionDataRepository.setIsNeedToShowNegativeBalanceWarning();

					// A rate pack id is reported only when the user, the ticket and a non-empty id
					// are all present; otherwise the no-argument onSuccess runs.
					if (response.mUserData != null && response.mUserData.carTicket != null && !response.mUserData.carTicket.getRatePackId().isEmpty()) {
						carBookingCallback.onSuccess(response.mUserData.carTicket.getRatePackId());
					} else {
						carBookingCallback.onSuccess();
					}
				} else if (response.paymentUrl != null && !response.paymentUrl.isEmpty()) {
					attachBankCardCallBack.onUriReceived(response.userMessage, response.paymentUrl);
				} else {
					carBookingCallback.onFail(1, response.userMessage);
				}
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				// For example, backend type 0 with message m becomes onFail(2, m), and type 1
				// becomes onFail(0, m).
				if (errorType == 0)
					carBookingCallback.onFail(2, errorMessage);
				else
					carBookingCallback.onFail(0, errorMessage);
			}
		});
	}

	public void startRent(String code, CarCondition carCondition, List<Uri> images, CarBookingCallback startRentCallback) {
		mBackendService.startRent(code, carCondition, images, mLocationService.getLocation(), new RestApi.ResponseCallback<CarBookingResponseData>() {
			@Override
			public void onSuccess(CarBookingResponseData response) {
				if (response.isSuccess) {
					updateSessionData(response);
					// Asked only after updateSessionData has stored the reply's user; when there
					// is no car, the Bluetooth settings are cleared to null.
					CarData carData = mSessionDataRepository.car();
					if (carData != null) {
						mUserSettingsRepository.setCarBluetoothSettings(carData.mCarBluetoothSettings);
					} else {
						mUserSettingsRepository.setCarBluetoothSettings(null);
					}
					startRentCallback.onSuccess();
				} else {
					startRentCallback.onFail(1, response.userMessage);
				}
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				if (errorType == 0)
					startRentCallback.onFail(2, errorMessage);
				else
					startRentCallback.onFail(0, errorMessage);
			}
		});
	}

	public void park(CarBookingCallback parkCallback) {
		mBackendService.park(mLocationService.getLocation(), new RestApi.ResponseCallback<CarBookingResponseData>() {
			@Override
			public void onSuccess(CarBookingResponseData response) {
				if (response.isSuccess) {
					updateSessionData(response);

					// Uses the same rate pack rule as bookCar, but expects mUserData to be present
					// whenever isSuccess is set.
					if (response.mUserData.carTicket != null && !response.mUserData.carTicket.getRatePackId().isEmpty()) {
						parkCallback.onSuccess(response.mUserData.carTicket.getRatePackId());
					} else {
						parkCallback.onSuccess();
					}
				} else {
					parkCallback.onFail(1, response.userMessage);
				}
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				if (errorType == 0)
					parkCallback.onFail(2, errorMessage);
				else
					parkCallback.onFail(0, errorMessage);
			}
		});
	}

	public void horn(CarBookingCallback hornCallback) {
		mBackendService.horn(mLocationService.getLocation(), new RestApi.ResponseCallback<CarBookingResponseData>() {
			@Override
			public void onSuccess(CarBookingResponseData response) {
				if (response.isSuccess) {
					// Only the session is updated; there is no Bluetooth or rate pack handling.
					updateSessionData(response);
					hornCallback.onSuccess();
				} else {
					hornCallback.onFail(1, response.userMessage);
				}
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				if (errorType == 0)
					hornCallback.onFail(2, errorMessage);
				else
					hornCallback.onFail(0, errorMessage);
			}
		});
	}

	public void finishRent(CarCondition carCondition, FinishRentCallback finishRentCallback, List<Uri> carImages) {
		mBackendService.finishRent(carCondition, mLocationService.getLocation(), new RestApi.ResponseCallback<CarBookingResponseData>() {
			@Override
			public void onSuccess(CarBookingResponseData response) {
				if (response.isSuccess) {
					updateSessionData(response);
					// The rent is over, so the stored Bluetooth settings are cleared before the
					// report goes to the caller.
					mUserSettingsRepository.setCarBluetoothSettings(null);
					finishRentCallback.onSuccess(response.mRentReport);
				} else {
					finishRentCallback.onFail(1, response.userMessage);
				}
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				if (errorType == 0)
					finishRentCallback.onFail(2, errorMessage);
				else
					finishRentCallback.onFail(0, errorMessage);
			}
		}, carImages);
	}

	public void startRefueling(StartRefuelingCallback startRefuelingCallback) {
		// The reply is passed on with no isSuccess check and no session update, and errors keep
		// their backend type.
		mBackendService.startRefueling(mLocationService.getLocation(), new RestApi.ResponseCallback<RefuelingInfo>() {
			@Override
			public void onSuccess(RefuelingInfo refuelingInfo) {
				startRefuelingCallback.onSuccess(refuelingInfo);
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				startRefuelingCallback.onFail(errorType, errorMessage);
			}
		});
	}

	private void updateSessionData(CarBookingResponseData response) {
		// A new SessionData is built rather than the current one edited, so fields other than
		// isLoggedIn and user hold whatever a fresh SessionData holds.
		SessionData sessionData = new SessionData();
		sessionData.isLoggedIn = true;
		sessionData.user = response.mUserData;

		mSessionDataRepository.setSessionData(sessionData);
	}

	public void inspect(InspectCallback inspectCallback) {
		// The location goes after the callback here. On success, the Bluetooth settings follow the
		// stored car as in startRent, and the gallery images are returned.
		mBackendService.inspect(new RestApi.ResponseCallback<CarBookingResponseData>() {
			@Override
			public void onSuccess(CarBookingResponseData response) {
				if (response.isSuccess) {
					updateSessionData(response);
					CarData carData = mSessionDataRepository.car();
					if (carData != null) {
						mUserSettingsRepository.setCarBluetoothSettings(carData.mCarBluetoothSettings);
					} else {
						mUserSettingsRepository.setCarBluetoothSettings(null);
					}

					inspectCallback.onSuccess(response.galleryImages);
				} else {
					inspectCallback.onFail(1, response.userMessage);
				}
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				// The error type is passed through unchanged, so a backend 0 is not turned into 2
				// here.
				inspectCallback.onFail(errorType, errorMessage);
			}
		}, mLocationService.getLocation());
	}

	/**
	 * onSuccess(String) is used only when bookCar or park receives a non-empty rate pack id; every
	 * other success uses the no-argument form.
	 */
	public interface CarBookingCallback {
		void onSuccess();

		void onSuccess(String ratePackId);

		void onFail(int errorType, String errorMessage);
	}

	/**
	 * Used only by bookCar, when an unsuccessful reply carries a non-empty payment URL.
	 */
	public interface AttachBankCardCallback {
		void onUriReceived(String userMessage, String url);
	}

	public interface FinishRentCallback {
		void onSuccess(RentReport rentReport);

		void onFail(int errorType, String errorMessage);
	}

	public interface InspectCallback {
		void onSuccess(List<GalleryImage> images);

		void onFail(int errorType, String errorMessage);
	}

	public interface StartRefuelingCallback {
		void onSuccess(RefuelingInfo refuelingInfo);

		void onFail(int errorType, String errorMessage);
	}
}
