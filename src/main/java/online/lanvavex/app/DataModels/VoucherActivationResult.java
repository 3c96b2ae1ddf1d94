package online.lanvavex.app.DataModels;

/**
 * Answer of /voucher: the new balance and the bonuses the voucher gave, as the server's strings.
 */
public class VoucherActivationResult {
    public String mBalance = "";
    public String mEnrollBonuses = "";
}
