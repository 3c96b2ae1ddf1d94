/*
 * Supplies a BankCardOperationsInteractor to Dagger by resolving a BankCardsRepository, an
 * AttachBankCardUseCase and a SessionRepository and passing them to SessionModule's
 * provideBankCardOperationsInteractor. get() forwards to provideInstance, which resolves the three
 * providers and calls the null-checking proxy; nothing is cached, so each get() asks the module
 * again.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.BankCardsRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.BankCardOperationsInteractor;

/**
 * Dagger factory for BankCardOperationsInteractor. Each get() calls SessionModule.provideBankCardOperationsInteractor
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideBankCardOperationsInteractorFactory implements Factory<BankCardOperationsInteractor> {
  private final SessionModule module;

  private final Provider<BankCardsRepository> bankCardsRepositoryProvider;

  /**
   * Any Provider<AttachBankCardUseCase> fits, such as a
   * SessionModule_ProvideAttachBankCardUseCaseFactory; if that factory is passed, one get() here
   * also triggers its own bank-card and session repository providers while building the use case,
   * besides the ones this class calls directly.
   */
  private final Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SessionModule_ProvideBankCardOperationsInteractorFactory(
      SessionModule module,
      Provider<BankCardsRepository> bankCardsRepositoryProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.module = module;
    this.bankCardsRepositoryProvider = bankCardsRepositoryProvider;
    this.attachBankCardUseCaseProvider = attachBankCardUseCaseProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public BankCardOperationsInteractor get() {
    return provideInstance(module, bankCardsRepositoryProvider, attachBankCardUseCaseProvider, sessionRepositoryProvider);
  }

  public static BankCardOperationsInteractor provideInstance(
      SessionModule module,
      Provider<BankCardsRepository> bankCardsRepositoryProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Resolution runs left to right: bank cards, then the use case, then the session repository;
    // if one throws, the rest are skipped.
    return proxyProvideBankCardOperationsInteractor(module, bankCardsRepositoryProvider.get(), attachBankCardUseCaseProvider.get(), sessionRepositoryProvider.get());
  }

  /**
   * create() matches the constructor and resolves nothing.
   */
  public static SessionModule_ProvideBankCardOperationsInteractorFactory create(
      SessionModule module,
      Provider<BankCardsRepository> bankCardsRepositoryProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SessionModule_ProvideBankCardOperationsInteractorFactory(module, bankCardsRepositoryProvider, attachBankCardUseCaseProvider, sessionRepositoryProvider);
  }

  /**
   * Callable with resolved dependencies to reach the module through the same null check.
   */
  public static BankCardOperationsInteractor proxyProvideBankCardOperationsInteractor(
      SessionModule instance,
      BankCardsRepository bankCardsRepository,
      AttachBankCardUseCase attachBankCardUseCase,
      SessionRepository sessionRepository) {
    // Null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideBankCardOperationsInteractor(bankCardsRepository, attachBankCardUseCase, sessionRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
