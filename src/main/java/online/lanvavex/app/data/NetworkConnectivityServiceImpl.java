/*
 * Keeps a cached connected flag and notifies subscribed observers when setIsConnected changes it.
 * isConnected reads the active network again from ConnectivityManager and overwrites the cache
 * without notifying anyone.
 */
package online.lanvavex.app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkConnectivityServiceImpl implements NetworkConnectivityService {
    private Context mContext;
    private ConnectivityManager mConnectivityManager;
    boolean mIsConnected;
    /**
     * Copy-on-write iteration lets an observer subscribe or unsubscribe while notifyObservers is
     * looping, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Observer> mObservers = new CopyOnWriteArrayList<>();

    public NetworkConnectivityServiceImpl(Context context) {
        mContext = context;
        mConnectivityManager = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Seeds the cached flag so the first subscriber receives a real state.
        isConnected();
    }

    @Override
    public boolean isConnected() {
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        mIsConnected = (activeNetwork != null) && activeNetwork.isConnected();
        Log.i("lanvavex", NetworkConnectivityServiceImpl.class.getSimpleName() + " Network connected - " + mIsConnected);
        return mIsConnected;
    }

    @Override
    public void setIsConnected(boolean isConnected) {
        // Observers are told only of a real change; since isConnected also updates the cache
        // silently, a later call here with that same value sends nothing.
        if (mIsConnected!= isConnected) {
            Log.i("lanvavex", NetworkConnectivityServiceImpl.class.getSimpleName() + " Network connected - " + isConnected);
            mIsConnected = isConnected;
            notifyObservers();
        }
    }

    @Override
    public void subscribe(NetworkConnectivityService.Observer o) {
        if (mObservers.contains(o) == false) {
            mObservers.add(o);
            // A new observer gets the cached state at once; a duplicate is ignored and not
            // notified again.
            o.onNetworkStateChange(mIsConnected);
        } else {
            Log.w("lanvavex", NetworkConnectivityServiceImpl.class.getSimpleName() + "This entity already subscribed - " + o.getClass().getSimpleName());
        }
    }

    @Override
    public void unsubscribe(NetworkConnectivityService.Observer o) {
        mObservers.remove(o);
    }

    private void notifyObservers() {
        for (Observer observer: mObservers) {
            observer.onNetworkStateChange(mIsConnected);
        }
    }
}
