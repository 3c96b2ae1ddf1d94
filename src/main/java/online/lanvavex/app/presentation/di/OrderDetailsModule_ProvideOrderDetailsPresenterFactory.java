/*
 * Builds an OrderDetailsPresenter on demand for Dagger by pulling a MapService and an
 * OrdersRepository from their providers and passing both to the module's provider method. The
 * instance get() and the static provideInstance share one path: get() hands its stored fields to
 * provideInstance, which resolves the providers and calls proxyProvideOrderDetailsPresenter, where
 * a null result is turned into an exception.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.presentation.presenter.OrderDetailsPresenter;

/**
 * Dagger factory for OrderDetailsPresenter. Each get() calls OrderDetailsModule.provideOrderDetailsPresenter
 * again; nothing is cached here.
 */
public final class OrderDetailsModule_ProvideOrderDetailsPresenterFactory implements Factory<OrderDetailsPresenter> {
  /**
   * Module whose provideOrderDetailsPresenter does the actual construction; it is not checked for
   * null here, so a null module only fails with a NullPointerException on the first get().
   */
  private final OrderDetailsModule module;

  private final Provider<MapService> mapServiceProvider;

  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public OrderDetailsModule_ProvideOrderDetailsPresenterFactory(
      OrderDetailsModule module,
      Provider<MapService> mapServiceProvider,
      Provider<OrdersRepository> ordersRepositoryProvider) {
    this.module = module;
    this.mapServiceProvider = mapServiceProvider;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public OrderDetailsPresenter get() {
    return provideInstance(module, mapServiceProvider, ordersRepositoryProvider);
  }

  public static OrderDetailsPresenter provideInstance(
      OrderDetailsModule module,
      Provider<MapService> mapServiceProvider,
      Provider<OrdersRepository> ordersRepositoryProvider) {
    // The map service is resolved before the orders repository because Java evaluates arguments
    // left to right; both are fetched anew on every call, and a provider that throws stops the
    // call before the module runs.
    return proxyProvideOrderDetailsPresenter(module, mapServiceProvider.get(), ordersRepositoryProvider.get());
  }

  public static OrderDetailsModule_ProvideOrderDetailsPresenterFactory create(
      OrderDetailsModule module,
      Provider<MapService> mapServiceProvider,
      Provider<OrdersRepository> ordersRepositoryProvider) {
    return new OrderDetailsModule_ProvideOrderDetailsPresenterFactory(module, mapServiceProvider, ordersRepositoryProvider);
  }

  public static OrderDetailsPresenter proxyProvideOrderDetailsPresenter(
      OrderDetailsModule instance,
      MapService mapService,
      OrdersRepository ordersRepository) {
    return Preconditions.checkNotNull(
        instance.provideOrderDetailsPresenter(mapService, ordersRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
