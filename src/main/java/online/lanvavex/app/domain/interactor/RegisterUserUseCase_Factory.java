/*
 * Dagger factory for RegisterUserUseCase that holds providers for SessionRepository, RestApi and
 * UserSettingsRepository. Each get() reads all three providers and builds a new use case, while
 * create() only stores the providers.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public final class RegisterUserUseCase_Factory implements Factory<RegisterUserUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<RestApi> backendServiceProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public RegisterUserUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.backendServiceProvider = backendServiceProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public RegisterUserUseCase get() {
    return provideInstance(
        sessionRepositoryProvider, backendServiceProvider, userSettingsRepositoryProvider);
  }

  public static RegisterUserUseCase provideInstance(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    // Argument order is session repository, backend, then settings, which matches the
    // package-private constructor; the factory can call that constructor because it shares the
    // package.
    return new RegisterUserUseCase(
        sessionRepositoryProvider.get(),
        backendServiceProvider.get(),
        userSettingsRepositoryProvider.get());
  }

  public static RegisterUserUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new RegisterUserUseCase_Factory(
        sessionRepositoryProvider, backendServiceProvider, userSettingsRepositoryProvider);
  }
}
