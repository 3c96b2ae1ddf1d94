package online.lanvavex.app.DataModels;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of a per-minute rate and a rate pack.
 */
public class RateData
{
	@SerializedName("id")
	public String id;

	@SerializedName("name")
	public String name;
}
