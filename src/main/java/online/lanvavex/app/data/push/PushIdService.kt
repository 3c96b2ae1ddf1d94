/*
 * Abstracts retrieval of a push token, which can be null when none is available.
 */
package online.lanvavex.app.data.push

public interface PushIdService {

    fun getToken(): String?
}
