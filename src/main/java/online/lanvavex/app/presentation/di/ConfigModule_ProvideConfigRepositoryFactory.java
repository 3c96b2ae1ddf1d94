/*
 * Supplies ConfigRepository to Dagger from a Context, a NetworkConnectivityService and a
 * UserSettingsRepository. get() hands the stored module and three providers to the static
 * provideInstance, which resolves the three values and then calls proxyProvideConfigRepository.
 * There, ConfigModule.provideConfigRepository is invoked and a null result is refused. The same
 * three input types also feed the RestApi factory in this package, which additionally takes the
 * ConfigRepository built here.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory for ConfigRepository. Each get() calls ConfigModule.provideConfigRepository
 * again; nothing is cached here.
 */
public final class ConfigModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final ConfigModule module;

  private final Provider<Context> contextProvider;

  /**
   * Connectivity source; the module receives it as the second argument.
   */
  private final Provider<NetworkConnectivityService> networkConnectivityServiceProvider;

  /**
   * Settings source; the module receives it as the third argument.
   */
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * Copies the four references unchecked; nothing is resolved until get().
   */
  public ConfigModule_ProvideConfigRepositoryFactory(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityService> networkConnectivityServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkConnectivityServiceProvider = networkConnectivityServiceProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public ConfigRepository get() {
    // Passes the providers themselves rather than their values, so each get() resolves fresh
    // values from them.
    return provideInstance(module, contextProvider, networkConnectivityServiceProvider, userSettingsRepositoryProvider);
  }

  public static ConfigRepository provideInstance(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityService> networkConnectivityServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    // Arguments resolve left to right: Context, then connectivity service, then settings
    // repository. An exception from one provider leaves the later providers unasked and the module
    // uncalled.
    return proxyProvideConfigRepository(module, contextProvider.get(), networkConnectivityServiceProvider.get(), userSettingsRepositoryProvider.get());
  }

  public static ConfigModule_ProvideConfigRepositoryFactory create(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityService> networkConnectivityServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new ConfigModule_ProvideConfigRepositoryFactory(module, contextProvider, networkConnectivityServiceProvider, userSettingsRepositoryProvider);
  }

  public static ConfigRepository proxyProvideConfigRepository(
      ConfigModule instance,
      Context context,
      NetworkConnectivityService networkConnectivityService,
      UserSettingsRepository userSettingsRepository) {
    // A null ConfigRepository from the module becomes a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.provideConfigRepository(context, networkConnectivityService, userSettingsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
