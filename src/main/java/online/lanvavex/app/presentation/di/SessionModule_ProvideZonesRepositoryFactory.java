/*
 * Builds a ZonesRepository for Dagger: get() takes a RestApi from its provider and passes it to
 * the module's provideZonesRepository through the static proxy, which rejects a null result. The
 * static create, provideInstance and proxy methods let generated components build the factory or
 * call the module without going through an instance.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.ZonesRepository;

/**
 * Dagger factory for ZonesRepository. Each get() calls SessionModule.provideZonesRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideZonesRepositoryFactory implements Factory<ZonesRepository> {
  private final SessionModule module;

  private final Provider<RestApi> restApiProvider;

  public SessionModule_ProvideZonesRepositoryFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public ZonesRepository get() {
    return provideInstance(module, restApiProvider);
  }

  public static ZonesRepository provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // The RestApi provider is read on every call, so whether repositories share one RestApi
    // depends on that provider.
    return proxyProvideZonesRepository(module, restApiProvider.get());
  }

  public static SessionModule_ProvideZonesRepositoryFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    return new SessionModule_ProvideZonesRepositoryFactory(module, restApiProvider);
  }

  public static ZonesRepository proxyProvideZonesRepository(
      SessionModule instance,
      RestApi restApi) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message when the
    // module returns null.
    return Preconditions.checkNotNull(
        instance.provideZonesRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
