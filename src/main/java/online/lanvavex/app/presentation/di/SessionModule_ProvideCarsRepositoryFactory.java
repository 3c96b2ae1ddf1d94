/*
 * Gives Dagger a CarsRepository built by SessionModule's provideCarsRepository from one RestApi;
 * get() passes through provideInstance, which resolves the RestApi, to a proxy that rejects null,
 * and no result is cached.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.CarsRepository;

/**
 * Dagger factory for CarsRepository. Each get() calls SessionModule.provideCarsRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideCarsRepositoryFactory implements Factory<CarsRepository> {
  private final SessionModule module;

  private final Provider<RestApi> restApiProvider;

  public SessionModule_ProvideCarsRepositoryFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public CarsRepository get() {
    return provideInstance(module, restApiProvider);
  }

  public static CarsRepository provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // A fresh provider lookup on each call; a provider that throws ends the call before the module
    // runs.
    return proxyProvideCarsRepository(module, restApiProvider.get());
  }

  public static SessionModule_ProvideCarsRepositoryFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    return new SessionModule_ProvideCarsRepositoryFactory(module, restApiProvider);
  }

  /**
   * Static entry for callers that already hold a RestApi, keeping the null check.
   */
  public static CarsRepository proxyProvideCarsRepository(SessionModule instance, RestApi restApi) {
    // The module method is not @Nullable, so a null result becomes a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.provideCarsRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
