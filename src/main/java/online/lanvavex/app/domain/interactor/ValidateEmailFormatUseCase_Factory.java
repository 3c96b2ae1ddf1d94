package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

/**
 * create returns the shared INSTANCE. provideInstance and newValidateEmailFormatUseCase each
 * build a new use case, so no two callers share one.
 */
public final class ValidateEmailFormatUseCase_Factory implements Factory<ValidateEmailFormatUseCase> {
    private static final ValidateEmailFormatUseCase_Factory INSTANCE = new ValidateEmailFormatUseCase_Factory();

    @Override public ValidateEmailFormatUseCase get() {
        return provideInstance();
    }

    public static ValidateEmailFormatUseCase provideInstance() {
        return new ValidateEmailFormatUseCase();
    }

    public static ValidateEmailFormatUseCase_Factory create() {
        return INSTANCE;
    }

    public static ValidateEmailFormatUseCase newValidateEmailFormatUseCase() {
        return new ValidateEmailFormatUseCase();
    }
}
