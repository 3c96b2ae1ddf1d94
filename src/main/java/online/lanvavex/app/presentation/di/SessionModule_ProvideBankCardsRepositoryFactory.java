/*
 * Gives Dagger a BankCardsRepository by resolving a RestApi and passing it to SessionModule's
 * provideBankCardsRepository; get() goes through provideInstance to the null-checking proxy, and
 * nothing is cached, so each call builds through the module again.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.BankCardsRepository;

/**
 * Dagger factory for BankCardsRepository. Each get() calls SessionModule.provideBankCardsRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideBankCardsRepositoryFactory implements Factory<BankCardsRepository> {
  /**
   * Not null-checked here; a null module fails at the first get().
   */
  private final SessionModule module;

  private final Provider<RestApi> restApiProvider;

  public SessionModule_ProvideBankCardsRepositoryFactory(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public BankCardsRepository get() {
    return provideInstance(module, restApiProvider);
  }

  public static BankCardsRepository provideInstance(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    // The RestApi provider is asked on every call; whether repositories share one RestApi depends
    // on its binding.
    return proxyProvideBankCardsRepository(module, restApiProvider.get());
  }

  public static SessionModule_ProvideBankCardsRepositoryFactory create(
      SessionModule module,
      Provider<RestApi> restApiProvider) {
    return new SessionModule_ProvideBankCardsRepositoryFactory(module, restApiProvider);
  }

  public static BankCardsRepository proxyProvideBankCardsRepository(
      SessionModule instance,
      RestApi restApi) {
    // A null repository from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideBankCardsRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
