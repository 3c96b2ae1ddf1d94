/*
 * Loads places from RestApi once and serves later requests from the cached list. The type filter
 * from each Specification is applied on every call. A failed load leaves the cache null, so the
 * next call tries the backend again.
 */
package online.lanvavex.app.data.repository;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.data.net.RestApi;

public class PlacesRepositoryImpl implements PlacesRepository {

    RestApi mBackendService;
    List<Place> mCachedPlaces = null;

    public PlacesRepositoryImpl(RestApi backendService) {
        mBackendService = backendService;
    }

    @Override
    public void getPlaces(final Specification specification, final Callback callback) {


        // Only a successful response fills the cache. Calls made while the first request is still
        // pending each start their own request.
        if (mCachedPlaces == null) {
            mBackendService.getPlaces(new RestApi.ResponseCallback<List<Place>>() {
                @Override
                public void onSuccess(List<Place> data) {
                    mCachedPlaces = data;
                    callback.onSuccess(filterPlaces(specification, mCachedPlaces));
                }

                @Override
                public void onDataNotAvailable(int httpCode, String error) {
                    callback.onDataNotAvailable();
                }
            });

        } else {
            callback.onSuccess(filterPlaces(specification, mCachedPlaces));
        }

    }

    private List<Place> filterPlaces(Specification specification, List<Place> places) {

        // An empty filter returns the cached list object itself. Otherwise a new list keeps only
        // the places whose mType appears in the filter.
        if (specification.mPlaceTypeFilter.isEmpty()) {
            return places;
        }

        List<Place> filteredPlaces = new ArrayList<>();
        for (Place place : places) {
            if (specification.mPlaceTypeFilter.contains(place.mType)) {
                filteredPlaces.add(place);
            }
        }
        return filteredPlaces;
    }
}
