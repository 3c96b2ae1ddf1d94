package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

/**
 * create returns the shared INSTANCE. provideInstance and newValidatePhoneFormatUseCase each
 * build a new use case, so no two callers share one.
 */
public final class ValidatePhoneFormatUseCase_Factory implements Factory<ValidatePhoneFormatUseCase> {
    private static final ValidatePhoneFormatUseCase_Factory INSTANCE = new ValidatePhoneFormatUseCase_Factory();

    @Override public ValidatePhoneFormatUseCase get() {
        return provideInstance();
    }

    public static ValidatePhoneFormatUseCase provideInstance() {
        return new ValidatePhoneFormatUseCase();
    }

    public static ValidatePhoneFormatUseCase_Factory create() {
        return INSTANCE;
    }

    public static ValidatePhoneFormatUseCase newValidatePhoneFormatUseCase() {
        return new ValidatePhoneFormatUseCase();
    }
}
