/*
 * Gives Dagger an OrdersRepository by resolving a RestApi and handing it to SessionModule's
 * provideOrdersRepository; get() runs provideInstance, then the proxy, which throws on a null
 * result, and nothing is cached.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.OrdersRepository;

/**
 * Dagger factory for OrdersRepository. Each get() calls SessionModule.provideOrdersRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideOrdersRepositoryFactory implements Factory<OrdersRepository> {
  private final SessionModule module;

  /**
   * Any Provider<RestApi> fits; it is called once per get().
   */
  private final Provider<RestApi> restApiProvider;

  public SessionModule_ProvideOrdersRepositoryFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public OrdersRepository get() {
    return provideInstance(module, restApiProvider);
  }

  public static OrdersRepository provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // A provider exception propagates out of get() before the module is called.
    return proxyProvideOrdersRepository(module, restApiProvider.get());
  }

  public static SessionModule_ProvideOrdersRepositoryFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    return new SessionModule_ProvideOrdersRepositoryFactory(module, restApiProvider);
  }

  public static OrdersRepository proxyProvideOrdersRepository(
      SessionModule instance,
      RestApi restApi) {
    // Null from provideOrdersRepository throws a NullPointerException with this message, because
    // the method is not @Nullable.
    return Preconditions.checkNotNull(
        instance.provideOrdersRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
