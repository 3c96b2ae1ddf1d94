package online.lanvavex.app.DataModels;

/**
 * The user's personal data, filled by PersonalDataMapper.
 */
public class PersonalData {
    public String mName = "";
    public String mSurname = "";
    public String mPatronymic = "";
    public String mEmail = "";
    public String mMobilePhoneNumber = "";
    public String mOwnPromoCode = "";
}
