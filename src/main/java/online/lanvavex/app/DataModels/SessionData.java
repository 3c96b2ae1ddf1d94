/*
 * Holds the login state returned by the session endpoint. The String Map parses the text and
 * passes it to the JSONObject Map. That method reads the flags, resolves the loginResult text into
 * a LoginCode, and maps the nested user through UserData.Map.
 */
package online.lanvavex.app.DataModels;

import android.text.TextUtils;
import android.util.Log;

import online.lanvavex.app.presentation.di.Injector;

import org.json.JSONObject;

public class SessionData
{
	public enum LoginCode
	{
		LoggedIn,
		Rejected,
		MaxNumberOfAttemptsExceeded,
		UserNotFound,
		CodeHasExpired,
		SmsConfirmationCodeWasSent,
		EmailConfirmationCodeWasSent,
		UserBlocked
	}

	public UserData user;
	
    public boolean isLoggedIn;
    
	public LoginCode loginResult = null;

	public boolean isCanImport = false;
	
	public static SessionData Map(String json)
	{		
		// Empty or null text gives null. Any parse exception is logged and also gives null.
		if (TextUtils.isEmpty(json))
			return null;
		
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			return Map(jsonObject);
		}
		catch (Exception e)
		{
			Log.e("lanvavex", e.getMessage());
			return null;
		}
	}
	
	public static SessionData Map(JSONObject jsonObject)
	{
		if (jsonObject == null)
			return null;
		
		SessionData sessionData = new SessionData();
		
		// The raw isLoggedIn flag is only a fallback, because a valid loginResult below overrides
		// it.
		sessionData.isLoggedIn = jsonObject.optBoolean("isLoggedIn", false);
		String jsonLoginCode = jsonObject.optString("loginResult", "");
		sessionData.isCanImport = jsonObject.optBoolean("canImport", false);
		try
		{
			if (!jsonLoginCode.isEmpty()) {
				sessionData.loginResult = SessionData.LoginCode.valueOf(jsonLoginCode);
				// The login code takes priority over the flag. For example,
				// {"isLoggedIn":true,"loginResult":"Rejected"} gives isLoggedIn false.
				sessionData.isLoggedIn = sessionData.loginResult == LoginCode.LoggedIn;
			}
								
		} catch (IllegalArgumentException e) {

			// An unknown code leaves loginResult null and keeps the raw isLoggedIn flag. The value
			// is reported to analytics rather than failing the mapping.
			String msg = "SessionData Unexpected login result value: " + jsonLoginCode;
			Injector.getInstance().provideApplicationComponent().getAnalyticAggregator()
					.logException(e, msg);
		}
		
		// user is null when the "user" key is absent or is not an object.
		sessionData.user = UserData.Map(jsonObject.optJSONObject("user"));

		return sessionData;
	}	
}
