/*
 * Supplies ValidateNewPasswordUseCase objects to Dagger through one shared, stateless factory.
 * get, provideInstance and newValidateNewPasswordUseCase each construct a fresh use case with no
 * arguments.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

public final class ValidateNewPasswordUseCase_Factory implements Factory<ValidateNewPasswordUseCase> {
    private static final ValidateNewPasswordUseCase_Factory INSTANCE = new ValidateNewPasswordUseCase_Factory();

    @Override public ValidateNewPasswordUseCase get() {
        return provideInstance();
    }

    public static ValidateNewPasswordUseCase provideInstance() {
        return new ValidateNewPasswordUseCase();
    }

    public static ValidateNewPasswordUseCase newValidateNewPasswordUseCase() {
        return new ValidateNewPasswordUseCase();
    }
}
