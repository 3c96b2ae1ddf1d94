/*
 * Implements PushIdService by returning the Firebase instance-ID token as it stands, which can be
 * null when none has been issued yet.
 */
package online.lanvavex.app.data.push.firebase

import com.google.firebase.iid.FirebaseInstanceId
import online.lanvavex.app.data.push.PushIdService

public class FirebasePushIdService public constructor() : PushIdService {

    override fun getToken(): String? {
        return FirebaseInstanceId.getInstance().getToken()
    }
}
