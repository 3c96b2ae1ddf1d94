/*
 * Dagger factory for PersonalDataPresenter: it holds a Provider for each of the five constructor
 * dependencies and, on every get(), pulls an instance from each and calls the package-private
 * constructor through newPersonalDataPresenter. create is a static route to the same constructor.
 */
package online.lanvavex.app.presentation.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.ChangePasswordInteractor;

public final class PersonalDataPresenter_Factory implements Factory<PersonalDataPresenter> {
	/**
	 * Providers are stored, not instances, so each dependency is resolved only when get() is
	 * called.
	 */
	private final Provider<SessionRepository> sessionRepositoryProvider;
	private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;
	private final Provider<ConfigRepository> configRepositoryProvider;
	private final Provider<ChangePasswordInteractor> changePasswordInteractorProvider;
	private final Provider<AnalyticAggregator> analyticAggregatorProvider;

	public PersonalDataPresenter_Factory(
			Provider<SessionRepository> sessionRepositoryProvider,
			Provider<BrandingDataRepository> brandingDataRepositoryProvider,
			Provider<ConfigRepository> configRepositoryProvider,
			Provider<ChangePasswordInteractor> changePasswordInteractorProvider,
			Provider<AnalyticAggregator> analyticAggregatorProvider) {
		this.sessionRepositoryProvider = sessionRepositoryProvider;
		this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
		this.configRepositoryProvider = configRepositoryProvider;
		this.changePasswordInteractorProvider = changePasswordInteractorProvider;
		this.analyticAggregatorProvider = analyticAggregatorProvider;
	}

	/**
	 * Static entry point that only forwards to the constructor.
	 */
	public static PersonalDataPresenter_Factory create(
			Provider<SessionRepository> sessionRepositoryProvider,
			Provider<BrandingDataRepository> brandingDataRepositoryProvider,
			Provider<ConfigRepository> configRepositoryProvider,
			Provider<ChangePasswordInteractor> changePasswordInteractorProvider,
			Provider<AnalyticAggregator> analyticAggregatorProvider) {
		return new PersonalDataPresenter_Factory(
				sessionRepositoryProvider, brandingDataRepositoryProvider, configRepositoryProvider, changePasswordInteractorProvider, analyticAggregatorProvider);
	}
	/**
	 * Arguments follow the presenter's constructor order: session, branding, config, password
	 * interactor and analytics.
	 */
	public static PersonalDataPresenter newPersonalDataPresenter(
			SessionRepository sessionRepository,
			BrandingDataRepository brandingDataRepository,
			ConfigRepository configRepository,
			ChangePasswordInteractor changePasswordInteractor,
			AnalyticAggregator analyticAggregator) {
		return new PersonalDataPresenter(
				sessionRepository, brandingDataRepository, configRepository, changePasswordInteractor, analyticAggregator);
	}
	@Override
	public PersonalDataPresenter get() {
		return newPersonalDataPresenter(
				sessionRepositoryProvider.get(), brandingDataRepositoryProvider.get(), configRepositoryProvider.get(), changePasswordInteractorProvider.get(), analyticAggregatorProvider.get());
	}
}
