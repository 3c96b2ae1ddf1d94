/*
 * Builds a Place from a JSON object with capitalized keys. It scales the raw coordinates and
 * resolves the type. An unknown type is logged to analytics instead of failing the mapping.
 */
package online.lanvavex.app.DataModels;

import online.lanvavex.app.presentation.di.Injector;

import org.json.JSONObject;

public class PlaceMapper {

    public static Place fromJson(JSONObject json) {
        Place place = new Place();

        place.mId = json.optString("Id");
        place.mAddress = json.optString("Address");
        place.mDescription = json.optString("Description");
        place.mName = json.optString("Name");

        try {
            // Raw coordinates are divided by 600000. For example, 33600000 becomes 56.0. The
            // coordinates are set before the type lookup, so they survive a bad type.
            place.mLon = json.optDouble("Lon") / 600000D;
            place.mLat = json.optDouble("Lat") / 600000D;

            // valueOf is case-sensitive and throws IllegalArgumentException for any text that is
            // not a constant name. The catch then leaves mType as Unknown.
            place.mType = Place.PlaceType.valueOf(json.optString("Type"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            String msg = "Unexpected place type: " + json.optString("Type");
            Injector.getInstance().provideApplicationComponent().getAnalyticAggregator().logException(e, msg);

        }

        return place;
    }
}
