/*
 * Supplies UserSettingsRepository to Dagger by resolving a Context and passing it to
 * ApplicationModule.provideUserSettingsRepository. get() delegates to the static provideInstance,
 * which resolves the Context and calls proxyProvideUserSettingsRepository, where the module is
 * invoked and a null result is refused.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.UserSettingsRepository;

/**
 * Dagger factory for UserSettingsRepository. Each get() calls ApplicationModule.provideUserSettingsRepository
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideUserSettingsRepositoryFactory implements Factory<UserSettingsRepository> {
  private final ApplicationModule module;

  /**
   * The only dependency of this binding; it is asked for a Context on every get().
   */
  private final Provider<Context> contextProvider;

  /**
   * Takes the references as given, with no null checks; problems appear only when get() runs.
   */
  public ApplicationModule_ProvideUserSettingsRepositoryFactory(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSettingsRepository get() {
    return provideInstance(module, contextProvider);
  }

  public static UserSettingsRepository provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched before the module call, so a failing provider means the module method
    // is never reached.
    return proxyProvideUserSettingsRepository(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideUserSettingsRepositoryFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideUserSettingsRepositoryFactory(module, contextProvider);
  }

  public static UserSettingsRepository proxyProvideUserSettingsRepository(
      ApplicationModule instance,
      Context context) {
    // Turns a null repository from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideUserSettingsRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
