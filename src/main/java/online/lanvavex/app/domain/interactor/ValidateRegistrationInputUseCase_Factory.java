/*
 * Supplies ValidateRegistrationInputUseCase objects to Dagger. create returns one shared,
 * stateless factory, and get delegates to provideInstance, which constructs a new use case with no
 * arguments on every call.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

public final class ValidateRegistrationInputUseCase_Factory implements Factory<ValidateRegistrationInputUseCase> {
  private static final ValidateRegistrationInputUseCase_Factory INSTANCE = new ValidateRegistrationInputUseCase_Factory();

  @Override public ValidateRegistrationInputUseCase get() {
    return provideInstance();
  }

  public static ValidateRegistrationInputUseCase provideInstance() {
    return new ValidateRegistrationInputUseCase();
  }

  public static ValidateRegistrationInputUseCase_Factory create() {
    return INSTANCE;
  }
}
