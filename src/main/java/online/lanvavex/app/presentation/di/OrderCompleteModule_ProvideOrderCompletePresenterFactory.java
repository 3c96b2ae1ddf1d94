/*
 * Builds OrderCompletePresenter for Dagger from a SessionRepository, a BrandingDataRepository, a
 * RateAppInteractor and a ConfigRepository, each taken from its own provider. get() hands the
 * stored module and providers to the static provideInstance, which resolves the four values in
 * parameter order and calls proxyProvideOrderCompletePresenter. That method invokes
 * OrderCompleteModule.provideOrderCompletePresenter and refuses a null result. The
 * ConfigRepository and BrandingDataRepository inputs are the types produced by the ConfigModule
 * factories in this package.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.RateAppInteractor;
import online.lanvavex.app.presentation.presenter.OrderCompletePresenter;

/**
 * Dagger factory for OrderCompletePresenter. Each get() calls OrderCompleteModule.provideOrderCompletePresenter
 * again; nothing is cached here.
 */
public final class OrderCompleteModule_ProvideOrderCompletePresenterFactory implements Factory<OrderCompletePresenter> {
  /**
   * Module holding provideOrderCompletePresenter; it is not checked here, so a null module fails
   * only at get().
   */
  private final OrderCompleteModule module;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;

  /**
   * Supplies the RateAppInteractor, the third argument to the module method.
   */
  private final Provider<RateAppInteractor> rateAppInteractorProvider;

  /**
   * Supplies the ConfigRepository, the last argument, so it is resolved last.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Copies the five references unchecked; no dependency is requested until get().
   */
  public OrderCompleteModule_ProvideOrderCompletePresenterFactory(
      OrderCompleteModule module,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<RateAppInteractor> rateAppInteractorProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.module = module;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
    this.rateAppInteractorProvider = rateAppInteractorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public OrderCompletePresenter get() {
    // Passes the providers unresolved, so each get() obtains new values from them inside
    // provideInstance.
    return provideInstance(module, sessionRepositoryProvider, brandingDataRepositoryProvider, rateAppInteractorProvider, configRepositoryProvider);
  }

  public static OrderCompletePresenter provideInstance(
      OrderCompleteModule module,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<RateAppInteractor> rateAppInteractorProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    // Resolution runs left to right: session, branding, rate-app interactor, then config. An
    // exception from the branding provider, for instance, leaves the interactor and config
    // providers unasked and the module uncalled.
    return proxyProvideOrderCompletePresenter(module, sessionRepositoryProvider.get(), brandingDataRepositoryProvider.get(), rateAppInteractorProvider.get(), configRepositoryProvider.get());
  }

  public static OrderCompleteModule_ProvideOrderCompletePresenterFactory create(
      OrderCompleteModule module,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<RateAppInteractor> rateAppInteractorProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new OrderCompleteModule_ProvideOrderCompletePresenterFactory(module, sessionRepositoryProvider, brandingDataRepositoryProvider, rateAppInteractorProvider, configRepositoryProvider);
  }

  public static OrderCompletePresenter proxyProvideOrderCompletePresenter(
      OrderCompleteModule instance,
      SessionRepository sessionRepository,
      BrandingDataRepository brandingDataRepository,
      RateAppInteractor rateAppInteractor,
      ConfigRepository configRepository) {
    // A null presenter from the module becomes a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        instance.provideOrderCompletePresenter(sessionRepository, brandingDataRepository, rateAppInteractor, configRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
