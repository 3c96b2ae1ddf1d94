/*
 * Supplies AnalyticAggregator to Dagger by delegating to the ApplicationModule it was created
 * with. get, provideInstance and the proxy form one chain that ends in the module's method.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import online.lanvavex.app.data.AnalyticAggregator;

/**
 * Dagger factory for AnalyticAggregator. Each get() calls ApplicationModule.provideAnalyticAggregator
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideAnalyticAggregatorFactory implements Factory<AnalyticAggregator> {
  /**
   * The same module serves every call.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideAnalyticAggregatorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AnalyticAggregator get() {
    return provideInstance(module);
  }

  public static AnalyticAggregator provideInstance(ApplicationModule module) {
    return proxyProvideAnalyticAggregator(module);
  }

  public static ApplicationModule_ProvideAnalyticAggregatorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideAnalyticAggregatorFactory(module);
  }

  public static AnalyticAggregator proxyProvideAnalyticAggregator(ApplicationModule instance) {
    // A null from the module fails here with a NullPointerException carrying this message, rather
    // than later where the aggregator is used.
    return Preconditions.checkNotNull(
        instance.provideAnalyticAggregator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
