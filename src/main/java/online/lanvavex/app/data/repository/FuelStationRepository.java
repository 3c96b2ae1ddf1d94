/*
 * Loads the fuel stations and reports either the list or a failure without detail through
 * Callback.
 */
package online.lanvavex.app.data.repository;

import java.util.List;

import online.lanvavex.app.DataModels.FuelStationData;

public interface FuelStationRepository {

    void getFuelstation(Callback fuelCallback);

    interface Callback {
        void onSuccess(List<FuelStationData> fuelStations);

        void onDataNotAvailable();
    }
}
