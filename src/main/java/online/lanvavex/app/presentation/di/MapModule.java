/*
 * Assembles a MapPresenter from twenty-one collaborators and supplies a Scheduler backed by
 * HandlerSchedulerImpl. The Scheduler made here is itself one of the presenter's inputs, so a
 * graph built on this module can feed provideScheduler's result into provideMapPresenter. The
 * module keeps no fields, so both methods return a new object on every call.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.FeaturesManager;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.MapService;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.executor.HandlerSchedulerImpl;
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

class MapModule {

    MapModule() {

    }

    /**
     * The parameter order here is not the MapPresenter constructor order. analyticAggregator is
     * the eighth parameter but is passed fifteenth, after payDebtUseCase, and connectivityService
     * through payDebtUseCase each shift one place earlier. Changing either list means moving
     * arguments by position in the call below.
     */
    MapPresenter provideMapPresenter(ConfigRepository configRepository,
                                     SessionRepository sessionRepository,
                                     UserSettingsRepository userSettingsRepository,
                                     BrandingDataRepository brandingDataRepository,
                                     AttachBankCardUseCase attachBankCardUseCase,
                                     CheckPenaltyUseCase checkPenaltyUseCase,
                                     CarBookingInteractor carBookingInteractor,
                                     AnalyticAggregator analyticAggregator,
                                     NetworkConnectivityService connectivityService,
                                     Scheduler scheduler,
                                     PlacesRepository placesRepository,
                                     ZonesRepository zonesRepository,
                                     CarsRepository carsRepository,
                                     FuelStationRepository fuelStationRepository,
                                     PayDebtUseCase payDebtUseCase,
                                     AccountValidationWaitingUseCase accountValidationWaitingUseCase,
                                     CarBluetoothController carBluetoothController,
                                     LogoutUseCase logoutUseCase,
                                     MapService mapService,
                                     LocationService locationService,
                                     FeaturesManager featuresManager) {
        // Creates a new presenter on every call; nothing is cached.
        return new MapPresenter(configRepository,
                sessionRepository, userSettingsRepository, brandingDataRepository,
                attachBankCardUseCase, checkPenaltyUseCase, carBookingInteractor,
                connectivityService, scheduler, placesRepository, zonesRepository, carsRepository,
                fuelStationRepository, payDebtUseCase, analyticAggregator,
                accountValidationWaitingUseCase, carBluetoothController,
                logoutUseCase, mapService, locationService, featuresManager);
    }

    /**
     * Returns a fresh HandlerSchedulerImpl per call, typed as the Scheduler interface, so
     * consumers depend only on that interface.
     */
    Scheduler provideScheduler() {
        return new HandlerSchedulerImpl();
    }

}
