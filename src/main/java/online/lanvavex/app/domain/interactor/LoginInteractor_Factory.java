/*
 * Dagger factory for LoginInteractor that holds providers for the email, password and phone format
 * use cases. get() and provideInstance() pull one instance from each provider and construct a new
 * interactor every time. create() only wraps the providers, and newLoginInteractor() builds from
 * instances the caller already has.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginInteractor_Factory implements Factory<LoginInteractor> {
  private final Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider;

  private final Provider<ValidatePasswordFormatUseCase> validatePasswordFormatUseCaseProvider;

  private final Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider;

  public LoginInteractor_Factory(
      Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider,
      Provider<ValidatePasswordFormatUseCase> validatePasswordFormatUseCaseProvider,
      Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider) {
    this.validateEmailFormatUseCaseProvider = validateEmailFormatUseCaseProvider;
    this.validatePasswordFormatUseCaseProvider = validatePasswordFormatUseCaseProvider;
    this.validatePhoneFormatUseCaseProvider = validatePhoneFormatUseCaseProvider;
  }

  @Override
  public LoginInteractor get() {
    return provideInstance(
        validateEmailFormatUseCaseProvider,
        validatePasswordFormatUseCaseProvider,
        validatePhoneFormatUseCaseProvider);
  }

  /**
   * Arguments go to the constructor in email, password, phone order, matching its signature;
   * because the three types differ, swapping any two would not compile.
   */
  public static LoginInteractor provideInstance(
      Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider,
      Provider<ValidatePasswordFormatUseCase> validatePasswordFormatUseCaseProvider,
      Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider) {
    return new LoginInteractor(
        validateEmailFormatUseCaseProvider.get(),
        validatePasswordFormatUseCaseProvider.get(),
        validatePhoneFormatUseCaseProvider.get());
  }

  public static LoginInteractor_Factory create(
      Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider,
      Provider<ValidatePasswordFormatUseCase> validatePasswordFormatUseCaseProvider,
      Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider) {
    return new LoginInteractor_Factory(
        validateEmailFormatUseCaseProvider,
        validatePasswordFormatUseCaseProvider,
        validatePhoneFormatUseCaseProvider);
  }

  /**
   * The parameters are typed Object and cast, so passing an object of the wrong type fails at run
   * time with ClassCastException rather than at compile time.
   */
  public static LoginInteractor newLoginInteractor(
      Object validateEmailUseCase,
      Object validatePasswordUseCase,
      Object validatePhoneUseCase) {
    return new LoginInteractor(
        (ValidateEmailFormatUseCase) validateEmailUseCase,
        (ValidatePasswordFormatUseCase) validatePasswordUseCase,
        (ValidatePhoneFormatUseCase) validatePhoneUseCase);
  }
}
