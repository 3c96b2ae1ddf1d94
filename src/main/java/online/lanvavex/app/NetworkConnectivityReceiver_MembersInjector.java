/*
 * Fills the NetworkConnectivityService field of a NetworkConnectivityReceiver under Dagger's
 * MembersInjector contract. create wraps a Provider, and injectMembers asks it for a value on
 * every call. The static setter writes that value straight into the field, which has to be
 * accessible from this package.
 */
package online.lanvavex.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import online.lanvavex.app.data.NetworkConnectivityService;

public final class NetworkConnectivityReceiver_MembersInjector implements MembersInjector<NetworkConnectivityReceiver>
{
    private final Provider<NetworkConnectivityService> mNetworkConnectivityServiceProvider;

    public NetworkConnectivityReceiver_MembersInjector(Provider<NetworkConnectivityService> mNetworkConnectivityServiceProvider) {

        this.mNetworkConnectivityServiceProvider = mNetworkConnectivityServiceProvider;
    }

    public static MembersInjector<NetworkConnectivityReceiver> create(Provider<NetworkConnectivityService> mNetworkConnectivityServiceProvider) {
        return new NetworkConnectivityReceiver_MembersInjector(mNetworkConnectivityServiceProvider);
    }

    @Override
    public void injectMembers(NetworkConnectivityReceiver instance) {
        // Whether repeated injections share one service depends on the Provider's scope, not on
        // this class.
        injectMNetworkConnectivityService(instance, this.mNetworkConnectivityServiceProvider.get());
    }

    public static void injectMNetworkConnectivityService(NetworkConnectivityReceiver instance, NetworkConnectivityService mNetworkConnectivityService) {
        instance.mNetworkConnectivityService = mNetworkConnectivityService;
    }
}
