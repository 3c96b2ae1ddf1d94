/*
 * Supplies ValidatePasswordFormatUseCase objects to Dagger. create always returns the single
 * static factory, which holds no state. get, provideInstance and newValidatePasswordFormatUseCase
 * each build a new use case, so no use case instance is shared through this class.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

public final class ValidatePasswordFormatUseCase_Factory implements Factory<ValidatePasswordFormatUseCase> {
    private static final ValidatePasswordFormatUseCase_Factory INSTANCE = new ValidatePasswordFormatUseCase_Factory();

    @Override public ValidatePasswordFormatUseCase get() {
        return provideInstance();
    }

    public static ValidatePasswordFormatUseCase provideInstance() {
        return new ValidatePasswordFormatUseCase();
    }

    public static ValidatePasswordFormatUseCase_Factory create() {
        return INSTANCE;
    }

    public static ValidatePasswordFormatUseCase newValidatePasswordFormatUseCase() {
        return new ValidatePasswordFormatUseCase();
    }
}
