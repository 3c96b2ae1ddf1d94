/*
 * Maps one car JSON object into strings and numbers ready for display. Most fields try a
 * capitalized key first and fall back to a lower-camel key. Values are then normalized: names are
 * trimmed and capitalized, fuel values are cut at the decimal point, an explicit JSON null becomes
 * "-" or "", and a bluetooth object is handed to Gson.
 */
package online.lanvavex.app.DataModels;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class CarData {
    public String id = "";
    public String carsharing = "";
    public String brand = "";
    public String model = "";
    public double lat;
    public double lon;
    public String fuelPercentage = "";
    public String fuelDistance = "";
    public String run = "";
    public String regNumber = "";
    public double discount;
    public String color = "";
    public String transmissionType = "";
    public String parking = "";
    public String modelImageId = "";
    public String partnerName = "";
    public CarBluetoothSettings mCarBluetoothSettings;
    public boolean isChecked = true;
    public boolean isCharging = false;
    public int count = 0;

    /**
     * Returns null for a null object. Otherwise it always returns a CarData with every field set.
     */
    public static CarData Map(JSONObject obj) {
        if (obj == null) return null;
        String id = obj.optString("Id", obj.optString("id"));
        String model = obj.optString("Model", obj.optString("model")).trim();
        String brand = obj.optString("Brand", obj.optString("brand")).trim();

        // Capitalizes only the first letter, so "polo" becomes "Polo". An empty model stays empty.
        if (!TextUtils.isEmpty(model)) {
            model = model.substring(0, 1).toUpperCase() + model.substring(1);
        }
        String fuelPercentage;
        String tfuelPercentage = obj.optString("FuelLevel", obj.optString("fuelLevel"));
        // Only an explicit JSON null, which optString returns as the text "null", gives "-". A
        // missing key gives "", which roundString leaves empty.
        if (tfuelPercentage == null || tfuelPercentage.equals("null")) {
            fuelPercentage = "-";
        } else {
            fuelPercentage = roundString(tfuelPercentage);
        }

        String tfuelDistance = obj.optString("FuelDistance", obj.optString("fuelDistance"));
        String fuelDistance;
        if (tfuelDistance == null || tfuelDistance.equals("null"))
            fuelDistance = "-";
        else
            fuelDistance = roundString(tfuelDistance);

        if (!TextUtils.isEmpty(brand)) {
            brand = brand.substring(0, 1).toUpperCase() + brand.substring(1);
        }

        // A JSON null or an empty value both end up as "".
        String regNumber = obj.optString("RegNumber", obj.optString("regNumber"));
        if (regNumber == null || regNumber.equals("null") || regNumber.isEmpty())
            regNumber = "";

        String partnerName = obj.optString("PartnerName", obj.optString("partnerName"));
        if (partnerName == null || partnerName.equals("null") || partnerName.isEmpty())
            partnerName = "";

        String color = obj.optString("Color", obj.optString("color"));
        String transmissionType = obj.optString("TransmissionType", obj.optString("transmissionType"));
        // Missing coordinates default to latitude -90 and longitude 0.
        double lat = obj.optDouble("Lat", obj.optDouble("lat", -90));
        double lon = obj.optDouble("Lon", obj.optDouble("lon", 0));

        // Checks lower-case "run" before "Run", the reverse of the other fields. Only a positive
        // value is kept, as a double string: 12345 becomes "12345.0". Zero, negative or missing
        // values give "".
        double run1 = obj.optDouble("run", obj.optDouble("Run", -1));
        String run;
        if (run1 > 0) {
            run = String.valueOf(run1);
        } else {
            run = "";
        }
        double discount = obj.optDouble("Discount", obj.optDouble("discount", 0));
        boolean isCharging = obj.optBoolean("IsCharging", obj.optBoolean("isCharging", false));
        String modelImageId = obj.optString("ModelImageId", obj.optString("modelImageId"));
        CarData m = new CarData();
        m.model = model;
        m.brand = brand;
        // Always "lanvavex", whatever the JSON holds.
        m.carsharing = "lanvavex";
        m.lat = lat;
        m.lon = lon;
        m.fuelPercentage = fuelPercentage;
        m.fuelDistance = fuelDistance;
        m.regNumber = regNumber;
        m.run = run;
        m.color = color;
        m.discount = discount;
        m.id = id;
        // Reads only the lower-case parking key, with "" when missing.
        m.parking = obj.optString("parking", "");
        m.modelImageId = modelImageId;
        m.transmissionType = transmissionType;
        m.partnerName = partnerName;
        m.isCharging = isCharging;

        // Only an object value is converted. Gson reads its JSON text into CarBluetoothSettings.
        JSONObject jsonBluetooth = obj.optJSONObject("bluetooth");
        if (jsonBluetooth != null) {
            Gson gson = new Gson();
            m.mCarBluetoothSettings = gson.fromJson(jsonBluetooth.toString(), CarBluetoothSettings.class);
        }

        return m;
    }

    /**
     * Drops everything from the first dot without rounding: "45.7" gives "45" and "-3.2" gives
     * "-3". A string with no dot, or one that starts with a dot such as ".5", comes back
     * unchanged.
     */
    static String roundString(String v) {
        int i = v.indexOf(".");
        if (i > 0) {
            return v.substring(0, i);
        }
        return v;
    }
}
