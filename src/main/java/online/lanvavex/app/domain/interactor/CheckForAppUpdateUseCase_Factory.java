/*
 * Dagger factory that builds CheckForAppUpdateUseCase from a ConfigRepository provider; get()
 * creates a fresh instance on every call and reads the provider each time.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.ConfigRepository;

public final class CheckForAppUpdateUseCase_Factory implements Factory<CheckForAppUpdateUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public CheckForAppUpdateUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public CheckForAppUpdateUseCase get() {
    return provideInstance(configRepositoryProvider);
  }

  public static CheckForAppUpdateUseCase provideInstance(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new CheckForAppUpdateUseCase(configRepositoryProvider.get());
  }

  public static CheckForAppUpdateUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new CheckForAppUpdateUseCase_Factory(configRepositoryProvider);
  }

  /**
   * Builds directly from a repository the caller already holds, bypassing the provider, so no
   * factory instance is needed.
   */
  public static CheckForAppUpdateUseCase newCheckForAppUpdateUseCase(ConfigRepository configRepository) {
    return new CheckForAppUpdateUseCase(configRepository);
  }
}
