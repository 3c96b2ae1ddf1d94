/*
 * Supplies PushService to Dagger from four inputs: a RestApi, a UserSettingsRepository, an
 * AnalyticAggregator and a PushIdService, each taken from its own provider. get() forwards the
 * stored module and providers to the static provideInstance, which resolves all four in parameter
 * order and calls proxyProvidePushService. That method invokes ConfigModule.providePushService and
 * rejects a null result. The RestApi input has the same type that
 * ConfigModule_ProvideBackendServiceFactory produces.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.PushIdService;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory for PushService. Each get() calls ConfigModule.providePushService
 * again; nothing is cached here.
 */
public final class ConfigModule_ProvidePushServiceFactory implements Factory<PushService> {
  private final ConfigModule module;

  /**
   * Supplies the RestApi, which is the first argument to the module method.
   */
  private final Provider<RestApi> backendServiceProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  /**
   * Supplies the PushIdService, which is the last argument and is therefore resolved last.
   */
  private final Provider<PushIdService> pushIdServiceProvider;

  /**
   * Stores the five references unchecked; a null provider fails only when get() calls it.
   */
  public ConfigModule_ProvidePushServiceFactory(
      ConfigModule module,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<PushIdService> pushIdServiceProvider) {
    this.module = module;
    this.backendServiceProvider = backendServiceProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
    this.pushIdServiceProvider = pushIdServiceProvider;
  }

  @Override
  public PushService get() {
    // Forwards the providers unresolved, so the values are obtained inside provideInstance on each
    // call.
    return provideInstance(module, backendServiceProvider, userSettingsRepositoryProvider, analyticAggregatorProvider, pushIdServiceProvider);
  }

  public static PushService provideInstance(
      ConfigModule module,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<PushIdService> pushIdServiceProvider) {
    // Resolution order is RestApi, UserSettingsRepository, AnalyticAggregator, PushIdService. If
    // the settings provider throws, for example, neither the aggregator nor the push id provider
    // is asked, and the module is not called.
    return proxyProvidePushService(module, backendServiceProvider.get(), userSettingsRepositoryProvider.get(), analyticAggregatorProvider.get(), pushIdServiceProvider.get());
  }

  public static ConfigModule_ProvidePushServiceFactory create(
      ConfigModule module,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<PushIdService> pushIdServiceProvider) {
    return new ConfigModule_ProvidePushServiceFactory(module, backendServiceProvider, userSettingsRepositoryProvider, analyticAggregatorProvider, pushIdServiceProvider);
  }

  public static PushService proxyProvidePushService(
      ConfigModule instance,
      RestApi backendService,
      UserSettingsRepository userSettingsRepository,
      AnalyticAggregator analyticAggregator,
      PushIdService pushIdService) {
    // Throws NullPointerException with this message if the module returns null instead of a
    // PushService.
    return Preconditions.checkNotNull(
        instance.providePushService(backendService, userSettingsRepository, analyticAggregator, pushIdService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
