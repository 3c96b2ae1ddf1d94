/*
 * Holds a per-minute rate: book, drive and park prices, an hour window, the overrun price per km
 * and the included run. Gson SerializedName keys are declared for each field. The two Map
 * overloads do the parsing by hand instead, and the String overload parses the text before passing
 * it to the JSONObject overload.
 */
package online.lanvavex.app.DataModels;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PerMinuteRateData extends RateData
{
	@SerializedName("bookRate")
	public int BookRate;
	
	@SerializedName("bookRateFormmated")
	public String BookRateFormmated;
	
	@SerializedName("driveRate")
	public int DriveRate;
	
	@SerializedName("driveRateFormmated")
	public String DriveRateFormmatted;
	
	@SerializedName("fromHour")
	public int FromHour;

	@SerializedName("overrunCostPerKm")
	public int OverrunCostPerKm;

	@SerializedName("overrunCostPerKmFormmated")
	public String OverrunCostPerKmFormmatted;

	@SerializedName("parkRate")
	public int ParkRate;

	@SerializedName("parkRateFormmated")
	public String ParkRateFormmatted;

	@SerializedName("runIncluded")
	public int RunIncluded;
	
	@SerializedName("toHour")
	public int ToHour;
	
	/**
	 * Any exception while parsing, including malformed JSON, is logged and gives null.
	 */
	public static PerMinuteRateData	Map(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			return Map(jsonObject);
		}
		catch (Exception e)
		{
			Log.e("lanvavex", e.getMessage());
			return null;
		}
	}
	
	public static PerMinuteRateData	Map(JSONObject jsonObject)
	{
		// A null object gives null instead of an empty rate.
		if (jsonObject == null)
			return null;
		
		PerMinuteRateData data = new PerMinuteRateData();
		
		// This accepts the rate either wrapped or bare. For example, {"rate":{"id":"a"}} and
		// {"id":"a"} both give id "a". With a wrapper, keys outside "rate" are ignored.
		jsonObject = jsonObject.optJSONObject("rate") != null ? jsonObject.optJSONObject("rate") : jsonObject;
		
		// id and name are set on fields inherited from RateData.
		data.id = jsonObject.optString("id");
		data.BookRate = jsonObject.optInt("bookRate");
		data.ParkRate = jsonObject.optInt("parkRate");
		data.DriveRate = jsonObject.optInt("driveRate");
		data.name = jsonObject.optString("name");
		data.FromHour = jsonObject.optInt("fromHour");
		data.ToHour = jsonObject.optInt("toHour");
		data.OverrunCostPerKm = jsonObject.optInt("overrunCostPerKm");
		data.RunIncluded = jsonObject.optInt("runIncluded");
		
		// The formatted strings use the same "Formmated" key spellings as their SerializedName
		// annotations, so both parsing paths read the same keys.
		data.BookRateFormmated = jsonObject.optString("bookRateFormmated", "");
		data.DriveRateFormmatted = jsonObject.optString("driveRateFormmated", "");
		data.OverrunCostPerKmFormmatted = jsonObject.optString("overrunCostPerKmFormmated", "");
		data.ParkRateFormmatted = jsonObject.optString("parkRateFormmated", "");

		return data;
	}
}
