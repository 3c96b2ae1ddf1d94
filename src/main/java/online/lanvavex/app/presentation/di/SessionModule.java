/*
 * Supplies the session-level data layer: the SessionRepository, the orders, places, zones, cars,
 * fuel station and bank card repositories, and a bank card use case and interactor. Most
 * repositories are built from the RestApi alone. SessionRepository also takes a network executor,
 * user settings, the push service and analytics. AttachBankCardUseCase needs the SessionRepository
 * and BankCardsRepository, and BankCardOperationsInteractor needs AttachBankCardUseCase, so a
 * graph must resolve them in that order. No method caches, so each call creates a new object.
 */
package online.lanvavex.app.presentation.di;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.data.repository.BankCardsRepository;
import online.lanvavex.app.data.repository.BankCardsRepositoryImpl;
import online.lanvavex.app.data.repository.CarsRepository;
import online.lanvavex.app.data.repository.CarsRepositoryImpl;
import online.lanvavex.app.data.repository.FuelStationRepository;
import online.lanvavex.app.data.repository.FuelStationRepositoryImpl;
import online.lanvavex.app.data.repository.OrdersRepository;
import online.lanvavex.app.data.repository.OrdersRepositoryImpl;
import online.lanvavex.app.data.repository.PlacesRepository;
import online.lanvavex.app.data.repository.PlacesRepositoryImpl;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.SessionRepositoryImpl;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.data.repository.ZonesRepository;
import online.lanvavex.app.data.repository.ZonesRepositoryImpl;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.BankCardOperationsInteractor;

class SessionModule {

    SessionModule() {

    }

    SessionRepository provideSessionRepository(NetworkExecutor networkExecutor, RestApi authService,
                                               UserSettingsRepository userSettingsRepository, PushService pushService,
                                               AnalyticAggregator analyticAggregator) {
        // Constructor arguments follow the parameter order exactly; the RestApi arrives named
        // authService.
        return new SessionRepositoryImpl(networkExecutor, authService, userSettingsRepository, pushService, analyticAggregator);
    }

    /**
     * This and the other REST-only repositories below wrap the given RestApi and nothing else.
     */
    OrdersRepository provideOrdersRepository(RestApi restApi) {
        return new OrdersRepositoryImpl(restApi);
    }

    AttachBankCardUseCase provideAttachBankCardUseCase(RestApi restApi, AnalyticAggregator analyticAggregator,
                                                       SessionRepository sessionRepository,
                                                       BankCardsRepository bankCardsRepository,
                                                       LocationService locationService) {
        // Each call creates its own ScheduledThreadPoolExecutor with a core pool size of one. Two
        // AttachBankCardUseCase instances therefore never share that executor, and it comes from
        // here rather than from the graph.
        return new AttachBankCardUseCase(restApi, new ScheduledThreadPoolExecutor(1),
            analyticAggregator, sessionRepository, bankCardsRepository, locationService);
    }

    PlacesRepository providePlacesRepository(RestApi restApi) {
        return new PlacesRepositoryImpl(restApi);
    }

    ZonesRepository provideZonesRepository(RestApi restApi) {
        return new ZonesRepositoryImpl(restApi);
    }

    CarsRepository provideCarsRepository(RestApi restApi) {
        return new CarsRepositoryImpl(restApi);
    }

    FuelStationRepository provideFuelStationRepository(RestApi restApi) {
        return new FuelStationRepositoryImpl(restApi);
    }

    BankCardOperationsInteractor provideBankCardOperationsInteractor(BankCardsRepository bankCardsRepository,
                                                                     AttachBankCardUseCase attachBankCardUseCase,
                                                                     SessionRepository sessionRepository) {
        // Receives the AttachBankCardUseCase instead of building one, so it uses whichever
        // instance the graph supplies, along with that instance's own executor.
        return new BankCardOperationsInteractor(bankCardsRepository, attachBankCardUseCase, sessionRepository);
    }

    BankCardsRepository provideBankCardsRepository(RestApi restApi) {
        // Built from the RestApi alone, like the other repositories here; AttachBankCardUseCase
        // and BankCardOperationsInteractor both take it as a dependency.
        return new BankCardsRepositoryImpl(restApi);
    }


}
