/*
 * Holds an order's state, rate, costs, free time allowances, car and overrun figures. The static
 * Map factory builds it from a JSON object, copying each key into a new instance and passing the
 * nested "car" object to CarData.Map.
 */
package online.lanvavex.app.DataModels;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class OrderData
{
	public String			state = "";
	// Map replaces this with optInt, so a missing "stateDuration" key yields 0, not -1. The
	// initializer only lasts on instances that are built directly.
	public int				stateDuration = -1;
	public String			rate = "";
	public String			totalCost = "";
	// Map also replaces this: with no "freeBookSeconds" key the value becomes 0 rather than 1200
	// (20 * 60).
	public int				freeBookSeconds = 20 * 60;
	public int				freeInspectSeconds = 0;
	public CarData			car = null;
	
	public String 	overrunPriceFor1Km;
	public String   overrunCost;

	public int		overrunCostValue = 0;

	public int		overrunForCurrentOrderInKm = 0;

	public static OrderData Map(JSONObject json)
	{
		// A null input gives a null result, so callers such as UserData.Map get a null order when
		// the key is absent.
		if (json == null)
			return null;

		OrderData orderData = new OrderData();

		orderData.state 				= json.optString("state");
		orderData.stateDuration 		= json.optInt("stateDuration");
		orderData.rate 					= json.optString("rate");
		orderData.totalCost 			= json.optString("totalCost");
		orderData.freeBookSeconds 		= json.optInt("freeBookSeconds");
		orderData.freeInspectSeconds 	= json.optInt("freeInspectSeconds", 0);
		orderData.car 					= CarData.Map(json.optJSONObject("car"));
		// A missing key falls back to the comma-decimal text "0,0", while overrunCost below falls
		// back to "0".
		orderData.overrunPriceFor1Km 	= json.optString("overrunPriceFor1Km", "0,0");
		orderData.overrunCost 			= json.optString("overrunCost", "0");

		orderData.overrunCostValue 		= json.optInt("overrunCostValue", 0);
		orderData.overrunForCurrentOrderInKm	= json.optInt("overrunForCurrentOrderInKm", 0);
		
		return orderData;
	}
}
