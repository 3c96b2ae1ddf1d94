/*
 * Supplies CarBluetoothController to Dagger through
 * ApplicationModule.provideCarBluetoothController, fed by a Context provider and a
 * UserSettingsRepository provider. get() passes the stored module and providers to
 * provideInstance, which reads each provider once and hands the values to the proxy. The proxy
 * calls the module and rejects a null result. create builds a factory from the same three parts.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory for CarBluetoothController. Each get() calls ApplicationModule.provideCarBluetoothController
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideCarBluetoothControllerFactory implements Factory<CarBluetoothController> {
  /**
   * Set once in the constructor and used by every get().
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public ApplicationModule_ProvideCarBluetoothControllerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public CarBluetoothController get() {
    return provideInstance(module, contextProvider, userSettingsRepositoryProvider);
  }

  public static CarBluetoothController provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    // Both providers are read on each call, context first and then settings, so their own scoping
    // decides whether the controller gets fresh or shared dependencies.
    return proxyProvideCarBluetoothController(module, contextProvider.get(), userSettingsRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideCarBluetoothControllerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new ApplicationModule_ProvideCarBluetoothControllerFactory(module, contextProvider, userSettingsRepositoryProvider);
  }

  public static CarBluetoothController proxyProvideCarBluetoothController(
      ApplicationModule instance,
      Context context,
      UserSettingsRepository userSettingsRepository) {
    // A null controller ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideCarBluetoothController(context, userSettingsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
