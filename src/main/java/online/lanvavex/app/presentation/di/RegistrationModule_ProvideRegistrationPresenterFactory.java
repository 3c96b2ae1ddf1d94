/*
 * Assembles a RegistrationPresenter for Dagger from seven dependencies: user settings and branding
 * repositories, an analytics aggregator, and four use cases covering input validation,
 * registration, bank-card attachment and unfinished registration. The factory stores the module
 * and seven providers; get() passes them to provideInstance, which resolves each provider and
 * hands the results to proxyProvideRegistrationPresenter. That last step calls the module's
 * provideRegistrationPresenter and rejects a null result. Nothing is cached, so each get() asks
 * every provider again and calls the module again.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.RegisterUserUseCase;
import online.lanvavex.app.domain.interactor.UnfinishedRegistrationUseCase;
import online.lanvavex.app.domain.interactor.ValidateRegistrationInputUseCase;
import online.lanvavex.app.presentation.presenter.RegistrationPresenter;

/**
 * Dagger factory for RegistrationPresenter. Each get() calls RegistrationModule.provideRegistrationPresenter
 * again; nothing is cached here.
 */
public final class RegistrationModule_ProvideRegistrationPresenterFactory implements Factory<RegistrationPresenter> {
  /**
   * Module whose provideRegistrationPresenter builds the presenter; a null module passes the
   * constructor and fails only when get() reaches the module call.
   */
  private final RegistrationModule module;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;

  private final Provider<ValidateRegistrationInputUseCase> validateRegistrationInputUseCaseProvider;

  private final Provider<RegisterUserUseCase> registerUserUseCaseProvider;

  /**
   * Any Provider of AttachBankCardUseCase fits here, for example a
   * SessionModule_ProvideAttachBankCardUseCaseFactory, since Dagger's Factory extends Provider.
   */
  private final Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider;

  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  private final Provider<UnfinishedRegistrationUseCase> unfinishedRegistrationUseCaseProvider;

  /**
   * Parameters follow the same order as provideInstance, create and the module method; all seven
   * provider types differ, so swapping two of them would not compile and the order is enforced by
   * types.
   */
  public RegistrationModule_ProvideRegistrationPresenterFactory(
      RegistrationModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<ValidateRegistrationInputUseCase> validateRegistrationInputUseCaseProvider,
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<UnfinishedRegistrationUseCase> unfinishedRegistrationUseCaseProvider) {
    this.module = module;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
    this.validateRegistrationInputUseCaseProvider = validateRegistrationInputUseCaseProvider;
    this.registerUserUseCaseProvider = registerUserUseCaseProvider;
    this.attachBankCardUseCaseProvider = attachBankCardUseCaseProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
    this.unfinishedRegistrationUseCaseProvider = unfinishedRegistrationUseCaseProvider;
  }

  @Override
  public RegistrationPresenter get() {
    // get() reads only final fields set in the constructor; any thread-safety of the result
    // depends on the providers and the module.
    return provideInstance(module, userSettingsRepositoryProvider, brandingDataRepositoryProvider, validateRegistrationInputUseCaseProvider, registerUserUseCaseProvider, attachBankCardUseCaseProvider, analyticAggregatorProvider, unfinishedRegistrationUseCaseProvider);
  }

  public static RegistrationPresenter provideInstance(
      RegistrationModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<ValidateRegistrationInputUseCase> validateRegistrationInputUseCaseProvider,
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<UnfinishedRegistrationUseCase> unfinishedRegistrationUseCaseProvider) {
    // The seven providers are resolved left to right, user settings first and unfinished
    // registration last; if one throws, the providers after it are not called and no presenter is
    // built.
    return proxyProvideRegistrationPresenter(module, userSettingsRepositoryProvider.get(), brandingDataRepositoryProvider.get(), validateRegistrationInputUseCaseProvider.get(), registerUserUseCaseProvider.get(), attachBankCardUseCaseProvider.get(), analyticAggregatorProvider.get(), unfinishedRegistrationUseCaseProvider.get());
  }

  /**
   * Static create() is equivalent to the constructor and resolves nothing, so building the factory
   * never touches the dependencies.
   */
  public static RegistrationModule_ProvideRegistrationPresenterFactory create(
      RegistrationModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<ValidateRegistrationInputUseCase> validateRegistrationInputUseCaseProvider,
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<UnfinishedRegistrationUseCase> unfinishedRegistrationUseCaseProvider) {
    return new RegistrationModule_ProvideRegistrationPresenterFactory(module, userSettingsRepositoryProvider, brandingDataRepositoryProvider, validateRegistrationInputUseCaseProvider, registerUserUseCaseProvider, attachBankCardUseCaseProvider, analyticAggregatorProvider, unfinishedRegistrationUseCaseProvider);
  }

  /**
   * The static proxy lets code that already holds resolved dependencies build the presenter
   * through the module without a factory object.
   */
  public static RegistrationPresenter proxyProvideRegistrationPresenter(
      RegistrationModule instance,
      UserSettingsRepository userSettingsRepository,
      BrandingDataRepository brandingDataRepository,
      ValidateRegistrationInputUseCase validateRegistrationInputUseCase,
      RegisterUserUseCase registerUserUseCase,
      AttachBankCardUseCase attachBankCardUseCase,
      AnalyticAggregator analyticAggregator,
      UnfinishedRegistrationUseCase unfinishedRegistrationUseCase) {
    // A null from provideRegistrationPresenter throws a NullPointerException with this message,
    // since the module method is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideRegistrationPresenter(userSettingsRepository, brandingDataRepository, validateRegistrationInputUseCase, registerUserUseCase, attachBankCardUseCase, analyticAggregator, unfinishedRegistrationUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
