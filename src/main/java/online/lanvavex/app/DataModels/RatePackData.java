/*
 * A rate-package variant of RateData. It has no Map method, and its fields carry only Gson
 * SerializedName keys for Gson-based parsing.
 */
package online.lanvavex.app.DataModels;

import com.google.gson.annotations.SerializedName;

public class RatePackData extends RateData
{
	@SerializedName("costFormatted")
	public String CostFormmated;
	
	/**
	 * The cost in kops is a float here, while the overrun and included run are ints.
	 */
	@SerializedName("costInKops")
	public float costInKops; 
	
	@SerializedName("minutesIncluded")
	public int minutesIncluded;

	@SerializedName("overrunCostPerKm")
	public int overrunCostPerKm;

	@SerializedName("overrunCostPerKmFormatted")
	public String OverrunCostPerKmFormmatted;

	@SerializedName("runIncluded")
	public int runIncluded;
}
