/*
 * Supplies NetworkConnectivityService to Dagger by resolving a Context and passing it to
 * ApplicationModule.provideNetworkConnectivityService. get() runs through the static
 * provideInstance, which calls proxyProvideNetworkConnectivityService, so the lookup and the null
 * check also work without a factory instance.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.NetworkConnectivityService;

/**
 * Dagger factory for NetworkConnectivityService. Each get() calls ApplicationModule.provideNetworkConnectivityService
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideNetworkConnectivityServiceFactory implements Factory<NetworkConnectivityService> {
  private final ApplicationModule module;

  /**
   * Queried once per get() call; the Context it yields is the only argument the module method
   * receives.
   */
  private final Provider<Context> contextProvider;

  /**
   * Keeps the references unchecked; a null module or provider only surfaces as an exception when
   * get() runs.
   */
  public ApplicationModule_ProvideNetworkConnectivityServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectivityService get() {
    return provideInstance(module, contextProvider);
  }

  public static NetworkConnectivityService provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved before the module is called, so an exception from the provider stops
    // the call before the module runs.
    return proxyProvideNetworkConnectivityService(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideNetworkConnectivityServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideNetworkConnectivityServiceFactory(module, contextProvider);
  }

  public static NetworkConnectivityService proxyProvideNetworkConnectivityService(
      ApplicationModule instance,
      Context context) {
    // Rejects a null return from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideNetworkConnectivityService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
