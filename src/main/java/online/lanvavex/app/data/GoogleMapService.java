/*
 * Calls the Google Directions and Static Maps web services over OkHttp to build an order's route
 * image and to find walking routes between two points. Each request runs inside
 * NetworkExecutor.execute, and its outcome goes back through postOnUi as onSuccess or
 * onDataNotAvailable. For the image, OrderRoute splits the order's events into start, intermediate
 * and finish events. Directions turns the intermediates into an encoded route polyline, and Static
 * Maps then draws that polyline with three marker sets. Failures are reported through the shared
 * AnalyticAggregator.
 */
package online.lanvavex.app.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.Utils;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.widgets.map.model.Route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.matreshcar.app.R;

public class GoogleMapService implements MapService {
    private OkHttpClient mOkHttpClient;
    private Context mContext;
    private NetworkExecutor mNetworkExecutor;
    /**
     * Receives IO and JSON failures from both request paths; socket timeouts in getOrderRoute are
     * only logged locally.
     */
    private final AnalyticAggregator mAnalyticAggregator;

    public GoogleMapService(Context context, NetworkExecutor networkExecutor, AnalyticAggregator aggregator) {
        mContext = context;
        mNetworkExecutor = networkExecutor;
        mOkHttpClient = new OkHttpClient.Builder().build();
        mAnalyticAggregator = aggregator;
    }

