/*
 * Stores the device push token and sends it to the backend or removes it there.
 */
package online.lanvavex.app.data.push;

public interface PushService {

    void sendTokenIfNeeded();
    void unregisterToken();
    void registerToken(String token);
}
