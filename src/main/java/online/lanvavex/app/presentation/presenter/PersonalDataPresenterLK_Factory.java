/*
 * Dagger factory for PersonalDataPresenterLK. It keeps one Provider per constructor dependency,
 * and each get() call pulls one instance from every provider and passes them in constructor order
 * to a new presenter. create wraps a set of providers in a factory, and newPersonalDataPresenterLK
 * builds a presenter from ready instances. Because it shares the presenter's package, it can call
 * the package-private constructor.
 */
package online.lanvavex.app.presentation.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.ChangePasswordInteractor;
import online.lanvavex.app.domain.interactor.LogoutUseCase;

public final class PersonalDataPresenterLK_Factory implements Factory<PersonalDataPresenterLK> {
	/**
	 * Each provider is fixed at construction; the instance it yields is asked for only when get()
	 * runs.
	 */
	private final Provider<SessionRepository> sessionRepositoryProvider;
	private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;
	private final Provider<ConfigRepository> configRepositoryProvider;
	private final Provider<ChangePasswordInteractor> changePasswordInteractorProvider;
	private final Provider<AnalyticAggregator> analyticAggregatorProvider;
	private final Provider<LogoutUseCase> logoutUseCaseProvider;

	public PersonalDataPresenterLK_Factory(
			Provider<SessionRepository> sessionRepositoryProvider,
			Provider<BrandingDataRepository> brandingDataRepositoryProvider,
			Provider<ConfigRepository> configRepositoryProvider,
			Provider<ChangePasswordInteractor> changePasswordInteractorProvider,
			Provider<AnalyticAggregator> analyticAggregatorProvider,
			Provider<LogoutUseCase> logoutUseCaseProvider) {
		this.sessionRepositoryProvider = sessionRepositoryProvider;
		this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
		this.configRepositoryProvider = configRepositoryProvider;
		this.changePasswordInteractorProvider = changePasswordInteractorProvider;
		this.analyticAggregatorProvider = analyticAggregatorProvider;
		this.logoutUseCaseProvider = logoutUseCaseProvider;
	}

	/**
	 * Static entry point that only forwards to the constructor.
	 */
	public static PersonalDataPresenterLK_Factory create(
			Provider<SessionRepository> sessionRepositoryProvider,
			Provider<BrandingDataRepository> brandingDataRepositoryProvider,
			Provider<ConfigRepository> configRepositoryProvider,
			Provider<ChangePasswordInteractor> changePasswordInteractorProvider,
			Provider<AnalyticAggregator> analyticAggregatorProvider,
			Provider<LogoutUseCase> logoutUseCaseProvider) {
		return new PersonalDataPresenterLK_Factory(
				sessionRepositoryProvider, brandingDataRepositoryProvider, configRepositoryProvider, changePasswordInteractorProvider, analyticAggregatorProvider, logoutUseCaseProvider);
	}
	/**
	 * Arguments must follow the presenter's constructor order: session, branding, config, password
	 * interactor, analytics and logout.
	 */
	public static PersonalDataPresenterLK newPersonalDataPresenterLK(
			SessionRepository sessionRepository,
			BrandingDataRepository brandingDataRepository,
			ConfigRepository configRepository,
			ChangePasswordInteractor changePasswordInteractor,
			AnalyticAggregator analyticAggregator,
			LogoutUseCase logoutUseCase) {
		return new PersonalDataPresenterLK(
				sessionRepository, brandingDataRepository, configRepository, changePasswordInteractor, analyticAggregator, logoutUseCase);
	}
	@Override
	public PersonalDataPresenterLK get() {
		return newPersonalDataPresenterLK(
				sessionRepositoryProvider.get(), brandingDataRepositoryProvider.get(), configRepositoryProvider.get(), changePasswordInteractorProvider.get(), analyticAggregatorProvider.get(), logoutUseCaseProvider.get());
	}
}
