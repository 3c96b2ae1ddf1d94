/*
 * Fetches the car list from RestApi, keeps the latest copy in a field and gives the caller a list
 * filtered by the Specification's minimum fuel level. A flag blocks a second fetch while one is in
 * flight. The overlapping call is answered at once with onDataNotAvailable, and the flag is
 * cleared on both outcomes of the running request.
 */
package online.lanvavex.app.data.repository;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.data.net.RestApi;

public class CarsRepositoryImpl implements CarsRepository {

    private RestApi mBackendService;
    private List<CarData> mCachedCars = null;
    private boolean downloading = false;

    public CarsRepositoryImpl(RestApi backendService) {
        mBackendService = backendService;
    }

    @Override
    public void getCars(final Specification specification, final Callback callback) {

        if (downloading) {
            callback.onDataNotAvailable();
            return;
        }
        downloading = true;
        mBackendService.getCars(new RestApi.ResponseCallback<List<CarData>>() {
            @Override
            public void onSuccess(List<CarData> data) {
                // Cleared before the callback runs, so a caller that starts a new fetch from
                // inside onSuccess is not turned away.
                downloading = false;
                mCachedCars = data;
                callback.onSuccess(filterCars(specification, mCachedCars));
            }

            @Override
            public void onDataNotAvailable(int httpCode, String error) {
                downloading = false;
                callback.onDataNotAvailable();
            }
        });
    }

    private List<CarData> filterCars(Specification specification, List<CarData> cars) {
        // A minimum of 0 turns filtering off and returns the same list object that was cached.
        if (specification.mMinFuel == 0) {
            return cars;
        }
        List<CarData> filteredCars = new ArrayList<>();
        for (CarData carData : cars) {
            // A car whose fuelPercentage does not parse as an integer, including null, is kept
            // rather than dropped. With mMinFuel 30, for example, "45" is kept, "20" is dropped
            // and a non-numeric value is kept.
            try {
                if (Integer.parseInt(carData.fuelPercentage) >= specification.mMinFuel) {
                    filteredCars.add(carData);
                }
            } catch (NumberFormatException e) {
            filteredCars.add(carData);
            }
        }
        return filteredCars;
    }
}
