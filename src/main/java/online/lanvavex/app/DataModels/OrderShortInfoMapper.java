/*
 * Builds an OrderShortInfo from an order JSON object whose keys are capitalized. Text fields are
 * copied with optString, and the numeric cost and run with optDouble.
 */
package online.lanvavex.app.DataModels;

import org.json.JSONObject;

public class OrderShortInfoMapper {

    public static OrderShortInfo fromJson(JSONObject orderJson) {
        OrderShortInfo orderShortInfo = new OrderShortInfo();

        orderShortInfo.mOrderId = orderJson.optString("Id");
        orderShortInfo.mBookDateTime = orderJson.optString("BookDateTime");
        orderShortInfo.mCarRegNumber = orderJson.optString("CarRegNumber");
        orderShortInfo.mDuration = orderJson.optString("Duration");
        orderShortInfo.mEndDateTime = orderJson.optString("EndDateTime");
        // optDouble returns NaN for a missing or non-numeric "TotalCost" or "TotalRun", not 0.
        orderShortInfo.mTotalCost = orderJson.optDouble("TotalCost");
        orderShortInfo.mTotalRun = orderJson.optDouble("TotalRun");

        return orderShortInfo;
    }
}
