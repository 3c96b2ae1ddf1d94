/*
 * Reads the device's last known location from LocationManager without waiting for a new fix. It
 * tries the GPS provider, then network, then passive, and drops readings that are too old. A
 * private listener passes one location update to a delegate and then unregisters itself.
 */
package online.lanvavex.app.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import online.lanvavex.app.DataModels.Coordinates;

public class LocationServiceImpl implements LocationService {
    private final Context mContext;
    private LocationManager mLocationManager;
    private LocationServiceDelegate delegate = null;

    public LocationServiceImpl(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Coordinates getLocation() {
        // Either permission is enough to go on; the GPS branch below also needs fine permission.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = null;

        // The GPS provider only has to exist on the device; whether it is enabled is not checked,
        // unlike the passive provider below.
        if (mLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                // Age is in whole minutes after integer division: a fix 5 minutes 59 seconds old
                // gives 5 and is kept, while 6 minutes or more is dropped.
                long diff = (System.currentTimeMillis() - location.getTime()) / (60 * 1000);
                if (diff > 5) {
                    location = null;
                }
            }
        }

        boolean wifiOrNetworkEnabled = mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
        if (location == null && wifiOrNetworkEnabled) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                long diff = (System.currentTimeMillis() - location.getTime()) / (60 * 1000);
                // Network fixes are accepted up to 60 whole minutes old, a looser limit than the 5
                // minutes allowed for GPS.
                if (diff > 60) {
                    location = null;
                }
            }
        }

        // The passive fallback has no age limit, so it can return an arbitrarily old location.
        if (location == null && mLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            location = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        Coordinates coordinates = new Coordinates();
        if (location != null) {
            coordinates.mLatitude = location.getLatitude();
            coordinates.mLongitude = location.getLongitude();
        }

        // A result with both coordinates equal to 0 is returned as null; when no location was
        // found, the fields keep whatever the Coordinates constructor set.
        return (coordinates.mLatitude == 0 && coordinates.mLongitude == 0) ? null : coordinates;
    }

    /**
     * Handles one update: passes the location to the delegate, then removes itself, so later fixes
     * are not delivered unless it is registered again.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            delegate.updateWithCoordinate(location);
            mLocationManager.removeUpdates(mLocationListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };

    public interface LocationServiceDelegate {
        public void updateWithCoordinate(Location coordinate);
    }
}
