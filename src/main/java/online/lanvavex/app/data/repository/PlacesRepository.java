/*
 * Declares the places lookup: a Specification holding the place types to keep, and a callback that
 * receives the matching places or a no-data signal.
 */
package online.lanvavex.app.data.repository;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.Place;

public interface PlacesRepository {


    void getPlaces(Specification specification, Callback placesCallback);

    interface Callback {
        void onSuccess(List<Place> searchPlacesResponse);

        void onDataNotAvailable();
    }

    class Specification {

        public List<Place.PlaceType> mPlaceTypeFilter = new ArrayList<>();

    }

}
