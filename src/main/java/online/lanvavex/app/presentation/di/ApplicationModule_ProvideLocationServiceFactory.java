/*
 * Supplies LocationService to Dagger by taking a Context from its provider and passing it to
 * ApplicationModule.provideLocationService. A null result from the module is rejected. get()
 * delegates to the static provideInstance, which resolves the Context and hands it to
 * proxyProvideLocationService, so the same path can also be run without a factory object.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.LocationService;

/**
 * Dagger factory for LocationService. Each get() calls ApplicationModule.provideLocationService
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideLocationServiceFactory implements Factory<LocationService> {
  /**
   * Module that owns the provider method; the constructor does not check it, so a null module only
   * fails later, when get() reaches the module call.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Stores the module and provider without calling either; no Context is requested until get()
   * runs.
   */
  public ApplicationModule_ProvideLocationServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationService get() {
    return provideInstance(module, contextProvider);
  }

  public static LocationService provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    // Asks the provider for a Context on every call, so what is passed depends on what that
    // provider returns at that moment.
    return proxyProvideLocationService(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideLocationServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocationServiceFactory(module, contextProvider);
  }

  public static LocationService proxyProvideLocationService(
      ApplicationModule instance,
      Context context) {
    // Throws NullPointerException with this message if the module returns null, so get() never
    // hands back null.
    return Preconditions.checkNotNull(
        instance.provideLocationService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
