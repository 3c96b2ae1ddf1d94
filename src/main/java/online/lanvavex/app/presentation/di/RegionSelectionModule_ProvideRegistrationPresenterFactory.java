/*
 * Supplies a LocationFragmentPresenter to Dagger from RegionSelectionModule's
 * provideRegistrationPresenter, given one UserSettingsRepository. get() passes the stored module
 * and provider to provideInstance, which resolves the repository and forwards it to
 * proxyProvideRegistrationPresenter for the null-checked module call.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.Dialog.LocationFragmentPresenter;

/**
 * Dagger factory for LocationFragmentPresenter. Each get() calls RegionSelectionModule.provideRegistrationPresenter
 * again; nothing is cached here.
 */
public final class RegionSelectionModule_ProvideRegistrationPresenterFactory implements Factory<LocationFragmentPresenter> {
  private final RegionSelectionModule module;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public RegionSelectionModule_ProvideRegistrationPresenterFactory(
      RegionSelectionModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.module = module;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public LocationFragmentPresenter get() {
    return provideInstance(module, userSettingsRepositoryProvider);
  }

  public static LocationFragmentPresenter provideInstance(
      RegionSelectionModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    // The repository provider is queried on each call, so whether presenters share one repository
    // depends on how that provider is bound.
    return proxyProvideRegistrationPresenter(module, userSettingsRepositoryProvider.get());
  }

  /**
   * create() only wraps the constructor; it resolves nothing, so no dependency is touched until
   * get() runs.
   */
  public static RegionSelectionModule_ProvideRegistrationPresenterFactory create(
      RegionSelectionModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new RegionSelectionModule_ProvideRegistrationPresenterFactory(module, userSettingsRepositoryProvider);
  }

  public static LocationFragmentPresenter proxyProvideRegistrationPresenter(
      RegionSelectionModule instance,
      UserSettingsRepository userSettingsRepository) {
    // A null from the module method raises a NullPointerException carrying this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(
        instance.provideRegistrationPresenter(userSettingsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
