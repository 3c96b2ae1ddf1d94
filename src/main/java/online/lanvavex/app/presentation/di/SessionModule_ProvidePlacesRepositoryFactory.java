/*
 * Gives Dagger a PlacesRepository built by SessionModule's providePlacesRepository from a RestApi;
 * get() delegates to provideInstance, which resolves the RestApi and calls the null-checking
 * proxy, and nothing is kept between calls.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.PlacesRepository;

/**
 * Dagger factory for PlacesRepository. Each get() calls SessionModule.providePlacesRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvidePlacesRepositoryFactory implements Factory<PlacesRepository> {
  /**
   * Not null-checked here; a null module fails with a NullPointerException at the first get().
   */
  private final SessionModule module;

  private final Provider<RestApi> restApiProvider;

  public SessionModule_ProvidePlacesRepositoryFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public PlacesRepository get() {
    return provideInstance(module, restApiProvider);
  }

  public static PlacesRepository provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // The RestApi provider is asked on every call; sharing depends on its binding.
    return proxyProvidePlacesRepository(module, restApiProvider.get());
  }

  public static SessionModule_ProvidePlacesRepositoryFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    return new SessionModule_ProvidePlacesRepositoryFactory(module, restApiProvider);
  }

  public static PlacesRepository proxyProvidePlacesRepository(
      SessionModule instance,
      RestApi restApi) {
    // A null repository throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providePlacesRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
