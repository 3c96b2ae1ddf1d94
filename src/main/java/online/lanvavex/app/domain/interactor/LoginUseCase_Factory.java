/*
 * Dagger factory that produces a new LoginUseCase on every get(), fed by a SessionRepository
 * provider and a ValidateLoginInputUseCase provider.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.SessionRepository;

public final class LoginUseCase_Factory implements Factory<LoginUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ValidateLoginInputUseCase> validateLoginInputUseCaseProvider;

  public LoginUseCase_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ValidateLoginInputUseCase> validateLoginInputUseCaseProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.validateLoginInputUseCaseProvider = validateLoginInputUseCaseProvider;
  }

  @Override
  public LoginUseCase get() {
    return provideInstance(
        sessionRepositoryProvider, validateLoginInputUseCaseProvider);
  }

  public static LoginUseCase provideInstance(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ValidateLoginInputUseCase> validateLoginInputUseCaseProvider) {
    // Each call reads both providers once, so whether instances are shared across LoginUseCase
    // objects depends on how those providers are scoped.
    return new LoginUseCase(
        sessionRepositoryProvider.get(), validateLoginInputUseCaseProvider.get());
  }

  /**
   * Static entry point that stores the two providers without calling them; nothing is built until
   * get() is called.
   */
  public static LoginUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ValidateLoginInputUseCase> validateLoginInputUseCaseProvider) {
    return new LoginUseCase_Factory(
        sessionRepositoryProvider, validateLoginInputUseCaseProvider);
  }
}
