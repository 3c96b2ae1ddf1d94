/*
 * Maps one fuel station JSON object onto plain fields, trying capitalized keys first and
 * lower-camel keys as fallback. Returns null for a null object.
 */
package online.lanvavex.app.DataModels;

import org.json.JSONObject;

public class FuelStationData {
    public String id = "";
    public String name = "";
    public String address = "";
    public double lat;
    public double lon;
    public String url = "";
    public String provider = "";

    public static FuelStationData Map(JSONObject obj) {
        if (obj == null) return null;
        String id = obj.optString("Id", obj.optString("id"));
        String name = obj.optString("Name", obj.optString("name"));
        String address = obj.optString("Address", obj.optString("address"));
        // Missing coordinates become latitude -90 and longitude 0, and missing text fields become
        // empty strings.
        double lat = obj.optDouble("Lat", obj.optDouble("lat", -90));
        double lon = obj.optDouble("Lon", obj.optDouble("lon", 0));
        String url = obj.optString("Url", obj.optString("url"));
        String provider = obj.optString("Provider", obj.optString("provider"));
        FuelStationData m = new FuelStationData();
        m.id = id;
        m.name = name;
        m.address = address;
        m.lat = lat;
        m.lon = lon;
        m.url = url;
        m.provider = provider;
        return m;
    }
}
