/*
 * Builds RateAppInteractor for Dagger from a UserSettingsRepository provider, reading the provider
 * again on every get(). create wraps a provider, and newRateAppInteractor skips the provider and
 * takes the repository directly.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory. It lives in this package because the RateAppInteractor constructor is
 * package-private. Each get() creates a new interactor.
 */
public final class RateAppInteractor_Factory implements Factory<RateAppInteractor> {
  /**
   * Queried only in provideInstance, never in the constructor.
   */
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public RateAppInteractor_Factory(Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public RateAppInteractor get() {
    return provideInstance(userSettingsRepositoryProvider);
  }

  public static RateAppInteractor provideInstance(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    // Whether each call gets the same repository depends on the provider's scope, since this
    // factory adds none.
    return new RateAppInteractor(userSettingsRepositoryProvider.get());
  }

  public static RateAppInteractor_Factory create(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new RateAppInteractor_Factory(userSettingsRepositoryProvider);
  }

  /**
   * For callers that already hold a repository.
   */
  public static RateAppInteractor newRateAppInteractor(UserSettingsRepository userSettingsRepository) {
    return new RateAppInteractor(userSettingsRepository);
  }
}
