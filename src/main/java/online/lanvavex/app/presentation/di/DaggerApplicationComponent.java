/*
 * Builds and wires the app's object graph in nested scopes: an application-wide root, a config
 * level made by plusConfigComponent, and a session level made by plusConfigComponent's
 * plusSessionComponent, under which each screen gets its own small component. Each level's
 * initialize method creates its providers once, in dependency order, and passes in providers from
 * the enclosing levels, which the inner classes read directly as outer fields. Providers wrapped
 * in DoubleCheck hand out one shared instance for the life of the component object that owns them.
 * Getters that call a constructor, a newX factory method or a proxyProvideX method run that code
 * again on every call. A caller must build the root through Builder with an ApplicationModule,
 * then create a config component, then a session component, before any screen component can be
 * made.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.Dialog.LocationFragmentPresenter;
import online.lanvavex.app.InstallReferrerReceiver;
import online.lanvavex.app.InstallReferrerReceiver_MembersInjector;
import online.lanvavex.app.NetworkConnectivityReceiver;
import online.lanvavex.app.NetworkConnectivityReceiver_MembersInjector;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.FeaturesManager;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.carBluetooth.BluetoothStateReceiver;
import online.lanvavex.app.data.carBluetooth.BluetoothStateReceiver_MembersInjector;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.PushIdService;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.data.push.firebase.LanvavexFirebaseMessagingService;
import online.lanvavex.app.data.push.firebase.LanvavexFirebaseMessagingService_MembersInjector;
import online.lanvavex.app.data.repository.BankCardsRepository;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.CarsRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.FuelStationRepository;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.data.repository.PlacesRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.data.repository.ZonesRepository;
import online.lanvavex.app.domain.interactor.ActivateVoucherUseCase;
import online.lanvavex.app.domain.interactor.ActivateVoucherUseCase_Factory;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.BankCardOperationsInteractor;
import online.lanvavex.app.domain.interactor.CarBookingInteractor;
import online.lanvavex.app.domain.interactor.ChangePasswordInteractor;
import online.lanvavex.app.domain.interactor.ChangePasswordInteractor_Factory;
import online.lanvavex.app.domain.interactor.CheckForAppUpdateUseCase;
import online.lanvavex.app.domain.interactor.CheckForAppUpdateUseCase_Factory;
import online.lanvavex.app.domain.interactor.CheckPenaltyUseCase;
import online.lanvavex.app.domain.interactor.LoginInteractor;
import online.lanvavex.app.domain.interactor.LoginInteractor_Factory;
import online.lanvavex.app.domain.interactor.LoginUseCase_Factory;
import online.lanvavex.app.domain.interactor.LogoutUseCase;
import online.lanvavex.app.domain.interactor.PayDebtUseCase;
import online.lanvavex.app.domain.interactor.RateAppInteractor;
import online.lanvavex.app.domain.interactor.RateAppInteractor_Factory;
import online.lanvavex.app.domain.interactor.RegisterUserUseCase_Factory;
import online.lanvavex.app.domain.interactor.SmsSignInInteractor;
import online.lanvavex.app.domain.interactor.UnfinishedRegistrationUseCase_Factory;
import online.lanvavex.app.domain.interactor.ValidateEmailFormatUseCase_Factory;
import online.lanvavex.app.domain.interactor.ValidateLoginInputUseCase_Factory;
import online.lanvavex.app.domain.interactor.ValidateNewPasswordUseCase_Factory;
import online.lanvavex.app.domain.interactor.ValidatePasswordFormatUseCase_Factory;
import online.lanvavex.app.domain.interactor.ValidatePhoneFormatUseCase_Factory;
import online.lanvavex.app.domain.interactor.ValidateRegistrationInputUseCase_Factory;
import online.lanvavex.app.presentation.presenter.BankCardsPresenter;
import online.lanvavex.app.presentation.presenter.CarReportPresenter;
import online.lanvavex.app.presentation.presenter.LoadingPresenter;
import online.lanvavex.app.presentation.presenter.MapPresenter;
import online.lanvavex.app.presentation.presenter.MyTripsPresenter;
import online.lanvavex.app.presentation.presenter.OrderCompletePresenter;
import online.lanvavex.app.presentation.presenter.OrderDetailsPresenter;
import online.lanvavex.app.presentation.presenter.PasswordLoginPresenter;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenter;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK_Factory;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenter_Factory;
import online.lanvavex.app.presentation.presenter.PromoPresenter;
import online.lanvavex.app.presentation.presenter.PromoPresenter_Factory;
import online.lanvavex.app.presentation.presenter.RateAppPresenter;
import online.lanvavex.app.presentation.presenter.RateSelectPresenter;
import online.lanvavex.app.presentation.presenter.RateSelectPresenter_Factory;
import online.lanvavex.app.presentation.presenter.RefuelingPresenter;
import online.lanvavex.app.presentation.presenter.RegistrationPresenter;
import online.lanvavex.app.presentation.presenter.SmsLoginPresenter;
import online.lanvavex.app.presentation.presenter.SmsVerificationPresenter;
import online.lanvavex.app.presentation.presenter.VoucherPresenter;
import online.lanvavex.app.presentation.presenter.VoucherPresenter_Factory;
import online.lanvavex.app.utils.ImageUtils;

/**
 * Root of the graph. Its provider fields are assigned only in initialize, which runs from the
 * private constructor. Nested components can only be created through methods on an already built
 * root, so they find these fields set.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wrapped in DoubleCheck, so every consumer at every level gets the one Context object the
   * module provides. Seven of the later root factories take it as an input.
   */
  private Provider<Context> provideContextProvider;

  private Provider<UserSettingsRepository> provideUserSettingsRepositoryProvider;

  private Provider<ImageUtils> provideImageUtilsProvider;

  private Provider<AnalyticAggregator> provideAnalyticAggregatorProvider;

  private Provider<CarBluetoothController> provideCarBluetoothControllerProvider;

  private Provider<NetworkConnectivityService> provideNetworkConnectivityServiceProvider;

  private Provider<NetworkExecutor> provideNetworkExecutorProvider;

  private Provider<LocationService> provideLocationServiceProvider;

  private Provider<MapService> provideMapServiceProvider;

  private Provider<FeaturesManager> provideFeaturesManagerProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() runs RateAppInteractor_Factory again over the shared
   * user settings repository. In the code shown only OrderCompleteComponentImpl consumes this
   * field; getRateAppInteractor builds its instance directly instead.
   */
  private RateAppInteractor_Factory rateAppInteractorProvider;

  /**
   * Private, so construction goes through Builder.build, which has already checked that
   * applicationModule is present.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives the current value of the provider fields passed
   * to it, so a provider must be assigned before it appears as an argument. For example,
   * provideContextProvider comes first because seven later factories take it.
   * provideNetworkExecutorProvider and provideAnalyticAggregatorProvider both come before
   * provideMapServiceProvider, which needs them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes the wrapped factory. The module's provide method runs at most
    // once, on the first get(), and every later get() on this provider returns that same object.
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.provideUserSettingsRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserSettingsRepositoryFactory.create(
                builder.applicationModule, provideContextProvider));
    this.provideImageUtilsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideImageUtilsFactory.create(
                builder.applicationModule, provideContextProvider));
    this.provideAnalyticAggregatorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAnalyticAggregatorFactory.create(builder.applicationModule));
    // Needs both the context and user settings providers, which is why those two are assigned
    // above it.
    this.provideCarBluetoothControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCarBluetoothControllerFactory.create(
                builder.applicationModule,
                provideContextProvider,
                provideUserSettingsRepositoryProvider));
    this.provideNetworkConnectivityServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNetworkConnectivityServiceFactory.create(
                builder.applicationModule, provideContextProvider));
    this.provideNetworkExecutorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNetworkExecutorFactory.create(builder.applicationModule));
    this.provideLocationServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLocationServiceFactory.create(
                builder.applicationModule, provideContextProvider));
    // Takes three root providers (context, network executor, analytics), all assigned earlier in
    // this method.
    this.provideMapServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMapServiceFactory.create(
                builder.applicationModule,
                provideContextProvider,
                provideNetworkExecutorProvider,
                provideAnalyticAggregatorProvider));
    this.provideFeaturesManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideFeaturesManagerFactory.create(
                builder.applicationModule, provideContextProvider));
    // Created last and left unscoped; it only depends on the user settings provider, which is
    // already set.
    this.rateAppInteractorProvider =
        RateAppInteractor_Factory.create(provideUserSettingsRepositoryProvider);
  }

  /**
   * These root getters read scoped providers, so repeated calls return the same repository,
   * utility and aggregator objects.
   */
  @Override
  public UserSettingsRepository getUserSettingsRepository() {
    return provideUserSettingsRepositoryProvider.get();
  }

  @Override
  public ImageUtils getImageUtils() {
    return provideImageUtilsProvider.get();
  }

  @Override
  public AnalyticAggregator getAnalyticAggregator() {
    return provideAnalyticAggregatorProvider.get();
  }

  /**
   * Not declared by the interface. It builds a new RateAppInteractor on every call rather than
   * using rateAppInteractorProvider, passing the shared user settings repository.
   * getRateAppPresenter at the session level calls it.
   */
  public RateAppInteractor getRateAppInteractor() {
    return RateAppInteractor_Factory.newRateAppInteractor(
        provideUserSettingsRepositoryProvider.get());
  }

  /**
   * Field injection for objects created outside this graph, such as broadcast receivers. The
   * caller passes an existing instance, and this sets its injected member from a scoped root
   * provider.
   */
  @Override
  public void inject(InstallReferrerReceiver installReferrerReceiver) {
    injectInstallReferrerReceiver(installReferrerReceiver);
  }

  @Override
  public void inject(NetworkConnectivityReceiver networkConnectivityReceiver) {
    injectNetworkConnectivityReceiver(networkConnectivityReceiver);
  }

  @Override
  public void inject(BluetoothStateReceiver bluetoothStateReceiver) {
    injectBluetoothStateReceiver(bluetoothStateReceiver);
  }

  /**
   * Each call builds a separate config component with its own scoped providers. Two calls
   * therefore give two ConfigRepository and two RestApi objects, while both share the root's
   * singletons.
   */
  @Override
  public ConfigComponent plusConfigComponent(ConfigModule configModule) {
    return new ConfigComponentImpl(configModule);
  }

  /**
   * Returns the same instance it was given; inject ignores the return value.
   */
  private InstallReferrerReceiver injectInstallReferrerReceiver(
      InstallReferrerReceiver instance) {
    InstallReferrerReceiver_MembersInjector.injectMUserSettingsRepository(
        instance, provideUserSettingsRepositoryProvider.get());
    return instance;
  }

  private NetworkConnectivityReceiver injectNetworkConnectivityReceiver(
      NetworkConnectivityReceiver instance) {
    NetworkConnectivityReceiver_MembersInjector.injectMNetworkConnectivityService(
        instance, provideNetworkConnectivityServiceProvider.get());
    return instance;
  }

  private BluetoothStateReceiver injectBluetoothStateReceiver(BluetoothStateReceiver instance) {
    BluetoothStateReceiver_MembersInjector.injectMCarBluetoothController(
        instance, provideCarBluetoothControllerProvider.get());
    return instance;
  }

  /**
   * Collects the single required module. The setter rejects null and build rejects an unset
   * module, so a built root always holds a non-null ApplicationModule.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Checked here as well as in the setter, because the setter may never have been called at
      // all.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Dagger's checkNotNull throws on null instead of storing it, so the error surfaces at this
      // call.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  /**
   * Non-static inner class, so it reads the enclosing root's provider fields directly. Its own
   * scoped providers live exactly as long as this object.
   */
  private final class ConfigComponentImpl implements ConfigComponent {
    private ConfigModule configModule;

    /**
     * Scoped. The one RestApi built here is shared by this config component and by every session
     * component created from it, since they all read this field.
     */
    private Provider<RestApi> provideBackendServiceProvider;

    private Provider<ConfigRepository> provideConfigRepositoryProvider;

    private Provider<BrandingDataRepository> provideBrandingDataRepositoryProvider;

    private Provider<PushService> providePushServiceProvider;

    private Provider<PushIdService> providePushIdServiceProvider;

    private ConfigComponentImpl(ConfigModule configModule) {
      initialize(configModule);
    }

    /**
     * The config repository is built before the backend service because the backend factory takes
     * it as an input. The push id service is built before the push service for the same reason.
     * Any root providers used here were set when the root was constructed.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ConfigModule configModule) {
      // A null module is rejected before any factory receives it; the stored field is not read
      // again in the code shown.
      this.configModule = Preconditions.checkNotNull(configModule);
      this.provideConfigRepositoryProvider =
          DoubleCheck.provider(
              ConfigModule_ProvideConfigRepositoryFactory.create(
                  configModule,
                  provideContextProvider,
                  provideNetworkConnectivityServiceProvider,
                  provideUserSettingsRepositoryProvider));
      // The widest factory at this level. It takes the config repository from just above plus six
      // root providers (context, connectivity, user settings, executor, analytics and image
      // utils).
      this.provideBackendServiceProvider =
          DoubleCheck.provider(
              ConfigModule_ProvideBackendServiceFactory.create(
                  configModule,
                  provideContextProvider,
                  provideNetworkConnectivityServiceProvider,
                  provideConfigRepositoryProvider,
                  provideUserSettingsRepositoryProvider,
                  provideNetworkExecutorProvider,
                  provideAnalyticAggregatorProvider,
                  provideImageUtilsProvider));
      // Depends on the backend service, so it must follow that assignment.
      this.provideBrandingDataRepositoryProvider =
          DoubleCheck.provider(
              ConfigModule_ProvideBrandingDataRepositoryFactory.create(
                  configModule, provideBackendServiceProvider, provideAnalyticAggregatorProvider));
      this.providePushIdServiceProvider =
          DoubleCheck.provider(ConfigModule_ProvidePushIdServiceFactory.create(configModule));
      // Takes four already-set providers: backend service, user settings, analytics and the push
      // id service assigned just above.
      this.providePushServiceProvider =
          DoubleCheck.provider(
              ConfigModule_ProvidePushServiceFactory.create(
                  configModule,
                  provideBackendServiceProvider,
                  provideUserSettingsRepositoryProvider,
                  provideAnalyticAggregatorProvider,
                  providePushIdServiceProvider));
    }

    /**
     * Same object on every call from this config component, because the provider is scoped.
     */
    @Override
    public ConfigRepository getConfigRepository() {
      return provideConfigRepositoryProvider.get();
    }

    @Override
    public RestApi getBackendService() {
      return provideBackendServiceProvider.get();
    }

    @Override
    public BrandingDataRepository getBrandingDataRepository() {
      return provideBrandingDataRepositoryProvider.get();
    }

    /**
     * Handled at the config level, not the root, because the push service it injects depends on
     * the backend service, which exists only here.
     */
    @Override
    public void inject(LanvavexFirebaseMessagingService lanvavexFirebaseMessagingService) {
      injectLanvavexFirebaseMessagingService(lanvavexFirebaseMessagingService);
    }

    /**
     * Each call makes a new session scope with its own scoped repositories: session, bank cards,
     * places, zones, cars, fuel stations and orders. It reuses this config component's and the
     * root's shared instances.
     */
    @Override
    public SessionComponent plusSessionComponent(
        SessionModule sessionModule, SessionDomainModule sessionDomainModule) {
      return new SessionComponentImpl(sessionModule, sessionDomainModule);
    }

    /**
     * Sets the service's push member from the scoped push service and returns the same instance.
     */
    private LanvavexFirebaseMessagingService injectLanvavexFirebaseMessagingService(
        LanvavexFirebaseMessagingService instance) {
      LanvavexFirebaseMessagingService_MembersInjector.injectMPushService(
          instance, providePushServiceProvider.get());
      return instance;
    }

    /**
     * Nested inside the config component, so it can read both the config-level and the root-level
     * providers. Its DoubleCheck providers hold one instance per session component object.
     */
    private final class SessionComponentImpl implements SessionComponent {
      private SessionModule sessionModule;

      private SessionDomainModule sessionDomainModule;

      private Provider<SessionRepository> provideSessionRepositoryProvider;

      private Provider<SmsSignInInteractor> provideSignInInteractorProvider;

      private Provider<BankCardsRepository> provideBankCardsRepositoryProvider;

      /**
       * Unscoped: every get() runs the module's provide method again. The bank card operations
       * interactor and the registration presenter each trigger their own call.
       */
      private SessionModule_ProvideAttachBankCardUseCaseFactory provideAttachBankCardUseCaseProvider;

      private Provider<BankCardOperationsInteractor> provideBankCardOperationsInteractorProvider;

      /**
       * Unscoped factory handed to the login screen component. getLoginInteractor builds its
       * instances directly instead of using it.
       */
      private LoginInteractor_Factory loginInteractorProvider;

      private Provider<PlacesRepository> providePlacesRepositoryProvider;

      private Provider<ZonesRepository> provideZonesRepositoryProvider;

      private Provider<CarsRepository> provideCarsRepositoryProvider;

      private Provider<FuelStationRepository> provideFuelStationRepositoryProvider;

      private Provider<OrdersRepository> provideOrdersRepositoryProvider;

      private SessionComponentImpl(
          SessionModule sessionModule, SessionDomainModule sessionDomainModule) {
        initialize(sessionModule, sessionDomainModule);
      }

      /**
       * Builds a new LoginInteractor and three new validator use cases on every call; none of
       * these objects are shared between callers.
       */
      private LoginInteractor getLoginInteractor() {
        return LoginInteractor_Factory.newLoginInteractor(
            ValidateEmailFormatUseCase_Factory.newValidateEmailFormatUseCase(),
            ValidatePasswordFormatUseCase_Factory.newValidatePasswordFormatUseCase(),
            ValidatePhoneFormatUseCase_Factory.newValidatePhoneFormatUseCase());
      }

      /**
       * Builds a new interactor per call, although each of its four inputs is a shared scoped
       * instance. The refueling presenter and the map presenter both call this, so they get
       * separate interactors over the same session repository and backend.
       */
      private CarBookingInteractor getCarBookingInteractor() {
        return new CarBookingInteractor(
            provideSessionRepositoryProvider.get(),
            provideBackendServiceProvider.get(),
            provideLocationServiceProvider.get(),
            provideUserSettingsRepositoryProvider.get());
      }

      /**
       * Builds a new use case per call over the shared session repository and backend service. It
       * is used by the bank cards and map presenters.
       */
      private PayDebtUseCase getPayDebtUseCase() {
        return new PayDebtUseCase(
            provideSessionRepositoryProvider.get(), provideBackendServiceProvider.get());
      }

      /**
       * Note that the argument order here is backend first, then session repository, the reverse
       * of getPayDebtUseCase.
       */
      private ActivateVoucherUseCase getActivateVoucherUseCase() {
        return ActivateVoucherUseCase_Factory.newActivateVoucherUseCase(
            provideBackendServiceProvider.get(), provideSessionRepositoryProvider.get());
      }

      /**
       * Combines a fresh new-password validator with three shared instances. Both personal data
       * presenters call this.
       */
      private ChangePasswordInteractor getChangePasswordInteractor() {
        return ChangePasswordInteractor_Factory.newChangePasswordInteractor(
            ValidateNewPasswordUseCase_Factory.newValidateNewPasswordUseCase(),
            provideBackendServiceProvider.get(),
            provideUserSettingsRepositoryProvider.get(),
            provideAnalyticAggregatorProvider.get());
      }

      /**
       * Calls the module's provide method directly with current instances rather than going
       * through provideAttachBankCardUseCaseProvider. The method therefore runs on every call;
       * getMapPresenter is its caller.
       */
      private AttachBankCardUseCase getAttachBankCardUseCase() {
        return SessionModule_ProvideAttachBankCardUseCaseFactory
            .proxyProvideAttachBankCardUseCase(
                sessionModule,
                provideBackendServiceProvider.get(),
                provideAnalyticAggregatorProvider.get(),
                provideSessionRepositoryProvider.get(),
                provideBankCardsRepositoryProvider.get(),
                provideLocationServiceProvider.get());
      }

      /**
       * The session repository is created first because the sign-in interactor and all the bank
       * card providers take it. The bank cards repository precedes the attach use case and the
       * operations interactor, which take it in turn.
       */
      @SuppressWarnings("unchecked")
      private void initialize(
          final SessionModule sessionModule, final SessionDomainModule sessionDomainModule) {
        // Both modules are kept as fields because they are read after construction: sessionModule
        // by getAttachBankCardUseCase and sessionDomainModule by getMapPresenter.
        this.sessionModule = Preconditions.checkNotNull(sessionModule);
        this.sessionDomainModule = Preconditions.checkNotNull(sessionDomainModule);
        // Uses only outer providers: the root's executor, user settings and analytics, and the
        // config level's backend and push service.
        this.provideSessionRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvideSessionRepositoryFactory.create(
                    sessionModule,
                    provideNetworkExecutorProvider,
                    provideBackendServiceProvider,
                    provideUserSettingsRepositoryProvider,
                    providePushServiceProvider,
                    provideAnalyticAggregatorProvider));
        this.provideSignInInteractorProvider =
            DoubleCheck.provider(
                SessionDomainModule_ProvideSignInInteractorFactory.create(
                    sessionDomainModule,
                    provideBackendServiceProvider,
                    provideSessionRepositoryProvider,
                    provideUserSettingsRepositoryProvider,
                    provideAnalyticAggregatorProvider));
        this.provideBankCardsRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvideBankCardsRepositoryFactory.create(
                    sessionModule, provideBackendServiceProvider));
        this.provideAttachBankCardUseCaseProvider =
            SessionModule_ProvideAttachBankCardUseCaseFactory.create(
                sessionModule,
                provideBackendServiceProvider,
                provideAnalyticAggregatorProvider,
                provideSessionRepositoryProvider,
                provideBankCardsRepositoryProvider,
                provideLocationServiceProvider);
        // Scoped itself, but it receives the unscoped attach use case provider, so its use case
        // comes from a separate module call from the registration screen's.
        this.provideBankCardOperationsInteractorProvider =
            DoubleCheck.provider(
                SessionModule_ProvideBankCardOperationsInteractorFactory.create(
                    sessionModule,
                    provideBankCardsRepositoryProvider,
                    provideAttachBankCardUseCaseProvider,
                    provideSessionRepositoryProvider));
        // The validator factories are created inline, so this login interactor factory owns its
        // own validator factories.
        this.loginInteractorProvider =
            LoginInteractor_Factory.create(
                ValidateEmailFormatUseCase_Factory.create(),
                ValidatePasswordFormatUseCase_Factory.create(),
                ValidatePhoneFormatUseCase_Factory.create());
        // This repository and the zones, cars, fuel station and orders repositories below depend
        // only on the backend service. Their relative order does not matter.
        this.providePlacesRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvidePlacesRepositoryFactory.create(
                    sessionModule, provideBackendServiceProvider));
        this.provideZonesRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvideZonesRepositoryFactory.create(
                    sessionModule, provideBackendServiceProvider));
        this.provideCarsRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvideCarsRepositoryFactory.create(
                    sessionModule, provideBackendServiceProvider));
        this.provideFuelStationRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvideFuelStationRepositoryFactory.create(
                    sessionModule, provideBackendServiceProvider));
        this.provideOrdersRepositoryProvider =
            DoubleCheck.provider(
                SessionModule_ProvideOrdersRepositoryFactory.create(
                    sessionModule, provideBackendServiceProvider));
      }

      /**
       * Returns a presenter directly. Each call builds a new LocationFragmentPresenter over the
       * shared user settings repository.
       */
      @Override
      public LocationFragmentPresenter plusLocationComponent() {
        return new LocationFragmentPresenter(provideUserSettingsRepositoryProvider.get());
      }

      /**
       * Each call makes a new presenter with a fresh LoginInteractor. This presenter and the one
       * from getSmsVerificationPresenter work with the same scoped SmsSignInInteractor object.
       */
      @Override
      public SmsLoginPresenter getSignInPresenter() {
        return new SmsLoginPresenter(
            getLoginInteractor(),
            provideSignInInteractorProvider.get(),
            provideBrandingDataRepositoryProvider.get());
      }

      @Override
      public SmsVerificationPresenter getSmsVerificationPresenter() {
        return new SmsVerificationPresenter(provideSignInInteractorProvider.get());
      }

      @Override
      public SessionRepository getSessionRepository() {
        return provideSessionRepositoryProvider.get();
      }

      /**
       * Reads the config-level provider, so it returns the same object as the enclosing config
       * component's getConfigRepository.
       */
      @Override
      public ConfigRepository getConfigRepository() {
        return provideConfigRepositoryProvider.get();
      }

      /**
       * A new presenter per call. Its CarBookingInteractor is also new, but the session and
       * branding repositories are the shared scoped ones.
       */
      @Override
      public RefuelingPresenter getRefuelingPresenter() {
        return new RefuelingPresenter(
            provideSessionRepositoryProvider.get(),
            provideBrandingDataRepositoryProvider.get(),
            getCarBookingInteractor());
      }

      /**
       * Combines the scoped bank card operations interactor with a fresh PayDebtUseCase on each
       * call.
       */
      @Override
      public BankCardsPresenter getBankCardsPresenter() {
        return new BankCardsPresenter(
            provideSessionRepositoryProvider.get(),
            provideBankCardOperationsInteractorProvider.get(),
            getPayDebtUseCase());
      }

      @Override
      public VoucherPresenter getVoucherPresenter() {
        return VoucherPresenter_Factory.newVoucherPresenter(getActivateVoucherUseCase());
      }

      /**
       * Reaches the root through DaggerApplicationComponent.this because getRateAppInteractor is a
       * root method; every call therefore gets a new interactor.
       */
      @Override
      public RateAppPresenter getRateAppPresenter() {
        return new RateAppPresenter(DaggerApplicationComponent.this.getRateAppInteractor());
      }

      /**
       * Differs from getPersonalDataPresenter only by also receiving a LogoutUseCase, built
       * through this component's own getLogoutUseCase.
       */
      @Override
      public PersonalDataPresenterLK getPersonalDataPresenterLK() {
        return PersonalDataPresenterLK_Factory.newPersonalDataPresenterLK(
            provideSessionRepositoryProvider.get(),
            provideBrandingDataRepositoryProvider.get(),
            provideConfigRepositoryProvider.get(),
            getChangePasswordInteractor(),
            provideAnalyticAggregatorProvider.get(),
            getLogoutUseCase());
      }

      @Override
      public PersonalDataPresenter getPersonalDataPresenter() {
        return PersonalDataPresenter_Factory.newPersonalDataPresenter(
            provideSessionRepositoryProvider.get(),
            provideBrandingDataRepositoryProvider.get(),
            provideConfigRepositoryProvider.get(),
            getChangePasswordInteractor(),
            provideAnalyticAggregatorProvider.get());
      }

      @Override
      public PromoPresenter getPromoPresenter() {
        return PromoPresenter_Factory.newPromoPresenter(
            provideSessionRepositoryProvider.get(),
            provideBrandingDataRepositoryProvider.get(),
            provideConfigRepositoryProvider.get());
      }

      /**
       * Each call builds a new use case over five shared instances, including the config-level
       * backend, branding and push services.
       */
      @Override
      public LogoutUseCase getLogoutUseCase() {
        return new LogoutUseCase(
            provideSessionRepositoryProvider.get(),
            provideBackendServiceProvider.get(),
            provideUserSettingsRepositoryProvider.get(),
            provideBrandingDataRepositoryProvider.get(),
            providePushServiceProvider.get());
      }

      /**
       * Needs only the config-level backend and branding repository, not any session-scoped
       * object.
       */
      @Override
      public RateSelectPresenter getRateSelectPresenter() {
        return RateSelectPresenter_Factory.newRateSelectPresenter(
            provideBackendServiceProvider.get(), provideBrandingDataRepositoryProvider.get());
      }

      /**
       * Each plus method here returns a new screen component. A presenter scoped inside it is
       * shared only through that component object, so a second component gives a second presenter.
       */
      @Override
      public LoadingComponent plusLoadingComponent(LoadingModule loadingModule) {
        return new LoadingComponentImpl(loadingModule);
      }

      @Override
      public LoginComponent plusLoginComponent(LoginModule loginModule) {
        return new LoginComponentImpl(loginModule);
      }

      @Override
      public RegistrationComponent plusRegistrationComponent(
          RegistrationModule registrationModule) {
        return new RegistrationComponentImpl(registrationModule);
      }

      @Override
      public MapComponent plusMapComponent(MapModule mapModule) {
        return new MapComponentImpl(mapModule);
      }

      @Override
      public RegionSelectionComponent plusRegionSelectionComponent(
          RegionSelectionModule regionSelectionModule) {
        return new RegionSelectionComponentImpl(regionSelectionModule);
      }

      @Override
      public OrderCompleteComponent plusOrderCompleteComponent(
          OrderCompleteModule orderCompleteModule) {
        return new OrderCompleteComponentImpl(orderCompleteModule);
      }

      @Override
      public MyTripsComponent plusMyTripsComponent(MyTripsModule myTripsModule) {
        return new MyTripsComponentImpl(myTripsModule);
      }

      @Override
      public OrderDetailsComponent plusOrderDetailsComponent(
          OrderDetailsModule orderDetailsModule) {
        return new OrderDetailsComponentImpl(orderDetailsModule);
      }

      @Override
      public CarReportComponent plusCarReportComponent(CarReportModule carReportModule) {
        return new CarReportComponentImpl(carReportModule);
      }

      /**
       * Holds no scoped providers. Every getLoadingPresenter call runs the module's provide method
       * again with current instances.
       */
      private final class LoadingComponentImpl implements LoadingComponent {
        private LoadingModule loadingModule;

        private LoadingComponentImpl(LoadingModule loadingModule) {
          initialize(loadingModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final LoadingModule loadingModule) {
          this.loadingModule = Preconditions.checkNotNull(loadingModule);
        }

        /**
         * Builds a new use case on each call, over the shared config repository.
         */
        private CheckForAppUpdateUseCase getCheckForAppUpdateUseCase() {
          return CheckForAppUpdateUseCase_Factory.newCheckForAppUpdateUseCase(
              provideConfigRepositoryProvider.get());
        }

        /**
         * Passes eight inputs from all three enclosing levels. Only the CheckForAppUpdateUseCase
         * is built fresh for this call.
         */
        @Override
        public LoadingPresenter getLoadingPresenter() {
          return LoadingModule_ProvideLoadingPresenterFactory.proxyProvideLoadingPresenter(
              loadingModule,
              provideConfigRepositoryProvider.get(),
              provideUserSettingsRepositoryProvider.get(),
              provideSessionRepositoryProvider.get(),
              getCheckForAppUpdateUseCase(),
              provideAnalyticAggregatorProvider.get(),
              provideCarBluetoothControllerProvider.get(),
              provideBrandingDataRepositoryProvider.get(),
              provideSignInInteractorProvider.get());
        }
      }

      /**
       * The login presenter is scoped to this component, so repeated getLoginPresenter calls on
       * one instance return the same presenter.
       */
      private final class LoginComponentImpl implements LoginComponent {
        private LoginModule loginModule;

        /**
         * Unscoped factory over the session repository provider and a validator factory.
         */
        private LoginUseCase_Factory loginUseCaseProvider;

        private Provider<PasswordLoginPresenter> provideLoginPresenterProvider;

        private LoginComponentImpl(LoginModule loginModule) {
          initialize(loginModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final LoginModule loginModule) {
          this.loginModule = Preconditions.checkNotNull(loginModule);
          // Must be assigned before provideLoginPresenterProvider, which takes it as an input.
          this.loginUseCaseProvider =
              LoginUseCase_Factory.create(
                  provideSessionRepositoryProvider, ValidateLoginInputUseCase_Factory.create());
          // Mixes providers from every level, including the session level's unscoped
          // loginInteractorProvider and the root's car Bluetooth controller.
          this.provideLoginPresenterProvider =
              DoubleCheck.provider(
                  LoginModule_ProvideLoginPresenterFactory.create(
                      loginModule,
                      provideUserSettingsRepositoryProvider,
                      provideBrandingDataRepositoryProvider,
                      loginUseCaseProvider,
                      loginInteractorProvider,
                      provideCarBluetoothControllerProvider,
                      provideAnalyticAggregatorProvider));
        }

        @Override
        public PasswordLoginPresenter getLoginPresenter() {
          return provideLoginPresenterProvider.get();
        }
      }

      /**
       * Scoped registration presenter per component, built from three unscoped use case factories
       * and shared repositories.
       */
      private final class RegistrationComponentImpl implements RegistrationComponent {
        private RegistrationModule registrationModule;

        private RegisterUserUseCase_Factory registerUserUseCaseProvider;

        private Provider<RegistrationPresenter> provideRegistrationPresenterProvider;

        private UnfinishedRegistrationUseCase_Factory unfinishedRegistrationUseCaseProvider;

        private RegistrationComponentImpl(RegistrationModule registrationModule) {
          initialize(registrationModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final RegistrationModule registrationModule) {
          this.registrationModule = Preconditions.checkNotNull(registrationModule);
          // Both use case factories are created before the presenter provider, because that
          // provider takes them as inputs.
          this.registerUserUseCaseProvider =
              RegisterUserUseCase_Factory.create(
                  provideSessionRepositoryProvider,
                  provideBackendServiceProvider,
                  provideUserSettingsRepositoryProvider);
          this.unfinishedRegistrationUseCaseProvider =
              UnfinishedRegistrationUseCase_Factory.create(
                  provideBackendServiceProvider,
                  provideUserSettingsRepositoryProvider,
                  ValidateEmailFormatUseCase_Factory.create(),
                  ValidatePhoneFormatUseCase_Factory.create());
          // Also receives the session level's unscoped attach bank card provider, the same one the
          // bank card operations interactor uses.
          this.provideRegistrationPresenterProvider =
              DoubleCheck.provider(
                  RegistrationModule_ProvideRegistrationPresenterFactory.create(
                      registrationModule,
                      provideUserSettingsRepositoryProvider,
                      provideBrandingDataRepositoryProvider,
                      ValidateRegistrationInputUseCase_Factory.create(),
                      registerUserUseCaseProvider,
                      provideAttachBankCardUseCaseProvider,
                      provideAnalyticAggregatorProvider,
                      unfinishedRegistrationUseCaseProvider));
        }

        @Override
        public RegistrationPresenter getRegistrationPresenter() {
          return provideRegistrationPresenterProvider.get();
        }
      }

      /**
       * Holds no scoped providers. Every getMapPresenter call assembles the whole dependency set
       * again.
       */
      private final class MapComponentImpl implements MapComponent {
        private MapModule mapModule;

        private MapComponentImpl(MapModule mapModule) {
          initialize(mapModule);
        }

        /**
         * A new use case per call over the shared session repository.
         */
        private CheckPenaltyUseCase getCheckPenaltyUseCase() {
          return new CheckPenaltyUseCase(provideSessionRepositoryProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MapModule mapModule) {
          this.mapModule = Preconditions.checkNotNull(mapModule);
        }

        /**
         * Passes 21 inputs after the module: scoped instances from all three enclosing levels,
         * fresh use cases from this component and the session's getters, a scheduler from
         * mapModule, and the account validation waiting use case from the session's stored
         * sessionDomainModule. The module methods for the scheduler and that use case run on each
         * call.
         */
        @Override
        public MapPresenter getMapPresenter() {
          return MapModule_ProvideMapPresenterFactory.proxyProvideMapPresenter(
              mapModule,
              provideConfigRepositoryProvider.get(),
              provideSessionRepositoryProvider.get(),
              provideUserSettingsRepositoryProvider.get(),
              provideBrandingDataRepositoryProvider.get(),
              getAttachBankCardUseCase(),
              getCheckPenaltyUseCase(),
              getCarBookingInteractor(),
              provideAnalyticAggregatorProvider.get(),
              provideNetworkConnectivityServiceProvider.get(),
              MapModule_ProvideSchedulerFactory.proxyProvideScheduler(mapModule),
              providePlacesRepositoryProvider.get(),
              provideZonesRepositoryProvider.get(),
              provideCarsRepositoryProvider.get(),
              provideFuelStationRepositoryProvider.get(),
              getPayDebtUseCase(),
              SessionDomainModule_ProvideAccountValidationWaitingUseCaseFactory
                  .proxyProvideAccountValidationWaitingUseCase(sessionDomainModule),
              provideCarBluetoothControllerProvider.get(),
              getLogoutUseCase(),
              provideMapServiceProvider.get(),
              provideLocationServiceProvider.get(),
              provideFeaturesManagerProvider.get());
        }
      }

      /**
       * Unlike plusLocationComponent, which builds a new LocationFragmentPresenter per call, this
       * component caches one presenter for its own lifetime.
       */
      private final class RegionSelectionComponentImpl implements RegionSelectionComponent {
        private RegionSelectionModule regionSelectionModule;

        /**
         * Scoped LocationFragmentPresenter returned by getRegionSelectionPresenter.
         */
        private Provider<LocationFragmentPresenter> provideRegistrationPresenterProvider;

        private RegionSelectionComponentImpl(RegionSelectionModule regionSelectionModule) {
          initialize(regionSelectionModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final RegionSelectionModule regionSelectionModule) {
          this.regionSelectionModule = Preconditions.checkNotNull(regionSelectionModule);
          this.provideRegistrationPresenterProvider =
              DoubleCheck.provider(
                  RegionSelectionModule_ProvideRegistrationPresenterFactory.create(
                      regionSelectionModule, provideUserSettingsRepositoryProvider));
        }

        @Override
        public LocationFragmentPresenter getRegionSelectionPresenter() {
          return provideRegistrationPresenterProvider.get();
        }
      }

      /**
       * Its presenter takes the root's unscoped rateAppInteractorProvider along with session- and
       * config-level providers.
       */
      private final class OrderCompleteComponentImpl implements OrderCompleteComponent {
        private OrderCompleteModule orderCompleteModule;

        private Provider<OrderCompletePresenter> provideOrderCompletePresenterProvider;

        private OrderCompleteComponentImpl(OrderCompleteModule orderCompleteModule) {
          initialize(orderCompleteModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final OrderCompleteModule orderCompleteModule) {
          this.orderCompleteModule = Preconditions.checkNotNull(orderCompleteModule);
          // Needs rateAppInteractorProvider, which the root assigned at construction, before any
          // session component could exist.
          this.provideOrderCompletePresenterProvider =
              DoubleCheck.provider(
                  OrderCompleteModule_ProvideOrderCompletePresenterFactory.create(
                      orderCompleteModule,
                      provideSessionRepositoryProvider,
                      provideBrandingDataRepositoryProvider,
                      rateAppInteractorProvider,
                      provideConfigRepositoryProvider));
        }

        @Override
        public OrderCompletePresenter getOrderCompletePresenter() {
          return provideOrderCompletePresenterProvider.get();
        }
      }

      /**
       * The scoped presenter depends on the session's orders repository and the config-level
       * branding repository.
       */
      private final class MyTripsComponentImpl implements MyTripsComponent {
        private MyTripsModule myTripsModule;

        private Provider<MyTripsPresenter> provideRegistrationPresenterProvider;

        private MyTripsComponentImpl(MyTripsModule myTripsModule) {
          initialize(myTripsModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MyTripsModule myTripsModule) {
          this.myTripsModule = Preconditions.checkNotNull(myTripsModule);
          this.provideRegistrationPresenterProvider =
              DoubleCheck.provider(
                  MyTripsModule_ProvideRegistrationPresenterFactory.create(
                      myTripsModule,
                      provideOrdersRepositoryProvider,
                      provideBrandingDataRepositoryProvider));
        }

        @Override
        public MyTripsPresenter getMyTripsPresenter() {
          return provideRegistrationPresenterProvider.get();
        }
      }

      /**
       * The scoped presenter combines the root's map service with the session's orders repository.
       */
      private final class OrderDetailsComponentImpl implements OrderDetailsComponent {
        private OrderDetailsModule orderDetailsModule;

        private Provider<OrderDetailsPresenter> provideOrderDetailsPresenterProvider;

        private OrderDetailsComponentImpl(OrderDetailsModule orderDetailsModule) {
          initialize(orderDetailsModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final OrderDetailsModule orderDetailsModule) {
          this.orderDetailsModule = Preconditions.checkNotNull(orderDetailsModule);
          this.provideOrderDetailsPresenterProvider =
              DoubleCheck.provider(
                  OrderDetailsModule_ProvideOrderDetailsPresenterFactory.create(
                      orderDetailsModule,
                      provideMapServiceProvider,
                      provideOrdersRepositoryProvider));
        }

        @Override
        public OrderDetailsPresenter getOrderDetailsPresenter() {
          return provideOrderDetailsPresenterProvider.get();
        }
      }

      /**
       * The scoped presenter's factory receives only the module, with no providers from enclosing
       * levels.
       */
      private final class CarReportComponentImpl implements CarReportComponent {
        private CarReportModule carReportModule;

        private Provider<CarReportPresenter> provideCarProblemsPresenterProvider;

        private CarReportComponentImpl(CarReportModule carReportModule) {
          initialize(carReportModule);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final CarReportModule carReportModule) {
          this.carReportModule = Preconditions.checkNotNull(carReportModule);
          this.provideCarProblemsPresenterProvider =
              DoubleCheck.provider(
                  CarReportModule_ProvideCarProblemsPresenterFactory.create(carReportModule));
        }

        /**
         * Returns the same presenter for the life of this component object.
         */
        @Override
        public CarReportPresenter getCarReportPresenter() {
          return provideCarProblemsPresenterProvider.get();
        }
      }
    }
  }
}
