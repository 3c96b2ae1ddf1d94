/*
 * Exposes the current network connection state and lets observers subscribe to hear when it
 * changes.
 */
package online.lanvavex.app.data;

public interface NetworkConnectivityService {
    boolean isConnected();
    void setIsConnected(boolean isConnected);

    void subscribe(NetworkConnectivityService.Observer o);

    void unsubscribe(NetworkConnectivityService.Observer o);

    public interface Observer {
        void onNetworkStateChange(boolean isConnected);
    }
}
