/*
 * Supplies the application-wide dependencies, built on the Application passed to the constructor.
 * Most providers take the application context and return a concrete implementation behind an
 * interface. Some providers take other provided objects as parameters, so the graph links them.
 * For example, the map service receives the network executor and the analytics aggregator, and the
 * Bluetooth controller receives the user settings repository. Each method builds a new object per
 * call; how often the methods are called is decided by the component that uses this module.
 */
package online.lanvavex.app.presentation.di;

import android.app.Application;
import android.content.Context;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.AnalyticAggregatorImpl;
import online.lanvavex.app.data.FeaturesManager;
import online.lanvavex.app.data.GoogleMapService;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.LocationServiceImpl;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.NetworkConnectivityServiceImpl;
import online.lanvavex.app.data.ResourceFeaturesManager;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.executor.NetworkExecutorImpl;
import online.lanvavex.app.data.repository.UserPreferencesRepositoryImpl;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.utils.ImageUtils;

class ApplicationModule {

    /**
     * Kept for the module's lifetime and used only to reach the application context.
     */
    private final Application application;

    ApplicationModule(Application app) {
        this.application = app;
    }

    /**
     * Returns the application context instead of an activity, so the objects built from it are not
     * tied to one screen.
     */
    Context provideContext() {
        return application.getApplicationContext();
    }

    NetworkExecutor provideNetworkExecutor() {
        return new NetworkExecutorImpl();
    }

    /**
     * User settings are backed by an implementation built on the context, as its name suggests
     * preferences.
     */
    UserSettingsRepository provideUserSettingsRepository(Context context) {
        return new UserPreferencesRepositoryImpl(context);
    }

    /**
     * The map service depends on the network executor and analytics, both of which are also
     * provided by this module.
     */
    MapService provideMapService(Context context,
                                        NetworkExecutor networkExecutor,
                                        AnalyticAggregator analyticAggregator) {
        return new GoogleMapService(context, networkExecutor, analyticAggregator);
    }

    AnalyticAggregator provideAnalyticAggregator() {
        return new AnalyticAggregatorImpl();
    }

    ImageUtils provideImageUtils(Context context) {
        return new ImageUtils(context);
    }

    LocationService provideLocationService(Context context) {
        return new LocationServiceImpl(context);
    }

    NetworkConnectivityService provideNetworkConnectivityService(Context context) {
        return new NetworkConnectivityServiceImpl(context);
    }

    /**
     * The Bluetooth controller needs the user settings repository along with the context.
     */
    CarBluetoothController provideCarBluetoothController(Context context, UserSettingsRepository userSettingsRepository) {
        return new CarBluetoothController(context, userSettingsRepository);
    }

    /**
     * Features come from a resource-based implementation that reads through the context.
     */
    FeaturesManager provideFeaturesManager(Context context) {
        return new ResourceFeaturesManager(context);
    }

}
