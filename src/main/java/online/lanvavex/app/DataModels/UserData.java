/*
 * Holds the signed-in customer's profile, balance, flags, current order, car ticket, rate
 * multipliers and allowed organizations. The String Map parses text and passes it to the
 * JSONObject Map. That method copies the scalars, delegates the order to OrderData.Map, and uses
 * the Gson instance from CarTicketData.Companion for the car ticket and organizations. Rate
 * multipliers go one by one through RateMultiplier.Map.
 */
package online.lanvavex.app.DataModels;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class UserData
{
	public String	id = "";
	public boolean	customerIsBlocked;
	public boolean	isValidatedBySecurity;
	public String 	customersBalance = "";
	public String 	email = "";
	public boolean	hasBankCard;
	public String 	name = "";
	public OrderData order;
	
	public CarTicketData carTicket ;

	public String promoCode =			"";

	public int freeInspectSeconds;
	public String accessLevel = "";
	
	// for show multipliers
	public boolean rateMultiplierEnabled =	false;
	public List<RateMultiplier> rateMultipliers =
									new ArrayList<>();
	
	// This list starts empty and is replaced only by a non-null Gson result, so it is never null
	// after Map.
	public List<AllowedOrganization> allowedOrganizations =
									new ArrayList<>();
	
	public static UserData Map(String json)
	{
		try
		{
			// The emptiness check is inside the try, so empty text and parse failures both end in
			// null. Failures are also logged.
			if (TextUtils.isEmpty(json))
				return null;				
			
			JSONObject jsonObject = new JSONObject(json);
			return Map(jsonObject);
		}
		catch (Exception e)
		{
			Log.e("lanvavex", e.getMessage());
			return null;
		}
	}
	
	public static UserData Map(JSONObject jsonObject)
	{
		if (jsonObject == null)
			return null;
		
		UserData userData = new UserData();
				
		userData.id = 					jsonObject.optString("id", "");
		userData.customerIsBlocked =	jsonObject.optBoolean("customerIsBlocked");
		userData.isValidatedBySecurity =
										jsonObject.optBoolean("isValidatedBySecurity");
		userData.customersBalance = 	jsonObject.optString("customersBalance", "");
		userData.email = 				jsonObject.optString("email", "");
		userData.promoCode = 			jsonObject.optString("promoCode", "");
		userData.hasBankCard = 			jsonObject.optBoolean("hasBankCard");
		userData.name = 				jsonObject.optString("name", "");
		// order is null when the "order" key is absent, since OrderData.Map returns null for a
		// null input.
		userData.order = 				OrderData.Map(jsonObject.optJSONObject("order"));
		// optString turns a nested "carTicket" object into its JSON text, and Gson then parses
		// that text into CarTicketData.
		userData.carTicket = 			CarTicketData.Companion.getGson().fromJson(jsonObject.optString("carTicket"),
										CarTicketData.class);
		userData.accessLevel =			jsonObject.optString("accessLevel", "");
		userData.freeInspectSeconds = 	jsonObject.optInt("freeInspectSeconds");

		JSONArray jsonArray = 			jsonObject.optJSONArray("ratesMultipliers");

		// An element that is not an object makes getJSONObject throw. That element is skipped and
		// the loop goes on with the next index.
		if (jsonArray != null)
			for (int i = 0; i < jsonArray.length(); i++) {
				try
				{
					userData.rateMultipliers.add(RateMultiplier.Map(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		// The flag comes from "useRatesMultipliers", separate from the "ratesMultipliers" array
		// read above.
		userData.rateMultiplierEnabled = jsonObject.optBoolean("useRatesMultipliers", false);

		String organizationsJson = jsonObject.optString("allowedOrganizations");
		List<AllowedOrganization> organizations =
				CarTicketData.Companion.getGson().fromJson(organizationsJson, AllowedOrganization.Companion.getTypeToken());
		// When Gson yields null, the initial empty list is kept.
		if (organizations != null)
			userData.allowedOrganizations = organizations;

		return userData;
	}	
}
