/*
 * Plain holder for one saved bank card; BankCardMapper fills it from JSON.
 */
package online.lanvavex.app.DataModels;

public class BankCard {
    public String mId = "";
    public String mBankCardNumber = "";
    public String mBankName = "";
    public int mCardType = 0;
    public boolean mIsDefaultCard = false;
}
