/*
 * Gives Dagger a FuelStationRepository made by SessionModule's provideFuelStationRepository from a
 * RestApi; get(), provideInstance and the proxy form one chain that resolves the RestApi, calls
 * the module and rejects null, with nothing cached between calls.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.FuelStationRepository;

/**
 * Dagger factory for FuelStationRepository. Each get() calls SessionModule.provideFuelStationRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideFuelStationRepositoryFactory implements Factory<FuelStationRepository> {
  private final SessionModule module;

  private final Provider<RestApi> restApiProvider;

  public SessionModule_ProvideFuelStationRepositoryFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public FuelStationRepository get() {
    return provideInstance(module, restApiProvider);
  }

  public static FuelStationRepository provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // RestApi is fetched per call, so repeated get() calls share one instance or not depending on
    // its binding.
    return proxyProvideFuelStationRepository(module, restApiProvider.get());
  }

  public static SessionModule_ProvideFuelStationRepositoryFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // create() only stores its arguments; the RestApi is not resolved until get().
    return new SessionModule_ProvideFuelStationRepositoryFactory(module, restApiProvider);
  }

  public static FuelStationRepository proxyProvideFuelStationRepository(
      SessionModule instance,
      RestApi restApi) {
    // Null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideFuelStationRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
