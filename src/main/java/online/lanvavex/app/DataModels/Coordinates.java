/*
 * Mutable latitude and longitude pair. The no-argument constructor leaves both at 0.
 */
package online.lanvavex.app.DataModels;

public class Coordinates {
    public double mLatitude;
    public double mLongitude;

    public Coordinates() {
    }

    public Coordinates(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }
}
