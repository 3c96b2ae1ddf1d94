/*
 * Supplies BrandingDataRepository to Dagger from a RestApi and an AnalyticAggregator, each taken
 * from its own provider. get() sends the stored module and providers to the static
 * provideInstance, which resolves both values in order and calls
 * proxyProvideBrandingDataRepository. That method invokes
 * ConfigModule.provideBrandingDataRepository and rejects a null result. The repository therefore
 * depends on whatever RestApi binding sits behind backendServiceProvider.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.BrandingDataRepository;

/**
 * Dagger factory for BrandingDataRepository. Each get() calls ConfigModule.provideBrandingDataRepository
 * again; nothing is cached here.
 */
public final class ConfigModule_ProvideBrandingDataRepositoryFactory implements Factory<BrandingDataRepository> {
  private final ConfigModule module;

  /**
   * Source of the RestApi passed first to the module method; it is queried on every get().
   */
  private final Provider<RestApi> backendServiceProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  /**
   * Stores the references as given; a null provider fails only when get() tries to use it.
   */
  public ConfigModule_ProvideBrandingDataRepositoryFactory(
      ConfigModule module,
      Provider<RestApi> backendServiceProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    this.module = module;
    this.backendServiceProvider = backendServiceProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
  }

  @Override
  public BrandingDataRepository get() {
    return provideInstance(module, backendServiceProvider, analyticAggregatorProvider);
  }

  public static BrandingDataRepository provideInstance(
      ConfigModule module,
      Provider<RestApi> backendServiceProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    // Left-to-right evaluation asks for the RestApi before the AnalyticAggregator; if resolving
    // the RestApi throws, the aggregator is never requested.
    return proxyProvideBrandingDataRepository(module, backendServiceProvider.get(), analyticAggregatorProvider.get());
  }

  public static ConfigModule_ProvideBrandingDataRepositoryFactory create(
      ConfigModule module,
      Provider<RestApi> backendServiceProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new ConfigModule_ProvideBrandingDataRepositoryFactory(module, backendServiceProvider, analyticAggregatorProvider);
  }

  public static BrandingDataRepository proxyProvideBrandingDataRepository(
      ConfigModule instance,
      RestApi backendService,
      AnalyticAggregator analyticAggregator) {
    // Throws NullPointerException with this message rather than returning a null repository.
    return Preconditions.checkNotNull(
        instance.provideBrandingDataRepository(backendService, analyticAggregator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
