/*
 * Lets Dagger produce a MapPresenter lazily. It holds the MapModule plus one provider for each of
 * the twenty-one presenter inputs. On each get() it pulls one value from every provider and hands
 * them to MapModule.provideMapPresenter. The constructor resolves nothing, so dependencies are
 * looked up only when a presenter is requested, and every request asks each provider again. The
 * static proxy makes the same module call with values the caller already has. Both paths turn a
 * null result into a NullPointerException with a fixed message.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.FeaturesManager;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.executor.Scheduler;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.CarsRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.FuelStationRepository;
import online.lanvavex.app.data.repository.PlacesRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.data.repository.ZonesRepository;
import online.lanvavex.app.domain.interactor.AccountValidationWaitingUseCase;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.CarBookingInteractor;
import online.lanvavex.app.domain.interactor.CheckPenaltyUseCase;
import online.lanvavex.app.domain.interactor.LogoutUseCase;
import online.lanvavex.app.domain.interactor.PayDebtUseCase;
import online.lanvavex.app.presentation.presenter.MapPresenter;

public final class MapModule_ProvideMapPresenterFactory implements Factory<MapPresenter> {
  /**
   * Module whose provideMapPresenter builds the presenter. Since that method keeps no state, one
   * module serves every get() call.
   */
  private final MapModule module;

  /**
   * Each provider field below corresponds to one parameter of provideMapPresenter, and the fields
   * are declared, accepted by the constructor and read in get() in that same parameter order.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;

  private final Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider;

  private final Provider<CheckPenaltyUseCase> checkPenaltyUseCaseProvider;

  private final Provider<CarBookingInteractor> carBookingInteractorProvider;

  /**
   * Read eighth in get(), matching the module's parameter list. The module then moves this value
   * to fifteenth place when it calls the MapPresenter constructor.
   */
  private final Provider<AnalyticAggregator> analyticAggregatorProvider;

  private final Provider<NetworkConnectivityService> connectivityServiceProvider;

  /**
   * Supplies the Scheduler argument. MapModule_ProvideSchedulerFactory is a Factory<Scheduler>
   * over a MapModule, so it can serve as this provider, in which case each get() yields a new
   * HandlerSchedulerImpl.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<ZonesRepository> zonesRepositoryProvider;

  private final Provider<CarsRepository> carsRepositoryProvider;

  private final Provider<FuelStationRepository> fuelStationRepositoryProvider;

  private final Provider<PayDebtUseCase> payDebtUseCaseProvider;

  private final Provider<AccountValidationWaitingUseCase> accountValidationWaitingUseCaseProvider;

  private final Provider<CarBluetoothController> carBluetoothControllerProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<MapService> mapServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<FeaturesManager> featuresManagerProvider;

  /**
   * Keeps references only; no provider is called here. A graph can therefore build this factory
   * before any of the twenty-one dependencies can be resolved.
   */
  public MapModule_ProvideMapPresenterFactory(MapModule module,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<BrandingDataRepository> brandingDataRepositoryProvider,
      Provider<AttachBankCardUseCase> attachBankCardUseCaseProvider,
      Provider<CheckPenaltyUseCase> checkPenaltyUseCaseProvider,
      Provider<CarBookingInteractor> carBookingInteractorProvider,
      Provider<AnalyticAggregator> analyticAggregatorProvider,
      Provider<NetworkConnectivityService> connectivityServiceProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<ZonesRepository> zonesRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<FuelStationRepository> fuelStationRepositoryProvider,
      Provider<PayDebtUseCase> payDebtUseCaseProvider,
      Provider<AccountValidationWaitingUseCase> accountValidationWaitingUseCaseProvider,
      Provider<CarBluetoothController> carBluetoothControllerProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<MapService> mapServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<FeaturesManager> featuresManagerProvider) {
    // A null module is stored as is and only fails, with a NullPointerException, when get() first
    // calls provideMapPresenter.
    this.module = module;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
    this.attachBankCardUseCaseProvider = attachBankCardUseCaseProvider;
    this.checkPenaltyUseCaseProvider = checkPenaltyUseCaseProvider;
    this.carBookingInteractorProvider = carBookingInteractorProvider;
    this.analyticAggregatorProvider = analyticAggregatorProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.schedulerProvider = schedulerProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.zonesRepositoryProvider = zonesRepositoryProvider;
    this.carsRepositoryProvider = carsRepositoryProvider;
    this.fuelStationRepositoryProvider = fuelStationRepositoryProvider;
    this.payDebtUseCaseProvider = payDebtUseCaseProvider;
    this.accountValidationWaitingUseCaseProvider = accountValidationWaitingUseCaseProvider;
    this.carBluetoothControllerProvider = carBluetoothControllerProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.mapServiceProvider = mapServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.featuresManagerProvider = featuresManagerProvider;
  }

  @Override
  public MapPresenter get() {
    // The twenty-one providers are asked strictly left to right, from config through
    // featuresManager. If any provider throws, the ones after it are not called and the exception
    // propagates out of get(). The order must follow provideMapPresenter's parameter list, not the
    // MapPresenter constructor's, since the module reorders analyticAggregator itself.
    return Preconditions.checkNotNull(
        module.provideMapPresenter(configRepositoryProvider.get(), sessionRepositoryProvider.get(), userSettingsRepositoryProvider.get(), brandingDataRepositoryProvider.get(), attachBankCardUseCaseProvider.get(), checkPenaltyUseCaseProvider.get(), carBookingInteractorProvider.get(), analyticAggregatorProvider.get(), connectivityServiceProvider.get(), schedulerProvider.get(), placesRepositoryProvider.get(), zonesRepositoryProvider.get(), carsRepositoryProvider.get(), fuelStationRepositoryProvider.get(), payDebtUseCaseProvider.get(), accountValidationWaitingUseCaseProvider.get(), carBluetoothControllerProvider.get(), logoutUseCaseProvider.get(), mapServiceProvider.get(), locationServiceProvider.get(), featuresManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link MapModule#provideMapPresenter(ConfigRepository, SessionRepository, UserSettingsRepository, BrandingDataRepository, AttachBankCardUseCase, CheckPenaltyUseCase, CarBookingInteractor, AnalyticAggregator, NetworkConnectivityService, Scheduler, PlacesRepository, ZonesRepository, CarsRepository, FuelStationRepository, PayDebtUseCase, AccountValidationWaitingUseCase, CarBluetoothController, LogoutUseCase, MapService, LocationService, FeaturesManager)} */
  public static MapPresenter proxyProvideMapPresenter(MapModule instance, ConfigRepository configRepository, SessionRepository sessionRepository, UserSettingsRepository userSettingsRepository, BrandingDataRepository brandingDataRepository, AttachBankCardUseCase attachBankCardUseCase, CheckPenaltyUseCase checkPenaltyUseCase, CarBookingInteractor carBookingInteractor, AnalyticAggregator analyticAggregator, NetworkConnectivityService connectivityService, Scheduler scheduler, PlacesRepository placesRepository, ZonesRepository zonesRepository, CarsRepository carsRepository, FuelStationRepository fuelStationRepository, PayDebtUseCase payDebtUseCase, AccountValidationWaitingUseCase accountValidationWaitingUseCase, CarBluetoothController carBluetoothController, LogoutUseCase logoutUseCase, MapService mapService, LocationService locationService, FeaturesManager featuresManager) {
    // For callers holding already-resolved instances. It skips every provider but applies the same
    // null check, so a null from the module fails the same way as in get().
    return Preconditions.checkNotNull(
        instance.provideMapPresenter(configRepository, sessionRepository, userSettingsRepository, brandingDataRepository, attachBankCardUseCase, checkPenaltyUseCase, carBookingInteractor, analyticAggregator, connectivityService, scheduler, placesRepository, zonesRepository, carsRepository, fuelStationRepository, payDebtUseCase, accountValidationWaitingUseCase, carBluetoothController, logoutUseCase, mapService, locationService, featuresManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
