/*
 * Provides an SmsSignInInteractor to Dagger by resolving a RestApi, a SessionRepository, a
 * UserSettingsRepository and an AnalyticAggregator and passing them to SessionDomainModule's
 * provideSignInInteractor. get() forwards the stored module and providers to provideInstance; that
 * resolves the four providers in order and calls proxyProvideSignInInteractor, which invokes the
 * module and refuses a null result. Each get() repeats the whole chain, so any sharing of the
 * interactor or its dependencies comes from how the providers are bound, not from this class.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.SmsSignInInteractor;

/**
 * Dagger factory for SmsSignInInteractor. Each get() calls SessionDomainModule.provideSignInInteractor
 * again; nothing is cached here.
 */
public final class SessionDomainModule_ProvideSignInInteractorFactory implements Factory<SmsSignInInteractor> {
  private final SessionDomainModule module;

  /**
   * Supplies the RestApi that the module receives as its authService argument.
   */
  private final Provider<RestApi> authServiceProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  public SessionDomainModule_ProvideSignInInteractorFactory(
      SessionDomainModule module,
      Provider<RestApi> authServiceProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
  }

  @Override
  public SmsSignInInteractor get() {
    return provideInstance(module, authServiceProvider, sessionRepositoryProvider, userSettingsRepositoryProvider, analyticAggregatorProvider);
  }

  public static SmsSignInInteractor provideInstance(
      SessionDomainModule module,
      Provider<RestApi> authServiceProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    // Resolution order is RestApi, session repository, user settings, analytics; an exception from
    // one stops the rest and no interactor is produced.
    return proxyProvideSignInInteractor(module, authServiceProvider.get(), sessionRepositoryProvider.get(), userSettingsRepositoryProvider.get(), analyticAggregatorProvider.get());
  }

  /**
   * create() takes its arguments in the constructor's order and resolves none of them.
   */
  public static SessionDomainModule_ProvideSignInInteractorFactory create(
      SessionDomainModule module,
      Provider<RestApi> authServiceProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new SessionDomainModule_ProvideSignInInteractorFactory(module, authServiceProvider, sessionRepositoryProvider, userSettingsRepositoryProvider, analyticAggregatorProvider);
  }

  /**
   * Usable directly when the four dependencies are already in hand; it skips the providers but
   * keeps the null check.
   */
  public static SmsSignInInteractor proxyProvideSignInInteractor(
      SessionDomainModule instance,
      RestApi authService,
      SessionRepository sessionRepository,
      UserSettingsRepository userSettingsRepository,
      AnalyticAggregator analyticAggregator) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSignInInteractor(authService, sessionRepository, userSettingsRepository, analyticAggregator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
