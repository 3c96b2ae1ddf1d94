package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory. Each get() builds a new ChangePasswordInteractor and pulls every dependency from
 * its provider at that moment. Nothing is cached here.
 */
public final class ChangePasswordInteractor_Factory implements Factory<ChangePasswordInteractor> {
  private final Provider<ValidateNewPasswordUseCase> validateNewPasswordUseCaseProvider;

  private final Provider<RestApi> backendServiceProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  public ChangePasswordInteractor_Factory(
      Provider<ValidateNewPasswordUseCase> validateNewPasswordUseCaseProvider,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    this.validateNewPasswordUseCaseProvider = validateNewPasswordUseCaseProvider;
    this.backendServiceProvider = backendServiceProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
  }

  @Override
  public ChangePasswordInteractor get() {
    return provideInstance(
        validateNewPasswordUseCaseProvider,
        backendServiceProvider,
        userSettingsRepositoryProvider,
        analyticAggregatorProvider);
  }

  /**
   * Resolves the providers in constructor order: validator, backend, settings, analytics.
   */
  public static ChangePasswordInteractor provideInstance(
      Provider<ValidateNewPasswordUseCase> validateNewPasswordUseCaseProvider,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new ChangePasswordInteractor(
        validateNewPasswordUseCaseProvider.get(),
        backendServiceProvider.get(),
        userSettingsRepositoryProvider.get(),
        analyticAggregatorProvider.get());
  }

  /**
   * Only stores the providers. None of them is resolved until get() is called.
   */
  public static ChangePasswordInteractor_Factory create(
      Provider<ValidateNewPasswordUseCase> validateNewPasswordUseCaseProvider,
      Provider<RestApi> backendServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new ChangePasswordInteractor_Factory(
        validateNewPasswordUseCaseProvider,
        backendServiceProvider,
        userSettingsRepositoryProvider,
        analyticAggregatorProvider);
  }

  /**
   * Builds an interactor directly from ready instances and bypasses the providers.
   */
  public static ChangePasswordInteractor newChangePasswordInteractor(
      ValidateNewPasswordUseCase validateNewPasswordUseCase,
      RestApi backendService,
      UserSettingsRepository userSettingsRepository,
      AnalyticAggregator analyticAggregator) {
    return new ChangePasswordInteractor(
        validateNewPasswordUseCase, backendService, userSettingsRepository, analyticAggregator);
  }
}
