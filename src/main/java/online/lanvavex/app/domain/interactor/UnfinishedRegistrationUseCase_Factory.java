/*
 * Builds UnfinishedRegistrationUseCase objects for Dagger from four providers: the REST client,
 * the user settings repository, and the email and phone format validators. create wraps the
 * providers in a factory. Each get call hands them to provideInstance, which pulls one value from
 * every provider and passes the values to the use case constructor in that fixed order. Every get
 * builds a new use case. Whether its dependencies are shared objects is decided by the providers,
 * not by this class.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public final class UnfinishedRegistrationUseCase_Factory implements Factory<UnfinishedRegistrationUseCase> {
    /**
     * The providers themselves are kept rather than their values, so every get call asks them
     * again at construction time.
     */
    private final Provider<RestApi> restApiProvider;

    private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

    private final Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider;

    private final Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider;

    public UnfinishedRegistrationUseCase_Factory(
            Provider<RestApi> restApiProvider,
            Provider<UserSettingsRepository> userSettingsRepositoryProvider,
            Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider,
            Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider) {
        this.restApiProvider = restApiProvider;
        this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
        this.validateEmailFormatUseCaseProvider = validateEmailFormatUseCaseProvider;
        this.validatePhoneFormatUseCaseProvider = validatePhoneFormatUseCaseProvider;
    }

    @Override
    public UnfinishedRegistrationUseCase get() {
        return provideInstance(
                restApiProvider, userSettingsRepositoryProvider, validateEmailFormatUseCaseProvider, validatePhoneFormatUseCaseProvider);
    }

    /**
     * Static, so code that already holds the providers can build a use case without a factory
     * object. The argument order must match the use case constructor.
     */
    public static UnfinishedRegistrationUseCase provideInstance(
            Provider<RestApi> restApiProvider,
            Provider<UserSettingsRepository> userSettingsRepositoryProvider,
            Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider,
            Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider) {
        return new UnfinishedRegistrationUseCase(
                restApiProvider.get(),
                userSettingsRepositoryProvider.get(),
                validateEmailFormatUseCaseProvider.get(),
                validatePhoneFormatUseCaseProvider.get());
    }

    /**
     * Only stores the providers and resolves none of them; nothing is fetched until get is called.
     */
    public static UnfinishedRegistrationUseCase_Factory create(
            Provider<RestApi> restApiProvider,
            Provider<UserSettingsRepository> userSettingsRepositoryProvider,
            Provider<ValidateEmailFormatUseCase> validateEmailFormatUseCaseProvider,
            Provider<ValidatePhoneFormatUseCase> validatePhoneFormatUseCaseProvider) {
        return new UnfinishedRegistrationUseCase_Factory(
                restApiProvider, userSettingsRepositoryProvider, validateEmailFormatUseCaseProvider, validatePhoneFormatUseCaseProvider);
    }
}