    /**
     * Builds a static image of an order's route and delivers its bytes on the UI thread, or
     * onDataNotAvailable if either the route or the image could not be fetched.
     */
    @Override
    public void getOrderRouteMapImage(final OrderDetails orderDetails, final Callback<byte[]> callback) {
        mNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OrderRoute orderRoute = new OrderRoute(orderDetails.events);
                String routeString = getOrderRoute(orderRoute);

                // Without a route polyline there is nothing to draw, so the Static Maps request is
                // skipped.
                if (routeString == null) {
                    mNetworkExecutor.postOnUi(callback::onDataNotAvailable);
                    return;
                }

                // The marker sets are labelled S, P and F; size and color are passed as null, so
                // each string is only a label followed by coordinates.
                OrderDetails.Event[] bookEvents = new OrderDetails.Event[]{orderRoute.bookEvent};
                String begin = constructMarkersParametersFromEvents(null, null, "S", bookEvents);
                String path = constructMarkersParametersFromEvents(null, null, "P", orderRoute.routeEvents.toArray(new OrderDetails.Event[0]));
                String end = constructMarkersParametersFromEvents(null, null, "F", new OrderDetails.Event[]{orderRoute.finishRentEvent});

                // Requests a fixed 640x580 image in the device language; the three markers
                // parameters are added in finish, intermediate, start order.
                HttpUrl.Builder urlBuilder = HttpUrl.parse("https://maps.googleapis.com/maps/api/staticmap").newBuilder();
                urlBuilder.addQueryParameter("size", "640x580");
                urlBuilder.addQueryParameter("language", Locale.getDefault().getLanguage());
                // Uri.encode escapes the polyline characters once, and addEncodedQueryParameter
                // stops OkHttp from encoding them a second time.
                urlBuilder.addEncodedQueryParameter("path", "enc:" + Uri.encode(routeString));
                urlBuilder.addEncodedQueryParameter("markers", Uri.encode(end));
                urlBuilder.addEncodedQueryParameter("markers", Uri.encode(path));
                urlBuilder.addEncodedQueryParameter("markers", Uri.encode(begin));
                // The key is read from string resources, while getRoute uses a constant from
                // Utils.
                urlBuilder.addQueryParameter("key", mContext.getString(R.string.google_api_key));

                String url = urlBuilder.build().toString();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                byte[] response = null;
                try {
                    Response responseOkHttp = mOkHttpClient.newCall(request).execute();
                    // A non-2xx response leaves response null and ends in onDataNotAvailable; the
                    // body is read fully before close().
                    if (responseOkHttp != null && responseOkHttp.isSuccessful()) {
                        response = responseOkHttp.body().bytes();
                    }
                    if (responseOkHttp != null) {
                        responseOkHttp.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mAnalyticAggregator.logException(e, "Error in static mapFromJson response");
                }

                byte[] finalResponse = response;
                final byte[] imageBytes = finalResponse;
                mNetworkExecutor.postOnUi(() -> {
                    // An empty body is treated as a failure, so onSuccess only receives at least
                    // one byte.
                    if (imageBytes != null && imageBytes.length > 0) {
                        callback.onSuccess(finalResponse);
                    } else {
                        Log.w("lanvavex", "getOrderRouteMapImage() failed");
                        callback.onDataNotAvailable();
                    }
                });
            }

            // Builds one Static Maps markers value: optional size, color and a single-character
            // label, then each event as lat,lon, all joined by |. For label S and one event at
            // 10.5,20.25 the result is label:S|10.5,20.25. An empty array returns an empty string
            // even when style values are given, and a label longer than one character is dropped.
            private String constructMarkersParametersFromEvents(String markerSize, String markerColor, String markerLabel, OrderDetails.Event[] events) {
                String markers = "";
                if (events.length == 0) {
                    return markers;
                }
                if (markerSize != null) {
                    markers = "size:" + markerSize;
                }
                if (markerColor != null && !markerColor.isEmpty()) {
                    if (!markers.isEmpty()) {
                        markers += "|";
                    }
                    markers += "color:" + markerColor;
                }
                if (markerLabel != null && markerLabel.length() == 1) {
                    if (!markers.isEmpty()) {
                        markers += "|";
                    }
                    markers += "label:" + markerLabel;
                }

                // every marker location is separated by "|"
                for (int i = 0; i < events.length; i++) {
                    if (!markers.isEmpty()) {
                        markers += "|";
                    }
                    markers += events[i].lat + "," + events[i].lon;
                }
                return markers;
            }
        });
    }

    /**
     * Asks Directions for a route from the book event to the finish event through the intermediate
     * events. Returns the route's encoded overview polyline, or null on an HTTP, status or parsing
     * failure. The waypoints are packed with PolyUtil.encode into a single enc: value rather than
     * sent as separate coordinates.
     */
    private String getOrderRoute(OrderRoute orderRoute) {
        ArrayList<LatLng> waypoints = new ArrayList<>();

        for (OrderDetails.Event event : orderRoute.routeEvents) {
            waypoints.add(new LatLng(event.lat, event.lon));
        }

        String waypointsEncodedString = PolyUtil.encode(waypoints);
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://maps.googleapis.com/maps/api/directions/json").newBuilder();
        urlBuilder.addQueryParameter("origin", orderRoute.bookEvent.lat + "," + orderRoute.bookEvent.lon);
        urlBuilder.addQueryParameter("destination", orderRoute.finishRentEvent.lat + "," + orderRoute.finishRentEvent.lon);
        urlBuilder.addEncodedQueryParameter("waypoints", "enc:" + Uri.encode(waypointsEncodedString) + ":");

        String url = urlBuilder.build().toString();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        String encodedOrderRoute = null;

        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                // Only the first route is used; if points is absent, optString gives an empty
                // string rather than null, so the caller still goes on to request the image.
                if (json.optString("status").equals("OK")) {
                    JSONArray routesArray = json.optJSONArray("routes");
                    if (routesArray != null && routesArray.length() > 0) {
                        JSONObject routeObject = routesArray.optJSONObject(0);
                        if (routeObject != null) {
                            JSONObject overviewPolyline = routeObject.optJSONObject("overview_polyline");
                            if (overviewPolyline != null) {
                                encodedOrderRoute = overviewPolyline.optString("points");
                            }
                        }
                    }
                }
            }
            if (response != null) {
                response.close();
            }
        } catch (SocketTimeoutException e) {
            Log.e("asdf", "GoogleMapService.getOrderRoute", e);
        } catch (IOException | JSONException e) {
            mAnalyticAggregator.logException(e, null);
        }
        return encodedOrderRoute;
    }

    /**
     * Drops consecutive events that share the same coordinates and keeps the first of each run,
     * except that a run at the very end keeps its last event. With points A, B, B the result holds
     * A and the event at index 2; with A, A, B it holds the event at index 0 and B. A list of
     * exactly two events is copied unchanged, and an empty list gives an empty list.
     */
    private ArrayList<OrderDetails.Event> optimizeEvents(ArrayList<OrderDetails.Event> events) {
        ArrayList<OrderDetails.Event> optimizedEvents = new ArrayList<>();

        if (events.isEmpty()) {
            return optimizedEvents;
        }

        if (events.size() == 2) {
            optimizedEvents.addAll(events);
            return optimizedEvents;
        }

        LatLng lastEventLatLng = null;
        for (int i = 0; i < events.size(); i++) {
            LatLng eventLatLng = new LatLng(events.get(i).lat, events.get(i).lon);
            boolean equal = lastEventLatLng != null && lastEventLatLng.equals(eventLatLng);
            if (!equal) {
                optimizedEvents.add(events.get(i));
            } else if (i == events.size() - 1) {
                final boolean isEndEqualToBegin = lastEventLatLng.equals(eventLatLng);
                if (isEndEqualToBegin) {
                    optimizedEvents.remove(optimizedEvents.size() - 1);
                    optimizedEvents.add(events.get(i));
                } else {
                    optimizedEvents.add(events.get(i));
                }
            }
            lastEventLatLng = eventLatLng;
        }
        return optimizedEvents;
    }

    /**
     * Asks Directions for a walking route in the device language and delivers a Route on the UI
     * thread. Any exception thrown while building, sending or parsing the request reaches the
     * outer catch and ends in onDataNotAvailable.
     */
    @Override
    public void getRoute(final Coordinates origin, final Coordinates destination, final Callback<Route> callback) {
        mNetworkExecutor.execute(() -> {
            Route routePolyline = null;

            try {
                HttpUrl.Builder urlBuilder = HttpUrl.parse("https://maps.googleapis.com/maps/api/directions/json").newBuilder();
                urlBuilder.addQueryParameter("origin", origin.mLatitude + "," + origin.mLongitude);
                urlBuilder.addQueryParameter("destination", destination.mLatitude + "," + destination.mLongitude);
                urlBuilder.addQueryParameter("mode", "walking");
                urlBuilder.addQueryParameter("language", Locale.getDefault().getLanguage());
                urlBuilder.addQueryParameter("key", Utils.KEY_GOOGLE_MAPS);

                String url = urlBuilder.build().toString();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                Response response = mOkHttpClient.newCall(request).execute();

                if (response != null && response.isSuccessful()) {
                    JSONObject json = new JSONObject(response.body().string());
                    String status = json.optString("status");
                    // Once the status is OK a Route exists, so onSuccess is called even when no
                    // route, polyline or legs are found; that Route then has no coordinates and no
                    // walk time.
                    if ("OK".equals(status)) {
                        JSONArray routesArray = json.optJSONArray("routes");
                        routePolyline = new Route(new ArrayList<>());
                        if (routesArray != null && routesArray.length() > 0) {
                            JSONObject routeObject = routesArray.optJSONObject(0);
                            if (routeObject != null) {
                                JSONObject overviewPolyline = routeObject.optJSONObject("overview_polyline");
                                if (overviewPolyline != null) {
                                    String points = overviewPolyline.optString("points");
                                    if (TextUtils.isEmpty(points) == false) {
                                        List<LatLng> decodedPath = Utils.decodePoly(points);
                                        if (decodedPath != null) {
                                            for (LatLng latLng : decodedPath) {
                                                routePolyline.getRouteCoordinates().add(new Coordinates(latLng.latitude, latLng.longitude));
                                            }
                                            // The destination is appended after the decoded path,
                                            // so the line ends exactly at the requested
                                            // coordinates and not only where the polyline stops.
                                            routePolyline.getRouteCoordinates().add(new Coordinates(destination.mLatitude, destination.mLongitude));
                                        }
                                    } else {
                                        Log.e("lanvavex", "points string is empty");
                                    }
                                } else {
                                    Log.e("lanvavex", "overview_polyline == null");
                                }
                                // Leg durations are read even if the polyline was missing; missing
                                // or non-positive values are skipped, so a default of -1 never
                                // lowers the sum.
                                JSONArray legsArray = routeObject.optJSONArray("legs");
                                if (legsArray != null) {
                                    double duration = 0.0;
                                    for (int i = 0; i < legsArray.length(); i++) {
                                        JSONObject leg = legsArray.optJSONObject(i);
                                        JSONObject durationObject = leg.optJSONObject("duration");
                                        if (durationObject != null) {
                                            double value = durationObject.optDouble("value", -1);
                                            if (value > 0) {
                                                duration += value;
                                            }
                                        }
                                    }
                                    // Directions gives durations in seconds, so dividing by 60
                                    // gives minutes: legs of 90 and 150 seconds sum to 240, which
                                    // reaches formatTime as 4.0.
                                    if (duration > 0) {
                                        duration /= 60;
                                        routePolyline.setWalkTime(Utils.formatTime(mContext, duration));
                                    }
                                }
                            } else {
                                Log.e("lanvavex", "route == null");
                            }
                        } else {
                            Log.e("lanvavex", "Routes array is empty");
                        }
                    } else {
                        Log.e("lanvavex", "Routes returned '" + status + "'");
                    }
                }
                if (response != null) {
                    response.close();
                }
                final Route fRoutePolyline = routePolyline;

                mNetworkExecutor.postOnUi(() -> {
                    if(fRoutePolyline != null) {
                        callback.onSuccess(fRoutePolyline);
                    } else {
                        callback.onDataNotAvailable();
                    }
                });
            } catch (Exception e) {
                Log.e("lanvavex", e.getMessage());
                mNetworkExecutor.postOnUi(callback::onDataNotAvailable);
            }
        });
    }

    /**
     * Splits an order's events into the first event, the last event and the deduplicated events
     * between them. It needs at least one event, since get(0) throws on an empty list.
     * remove(Object) drops the first entry equal to each end event, so a single event ends up as
     * both ends and leaves the intermediate list empty.
     */
    private class OrderRoute {
        private final OrderDetails.Event bookEvent;
        private final OrderDetails.Event finishRentEvent;
        private ArrayList<OrderDetails.Event> routeEvents;

        OrderRoute(ArrayList<OrderDetails.Event> allEvents) {
            bookEvent = allEvents.get(0);
            finishRentEvent = allEvents.get(allEvents.size() - 1);
            routeEvents = optimizeEvents(allEvents);
            routeEvents.remove(bookEvent);
            routeEvents.remove(finishRentEvent);
        }
    }
}
