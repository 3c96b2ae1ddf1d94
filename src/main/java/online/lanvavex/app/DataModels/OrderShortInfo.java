package online.lanvavex.app.DataModels;

/**
 * One row of the trip history, filled by OrderShortInfoMapper.
 */
public class OrderShortInfo {
    public String mOrderId = "";
    public String mBookDateTime = "";
    public String mCarRegNumber = "";
    public String mDuration = "";
    public String mEndDateTime = "";
    public double mTotalCost;
    public double mTotalRun;
}
