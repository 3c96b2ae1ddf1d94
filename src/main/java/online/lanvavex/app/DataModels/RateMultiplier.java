/*
 * A rate multiplier option with an id, active flag, display name, description and read-only flag.
 * Map copies these fields from a JSON object and gives null for a null input.
 */
package online.lanvavex.app.DataModels;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class RateMultiplier
{
	public String id =				"";
	public boolean active =			false;
	public String displayName =		"";
	public String description =		"";
	public boolean isReadOnly = 	false;

	public static RateMultiplier Map(JSONObject json)
	{
		if (json == null)
			return null;

		RateMultiplier ratesMultipliers = new RateMultiplier();

		ratesMultipliers.id = 				json.optString("id");
		// optBoolean gives false for a missing or non-boolean "active" or "isReadOnly" key.
		ratesMultipliers.active = 			json.optBoolean("active");
		ratesMultipliers.displayName = 		json.optString("displayName");
		ratesMultipliers.description = 		json.optString("description");
		ratesMultipliers.isReadOnly = 		json.optBoolean("isReadOnly");
		return ratesMultipliers;
	}
}
