/*
 * Passes the fuel station list from RestApi straight to the caller's callback, with no caching or
 * filtering. On failure the HTTP code and error text are dropped, and the caller only receives
 * onDataNotAvailable.
 */
package online.lanvavex.app.data.repository;

import java.util.List;

import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.data.net.RestApi;

public class FuelStationRepositoryImpl implements FuelStationRepository {

    RestApi mBackendService;
    List<CarData> mCachedCars = null;

    public FuelStationRepositoryImpl(RestApi backendService) {
        mBackendService = backendService;
    }

    @Override
    public void getFuelstation(Callback fuelCallback) {
      mBackendService.getFuelstation(new RestApi.ResponseCallback<List<FuelStationData>>() {
          @Override
          public void onSuccess(List<FuelStationData> data) {
              fuelCallback.onSuccess(data);
          }

          @Override
          public void onDataNotAvailable(int httpCode, String error) {
              fuelCallback.onDataNotAvailable();
          }
      });
    }
}
