/*
 * Supplies FeaturesManager to Dagger: the stored ApplicationModule builds it from a Context that
 * the Context provider gives on each get(). The chain runs from get to provideInstance, which
 * reads the provider, and then to the proxy, which calls the module and checks the result.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.FeaturesManager;

/**
 * Dagger factory for FeaturesManager. Each get() calls ApplicationModule.provideFeaturesManager
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideFeaturesManagerFactory implements Factory<FeaturesManager> {
  private final ApplicationModule module;

  /**
   * Read only inside provideInstance.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFeaturesManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeaturesManager get() {
    return provideInstance(module, contextProvider);
  }

  public static FeaturesManager provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    // The Context provider is asked on every call, not once at construction.
    return proxyProvideFeaturesManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFeaturesManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFeaturesManagerFactory(module, contextProvider);
  }

  public static FeaturesManager proxyProvideFeaturesManager(
      ApplicationModule instance,
      Context context) {
    // A null from provideFeaturesManager becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideFeaturesManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
