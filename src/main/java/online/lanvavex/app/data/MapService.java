/*
 * Fetches map data asynchronously: a route image for an order as bytes, and a route between two
 * points, each answered through Callback.
 */
package online.lanvavex.app.data;

import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.widgets.map.model.Route;

public interface MapService {
    void getOrderRouteMapImage(OrderDetails orderDetails, Callback<byte[]> callback);

    void getRoute(Coordinates origin, Coordinates destination, Callback<Route> callback);

    interface Callback<T> {
        void onSuccess(T result);

        void onDataNotAvailable();
    }
}
