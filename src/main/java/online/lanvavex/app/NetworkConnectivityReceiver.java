/*
 * Turns Android connectivity broadcasts into the connected flag that the injected
 * NetworkConnectivityService holds for the rest of the app.
 */
package online.lanvavex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import javax.inject.Inject;

import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.presentation.di.Injector;

/**
 * Passes each connectivity change broadcast on to NetworkConnectivityService.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

    @Inject
    NetworkConnectivityService mNetworkConnectivityService;

    public NetworkConnectivityReceiver() {
        // Injects in the constructor so the service field is set before onReceive can run.
        Injector.getInstance().provideApplicationComponent()
                .inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_NO_CONNECTIVITY extra defaults to false and so counts as connected; only
        // an explicit true reports the network as lost.
        mNetworkConnectivityService.setIsConnected(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
    }
}
