/*
 * Supplies ValidateLoginInputUseCase objects to Dagger. create always returns one shared,
 * stateless factory, while get and provideInstance build a new use case on every call.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

public final class ValidateLoginInputUseCase_Factory implements Factory<ValidateLoginInputUseCase> {
    private static final ValidateLoginInputUseCase_Factory INSTANCE = new ValidateLoginInputUseCase_Factory();

    @Override
    public ValidateLoginInputUseCase get() {
        return provideInstance();
    }

    public static ValidateLoginInputUseCase provideInstance() {
        return new ValidateLoginInputUseCase();
    }

    public static ValidateLoginInputUseCase_Factory create() {
        return INSTANCE;
    }
}
