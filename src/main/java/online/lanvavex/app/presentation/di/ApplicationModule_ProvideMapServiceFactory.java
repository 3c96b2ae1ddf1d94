/*
 * Builds MapService for Dagger from three inputs: a Context, a NetworkExecutor and an
 * AnalyticAggregator, each taken from its own provider. get() forwards the stored module and
 * providers to the static provideInstance. provideInstance resolves all three values and then
 * calls proxyProvideMapService, which invokes ApplicationModule.provideMapService and refuses a
 * null result. The module and the three providers are set once in the constructor and never
 * changed, so every call to get() goes through the same sources.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.executor.NetworkExecutor;

/**
 * Dagger factory for MapService. Each get() calls ApplicationModule.provideMapService
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideMapServiceFactory implements Factory<MapService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Source of the executor passed as the second argument to the module method; it is only queried
   * inside provideInstance.
   */
  private final Provider<NetworkExecutor> networkExecutorProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  /**
   * Stores the four references as given, with no null checks; a null provider fails only when
   * get() tries to call it.
   */
  public ApplicationModule_ProvideMapServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
  }

  @Override
  public MapService get() {
    return provideInstance(module, contextProvider, networkExecutorProvider, analyticAggregatorProvider);
  }

  public static MapService provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    // Java evaluates these arguments left to right, so Context, NetworkExecutor and
    // AnalyticAggregator are requested in that order; if one provider throws, the later ones are
    // not asked and the module method is not called.
    return proxyProvideMapService(module, contextProvider.get(), networkExecutorProvider.get(), analyticAggregatorProvider.get());
  }

  public static ApplicationModule_ProvideMapServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new ApplicationModule_ProvideMapServiceFactory(module, contextProvider, networkExecutorProvider, analyticAggregatorProvider);
  }

  public static MapService proxyProvideMapService(
      ApplicationModule instance,
      Context context,
      NetworkExecutor networkExecutor,
      AnalyticAggregator analyticAggregator) {
    // A null MapService from the module becomes a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        instance.provideMapService(context, networkExecutor, analyticAggregator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
