/*
 * Supplies MyTripsPresenter to Dagger from an OrdersRepository and a BrandingDataRepository, each
 * taken from its own provider. get() forwards the stored module and providers to the static
 * provideInstance, which resolves both values and calls proxyProvideRegistrationPresenter. That
 * method invokes MyTripsModule.provideRegistrationPresenter, whose return type is
 * MyTripsPresenter, and rejects a null result.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.presentation.presenter.MyTripsPresenter;

/**
 * Dagger factory for MyTripsPresenter. Each get() calls MyTripsModule.provideRegistrationPresenter
 * again; nothing is cached here.
 */
public final class MyTripsModule_ProvideRegistrationPresenterFactory implements Factory<MyTripsPresenter> {
  private final MyTripsModule module;

  /**
   * Source of the orders repository, the first argument to the module method.
   */
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  /**
   * Source of the branding repository, the second argument; in this package that type is built by
   * ConfigModule_ProvideBrandingDataRepositoryFactory.
   */
  private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;

  /**
   * Stores the references without null checks; failures appear only on get().
   */
  public MyTripsModule_ProvideRegistrationPresenterFactory(
      MyTripsModule module,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider) {
    this.module = module;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
  }

  @Override
  public MyTripsPresenter get() {
    return provideInstance(module, ordersRepositoryProvider, brandingDataRepositoryProvider);
  }

  public static MyTripsPresenter provideInstance(
      MyTripsModule module,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider) {
    // The OrdersRepository is resolved before the BrandingDataRepository; if the first provider
    // throws, the second is not asked and the module is not called.
    return proxyProvideRegistrationPresenter(module, ordersRepositoryProvider.get(), brandingDataRepositoryProvider.get());
  }

  public static MyTripsModule_ProvideRegistrationPresenterFactory create(
      MyTripsModule module,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider) {
    return new MyTripsModule_ProvideRegistrationPresenterFactory(module, ordersRepositoryProvider, brandingDataRepositoryProvider);
  }

  public static MyTripsPresenter proxyProvideRegistrationPresenter(
      MyTripsModule instance,
      OrdersRepository ordersRepository,
      BrandingDataRepository brandingDataRepository) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideRegistrationPresenter(ordersRepository, brandingDataRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
