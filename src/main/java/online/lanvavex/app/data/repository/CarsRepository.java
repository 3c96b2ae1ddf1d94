package online.lanvavex.app.data.repository;

import java.util.List;

import online.lanvavex.app.DataModels.CarData;

public interface CarsRepository {

    void getCars(Specification specification, Callback callback);

    interface Callback {
        void onSuccess(List<CarData> cars);

        void onDataNotAvailable();
    }

    class Specification {

        // Cars with less fuel, in percent, are left out; 0 keeps every car.
        public int mMinFuel = 0;

    }
}
