/*
 * A map place with coordinates, id, address, description, name and type. The protected constructor
 * limits creation to this package and to subclasses.
 */
package online.lanvavex.app.DataModels;

public class Place {

    public enum PlaceType {
        Parking,
        Refueling,
        Hotel,
        Attraction,
        Location,
        Unknown
    }

    public double mLat;

    public double mLon;

    public String mId = "";

    public String mAddress = "";

    public String mDescription = "";

    public String mName = "";

    /**
     * The type stays Unknown unless the mapper finds an exact match for the JSON value.
     */
    public PlaceType mType = PlaceType.Unknown;

    protected Place() {

    }
}
