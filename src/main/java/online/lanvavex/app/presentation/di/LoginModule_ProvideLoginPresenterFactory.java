/*
 * Builds PasswordLoginPresenter for Dagger from six inputs: UserSettingsRepository,
 * BrandingDataRepository, LoginUseCase, LoginInteractor, CarBluetoothController and
 * AnalyticAggregator, each from its own provider. get() sends the stored module and providers to
 * the static provideInstance, which resolves all six and calls proxyProvideLoginPresenter. That
 * method invokes LoginModule.provideLoginPresenter and rejects a null presenter. Nothing here
 * caches the presenter, so whether repeated requests share one depends entirely on what the module
 * and providers return.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.LoginInteractor;
import online.lanvavex.app.domain.interactor.LoginUseCase;
import online.lanvavex.app.presentation.presenter.PasswordLoginPresenter;

/**
 * Dagger factory for PasswordLoginPresenter. Each get() calls LoginModule.provideLoginPresenter
 * again; nothing is cached here.
 */
public final class LoginModule_ProvideLoginPresenterFactory implements Factory<PasswordLoginPresenter> {
  /**
   * Module holding provideLoginPresenter; it is not checked here, so a null module fails only at
   * get().
   */
  private final LoginModule module;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;

  /**
   * Supplies the LoginUseCase, the third argument to the module method.
   */
  private final Provider<LoginUseCase> loginUseCaseProvider;

  /**
   * Supplies the LoginInteractor, the fourth argument; it is a separate type from LoginUseCase and
   * has its own provider.
   */
  private final Provider<LoginInteractor> loginInteractorProvider;

  /**
   * Supplies the CarBluetoothController passed fifth to the module method.
   */
  private final Provider<CarBluetoothController> carBluetoothControllerProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  /**
   * Copies the seven references unchecked; no dependency is resolved until get().
   */
  public LoginModule_ProvideLoginPresenterFactory(
      LoginModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<CarBluetoothController> carBluetoothControllerProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    this.module = module;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.carBluetoothControllerProvider = carBluetoothControllerProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
  }

  @Override
  public PasswordLoginPresenter get() {
    // The provider arguments must stay in this order, because provideInstance maps them by
    // position onto the module method's parameters.
    return provideInstance(module, userSettingsRepositoryProvider, brandingDataRepositoryProvider, loginUseCaseProvider, loginInteractorProvider, carBluetoothControllerProvider, analyticAggregatorProvider);
  }

  public static PasswordLoginPresenter provideInstance(
      LoginModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<CarBluetoothController> carBluetoothControllerProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    // Java evaluates these calls left to right, so the providers are asked in declaration order
    // from UserSettingsRepository to AnalyticAggregator. If the LoginUseCase provider throws, for
    // example, the interactor, bluetooth controller and aggregator providers are never asked, and
    // no presenter is built.
    return proxyProvideLoginPresenter(module, userSettingsRepositoryProvider.get(), brandingDataRepositoryProvider.get(), loginUseCaseProvider.get(), loginInteractorProvider.get(), carBluetoothControllerProvider.get(), analyticAggregatorProvider.get());
  }

  public static LoginModule_ProvideLoginPresenterFactory create(
      LoginModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<CarBluetoothController> carBluetoothControllerProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider) {
    return new LoginModule_ProvideLoginPresenterFactory(module, userSettingsRepositoryProvider, brandingDataRepositoryProvider, loginUseCaseProvider, loginInteractorProvider, carBluetoothControllerProvider, analyticAggregatorProvider);
  }

  public static PasswordLoginPresenter proxyProvideLoginPresenter(
      LoginModule instance,
      UserSettingsRepository userSettingsRepository,
      BrandingDataRepository brandingDataRepository,
      LoginUseCase loginUseCase,
      LoginInteractor loginInteractor,
      CarBluetoothController carBluetoothController,
      AnalyticAggregator analyticAggregator) {
    // A null presenter from the module is turned into a NullPointerException with this message, so
    // injection sites never receive null.
    return Preconditions.checkNotNull(
        instance.provideLoginPresenter(userSettingsRepository, brandingDataRepository, loginUseCase, loginInteractor, carBluetoothController, analyticAggregator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
