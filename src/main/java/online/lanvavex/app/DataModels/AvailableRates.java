package online.lanvavex.app.DataModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /api/rates, filled by Gson; the two kinds of rates come in separate lists.
 */
public class AvailableRates
{
	@SerializedName("perMinuteRates")
	public List<PerMinuteRateData> mPerMinuteRates = new ArrayList<>();

	@SerializedName("ratePacks")
	public List<RatePackData> mRatePacks = new ArrayList<>();
}
