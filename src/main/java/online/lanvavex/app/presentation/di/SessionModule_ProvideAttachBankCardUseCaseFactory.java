/*
 * Produces an AttachBankCardUseCase for Dagger from five dependencies: RestApi,
 * AnalyticAggregator, SessionRepository, BankCardsRepository and LocationService, handed to
 * SessionModule's provideAttachBankCardUseCase. get() sends the stored module and providers to
 * provideInstance, which resolves them and calls proxyProvideAttachBankCardUseCase, where the
 * module builds the use case and a null result becomes an exception. No instance is kept, so each
 * get() goes back to the module.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.BankCardsRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;

/**
 * Dagger factory for AttachBankCardUseCase. Each get() calls SessionModule.provideAttachBankCardUseCase
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideAttachBankCardUseCaseFactory implements Factory<AttachBankCardUseCase> {
  /**
   * Not null-checked in the constructor; a null module fails with a NullPointerException only when
   * get() calls into it.
   */
  private final SessionModule module;

  private final Provider<RestApi> restApiProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Any Provider<BankCardsRepository> fits, such as a
   * SessionModule_ProvideBankCardsRepositoryFactory, which itself needs a RestApi.
   */
  private final Provider<BankCardsRepository> bankCardsRepositoryProvider;

  private final Provider<LocationService> locationServiceProvider;

  /**
   * All five provider types differ, so the parameter order here, in create, provideInstance and
   * the module call is checked by the compiler.
   */
  public SessionModule_ProvideAttachBankCardUseCaseFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BankCardsRepository> bankCardsRepositoryProvider,
      Provider<LocationService> locationServiceProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.bankCardsRepositoryProvider = bankCardsRepositoryProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public AttachBankCardUseCase get() {
    return provideInstance(module, restApiProvider, analyticAggregatorProvider, sessionRepositoryProvider, bankCardsRepositoryProvider, locationServiceProvider);
  }

  public static AttachBankCardUseCase provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BankCardsRepository> bankCardsRepositoryProvider,
      Provider<LocationService> locationServiceProvider) {
    // Providers are resolved left to right, RestApi first and LocationService last; a throwing
    // provider stops the call before the module is reached.
    return proxyProvideAttachBankCardUseCase(module, restApiProvider.get(), analyticAggregatorProvider.get(), sessionRepositoryProvider.get(), bankCardsRepositoryProvider.get(), locationServiceProvider.get());
  }

  public static SessionModule_ProvideAttachBankCardUseCaseFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BankCardsRepository> bankCardsRepositoryProvider,
      Provider<LocationService> locationServiceProvider) {
    return new SessionModule_ProvideAttachBankCardUseCaseFactory(module, restApiProvider, analyticAggregatorProvider, sessionRepositoryProvider, bankCardsRepositoryProvider, locationServiceProvider);
  }

  /**
   * Lets callers with ready dependencies invoke the module through the same null check without
   * building a factory.
   */
  public static AttachBankCardUseCase proxyProvideAttachBankCardUseCase(
      SessionModule instance,
      RestApi restApi,
      AnalyticAggregator analyticAggregator,
      SessionRepository sessionRepository,
      BankCardsRepository bankCardsRepository,
      LocationService locationService) {
    // A null from provideAttachBankCardUseCase throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideAttachBankCardUseCase(restApi, analyticAggregator, sessionRepository, bankCardsRepository, locationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
