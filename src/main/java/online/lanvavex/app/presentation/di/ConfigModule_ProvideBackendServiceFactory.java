/*
 * Builds the RestApi binding for Dagger from seven inputs: Context, NetworkConnectivityService,
 * ConfigRepository, UserSettingsRepository, NetworkExecutor, AnalyticAggregator and ImageUtils.
 * Each input comes from its own provider. get() forwards the module and all seven providers to the
 * static provideInstance, which resolves them and then calls proxyProvideBackendService. That
 * method invokes ConfigModule.provideBackendService and rejects a null result. RestApi is also the
 * type that the branding and push factories in this package request through a provider named
 * backendServiceProvider.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.utils.ImageUtils;

/**
 * Dagger factory for RestApi. Each get() calls ConfigModule.provideBackendService
 * again; nothing is cached here.
 */
public final class ConfigModule_ProvideBackendServiceFactory implements Factory<RestApi> {
  /**
   * Module holding provideBackendService; the constructor does not check it, so a null module
   * fails only when get() reaches the module call.
   */
  private final ConfigModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the connectivity service passed as the second module argument.
   */
  private final Provider<NetworkConnectivityService> networkConnectivityServiceProvider;

  /**
   * Supplies the ConfigRepository; in this package that type is built by
   * ConfigModule_ProvideConfigRepositoryFactory, which itself needs a UserSettingsRepository as
   * well.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<NetworkExecutor> networkExecutorProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  /**
   * Last of the seven dependencies, so it is asked for last when the arguments are resolved.
   */
  private final Provider<ImageUtils> imageUtilsProvider;

  /**
   * Copies the eight references unchecked; no provider is called until get().
   */
  public ConfigModule_ProvideBackendServiceFactory(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityService> networkConnectivityServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<ImageUtils> imageUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkConnectivityServiceProvider = networkConnectivityServiceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
    this.imageUtilsProvider = imageUtilsProvider;
  }

  @Override
  public RestApi get() {
    // The argument order must match the provideInstance signature, because several parameters are
    // Provider types and the compiler enforces only their element types.
    return provideInstance(module, contextProvider, networkConnectivityServiceProvider, configRepositoryProvider, userSettingsRepositoryProvider, networkExecutorProvider, analyticAggregatorProvider, imageUtilsProvider);
  }

  public static RestApi provideInstance(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityService> networkConnectivityServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<ImageUtils> imageUtilsProvider) {
    // Java evaluates these arguments left to right, so the seven providers are queried in
    // declaration order, from Context through ImageUtils. If, say, the ConfigRepository provider
    // throws, the UserSettingsRepository, NetworkExecutor, AnalyticAggregator and ImageUtils
    // providers are never asked, and the module is not called.
    return proxyProvideBackendService(module, contextProvider.get(), networkConnectivityServiceProvider.get(), configRepositoryProvider.get(), userSettingsRepositoryProvider.get(), networkExecutorProvider.get(), analyticAggregatorProvider.get(), imageUtilsProvider.get());
  }

  public static ConfigModule_ProvideBackendServiceFactory create(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityService> networkConnectivityServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<ImageUtils> imageUtilsProvider) {
    return new ConfigModule_ProvideBackendServiceFactory(module, contextProvider, networkConnectivityServiceProvider, configRepositoryProvider, userSettingsRepositoryProvider, networkExecutorProvider, analyticAggregatorProvider, imageUtilsProvider);
  }

  public static RestApi proxyProvideBackendService(
      ConfigModule instance,
      Context context,
      NetworkConnectivityService networkConnectivityService,
      ConfigRepository configRepository,
      UserSettingsRepository userSettingsRepository,
      NetworkExecutor networkExecutor,
      AnalyticAggregator analyticAggregator,
      ImageUtils imageUtils) {
    // A null RestApi from the module is turned into a NullPointerException with this message, so
    // consumers that depend on this binding never receive null.
    return Preconditions.checkNotNull(
        instance.provideBackendService(context, networkConnectivityService, configRepository, userSettingsRepository, networkExecutor, analyticAggregator, imageUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
