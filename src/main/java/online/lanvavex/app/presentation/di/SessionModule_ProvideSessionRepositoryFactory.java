/*
 * Provides a SessionRepository to Dagger from five dependencies: a NetworkExecutor, a RestApi, a
 * UserSettingsRepository, a PushService and an AnalyticAggregator, which SessionModule's
 * provideSessionRepository combines. get() hands the stored module and providers to
 * provideInstance, which resolves them in order and calls proxyProvideSessionRepository; that
 * calls the module and turns a null result into an exception. This class keeps no instance, so
 * each get() yields whatever the module returns for that call.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory for SessionRepository. Each get() calls SessionModule.provideSessionRepository
 * again; nothing is cached here.
 */
public final class SessionModule_ProvideSessionRepositoryFactory implements Factory<SessionRepository> {
  /**
   * Not null-checked in the constructor; a null module fails only when get() reaches the module
   * call.
   */
  private final SessionModule module;

  private final Provider<NetworkExecutor> networkExecutorProvider;

  /**
   * Supplies the RestApi that the module receives as authService.
   */
  private final Provider<RestApi> authServiceProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<PushService> pushServiceProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  /**
   * The five provider types are all distinct, so the compiler checks the argument order here and
   * in create, provideInstance and the module call.
   */
  public SessionModule_ProvideSessionRepositoryFactory(
      SessionModule module,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<RestApi> authServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PushService> pushServiceProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    this.module = module;
    this.networkExecutorProvider = networkExecutorProvider;
    this.authServiceProvider = authServiceProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.pushServiceProvider = pushServiceProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
  }

  @Override
  public SessionRepository get() {
    return provideInstance(module, networkExecutorProvider, authServiceProvider, userSettingsRepositoryProvider, pushServiceProvider, analyticAggregatorProvider);
  }

  public static SessionRepository provideInstance(
      SessionModule module,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<RestApi> authServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PushService> pushServiceProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    // Resolution runs left to right from the executor to the analytics aggregator; if one provider
    // throws, the later ones are not called and no repository is built.
    return proxyProvideSessionRepository(module, networkExecutorProvider.get(), authServiceProvider.get(), userSettingsRepositoryProvider.get(), pushServiceProvider.get(), analyticAggregatorProvider.get());
  }

  public static SessionModule_ProvideSessionRepositoryFactory create(
      SessionModule module,
      Provider<NetworkExecutor> networkExecutorProvider,
      Provider<RestApi> authServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PushService> pushServiceProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new SessionModule_ProvideSessionRepositoryFactory(module, networkExecutorProvider, authServiceProvider, userSettingsRepositoryProvider, pushServiceProvider, analyticAggregatorProvider);
  }

  /**
   * Lets code holding resolved dependencies reach the module with the same null check, without a
   * factory.
   */
  public static SessionRepository proxyProvideSessionRepository(
      SessionModule instance,
      NetworkExecutor networkExecutor,
      RestApi authService,
      UserSettingsRepository userSettingsRepository,
      PushService pushService,
      AnalyticAggregator analyticAggregator) {
    // A null from provideSessionRepository throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSessionRepository(networkExecutor, authService, userSettingsRepository, pushService, analyticAggregator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
