/*
 * Supplies NetworkExecutor to Dagger by calling ApplicationModule.provideNetworkExecutor, which
 * takes no arguments. get() passes the stored module to the static provideInstance, which calls
 * proxyProvideNetworkExecutor to invoke the module and reject a null result.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import online.lanvavex.app.data.executor.NetworkExecutor;

/**
 * Dagger factory for NetworkExecutor. Each get() calls ApplicationModule.provideNetworkExecutor
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideNetworkExecutorFactory implements Factory<NetworkExecutor> {
  private final ApplicationModule module;

  /**
   * Stores the module without checking it; a null module fails on the first get().
   */
  public ApplicationModule_ProvideNetworkExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NetworkExecutor get() {
    return provideInstance(module);
  }

  public static NetworkExecutor provideInstance(ApplicationModule module) {
    // Nothing is resolved here: the module method has no inputs, so this only forwards the module.
    return proxyProvideNetworkExecutor(module);
  }

  public static ApplicationModule_ProvideNetworkExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideNetworkExecutorFactory(module);
  }

  public static NetworkExecutor proxyProvideNetworkExecutor(ApplicationModule instance) {
    // A null executor from the module causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideNetworkExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
