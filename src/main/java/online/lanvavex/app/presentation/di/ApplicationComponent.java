/*
 * Dagger component interface for the application-wide graph. It hands out the user settings
 * repository, the image utilities and the analytics aggregator, creates ConfigComponent children,
 * and injects fields into three broadcast receivers.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.InstallReferrerReceiver;
import online.lanvavex.app.NetworkConnectivityReceiver;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.carBluetooth.BluetoothStateReceiver;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.utils.ImageUtils;

public interface ApplicationComponent {
    /**
     * The Injector calls this once and caches the result until destroyConfigComponent.
     */
    ConfigComponent plusConfigComponent(ConfigModule configModule);
    UserSettingsRepository getUserSettingsRepository();
    ImageUtils getImageUtils();
    AnalyticAggregator getAnalyticAggregator();

    void inject(InstallReferrerReceiver installReferrerReceiver);
    void inject(NetworkConnectivityReceiver receiver);
    void inject(BluetoothStateReceiver bluetoothStateReceiver);
}
