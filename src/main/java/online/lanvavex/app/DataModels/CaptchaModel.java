package online.lanvavex.app.DataModels;

/**
 * A captcha image with the key the server sent for it, and the text the user typed.
 */
public class CaptchaModel {
    public String mKey;
    public byte[] mImageBytes;
    public String mUserInputCaptcha = "";

    public CaptchaModel(String key, byte[] imageBytes) {
        mKey = key;
        mImageBytes = imageBytes;
    }
}
