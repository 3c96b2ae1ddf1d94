/*
 * Builds a LoadingPresenter on demand by taking one value from each of eight dependency providers
 * and passing them, in a fixed order, to LoadingModule.provideLoadingPresenter. The constructor
 * only stores the module and the providers. No provider is asked for anything until get() runs,
 * and every get() call asks all of them again. Whether instances end up shared therefore depends
 * on how those providers are scoped, not on this class. The static proxy makes the same module
 * call with values the caller already holds. Both paths turn a null result from the module into a
 * NullPointerException with a fixed message.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.CheckForAppUpdateUseCase;
import online.lanvavex.app.domain.interactor.SmsSignInInteractor;
import online.lanvavex.app.presentation.presenter.LoadingPresenter;

public final class LoadingModule_ProvideLoadingPresenterFactory implements Factory<LoadingPresenter> {
  /**
   * Module whose provideLoadingPresenter does the actual construction. It is stored as given, so a
   * null module only fails, with a NullPointerException, on the first get().
   */
  private final LoadingModule module;

  private final Provider<ConfigRepository> mConfigRepositoryProvider;

  private final Provider<UserSettingsRepository> mUserSettingsRepositoryProvider;

  private final Provider<SessionRepository> mSessionRepositoryProvider;

  private final Provider<CheckForAppUpdateUseCase> mCheckForAppUpdateUseCaseProvider;

  private final Provider<AnalyticAggregator> mAnalyticAggregatorProvider;

  private final Provider<CarBluetoothController> mCarBluetoothControllerProvider;

  private final Provider<BrandingDataRepository> mBrandingDataRepositoryProvider;

  /**
   * Supplies the SmsSignInInteractor that goes in as the eighth and last module argument.
   */
  private final Provider<SmsSignInInteractor> mInteractorProvider;

  /**
   * Stores references only and resolves nothing. A graph can build this factory before any of its
   * dependencies exist, and a failing provider shows up only when get() is called.
   */
  public LoadingModule_ProvideLoadingPresenterFactory(LoadingModule module,
      Provider<ConfigRepository> mConfigRepositoryProvider,
      Provider<UserSettingsRepository> mUserSettingsRepositoryProvider,
      Provider<SessionRepository> mSessionRepositoryProvider,
      Provider<CheckForAppUpdateUseCase> mCheckForAppUpdateUseCaseProvider,
      Provider<AnalyticAggregator> mAnalyticAggregatorProvider,
      Provider<CarBluetoothController> mCarBluetoothControllerProvider,
      Provider<BrandingDataRepository> mBrandingDataRepositoryProvider,
      Provider<SmsSignInInteractor> mInteractorProvider) {
    this.module = module;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
    this.mUserSettingsRepositoryProvider = mUserSettingsRepositoryProvider;
    this.mSessionRepositoryProvider = mSessionRepositoryProvider;
    this.mCheckForAppUpdateUseCaseProvider = mCheckForAppUpdateUseCaseProvider;
    this.mAnalyticAggregatorProvider = mAnalyticAggregatorProvider;
    this.mCarBluetoothControllerProvider = mCarBluetoothControllerProvider;
    this.mBrandingDataRepositoryProvider = mBrandingDataRepositoryProvider;
    this.mInteractorProvider = mInteractorProvider;
  }

  @Override
  public LoadingPresenter get() {
    // Arguments are evaluated left to right, so the providers are asked in the order shown. If one
    // of them throws, the later ones are never called, no presenter is built and the exception
    // leaves get() unchanged.
    return Preconditions.checkNotNull(
        module.provideLoadingPresenter(mConfigRepositoryProvider.get(), mUserSettingsRepositoryProvider.get(), mSessionRepositoryProvider.get(), mCheckForAppUpdateUseCaseProvider.get(), mAnalyticAggregatorProvider.get(), mCarBluetoothControllerProvider.get(), mBrandingDataRepositoryProvider.get(), mInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link LoadingModule#provideLoadingPresenter(ConfigRepository, UserSettingsRepository, SessionRepository, CheckForAppUpdateUseCase, AnalyticAggregator, CarBluetoothController, BrandingDataRepository, SmsSignInInteractor)} */
  public static LoadingPresenter proxyProvideLoadingPresenter(LoadingModule instance, ConfigRepository configRepository, UserSettingsRepository userSettings, SessionRepository sessionRepository, CheckForAppUpdateUseCase checkAppUpdate, AnalyticAggregator analyticAggregator, CarBluetoothController carBluetoothController, BrandingDataRepository brandingDataRepository, SmsSignInInteractor interactor) {
    // For callers that already hold all eight dependencies. No provider is involved, but the same
    // null check applies, so a null from the module fails exactly as it does in get().
    return Preconditions.checkNotNull(
        instance.provideLoadingPresenter(configRepository, userSettings, sessionRepository, checkAppUpdate, analyticAggregator, carBluetoothController, brandingDataRepository, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
