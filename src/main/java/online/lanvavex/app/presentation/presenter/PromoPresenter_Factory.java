/*
 * Dagger factory for PromoPresenter: it stores providers for the session, branding and config
 * repositories and, on each get(), resolves all three and passes them in that order to the
 * package-private constructor via newPromoPresenter.
 */
package online.lanvavex.app.presentation.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.SessionRepository;

public final class PromoPresenter_Factory implements Factory<PromoPresenter> {
	private final Provider<SessionRepository> sessionRepositoryProvider;
	private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;
	private final Provider<ConfigRepository> configRepositoryProvider;

	/**
	 * Only stores the providers; nothing is resolved until get() is called.
	 */
	public PromoPresenter_Factory(
			Provider<SessionRepository> sessionRepositoryProvider,
			Provider<BrandingDataRepository> brandingDataRepositoryProvider,
			Provider<ConfigRepository> configRepositoryProvider) {
		this.sessionRepositoryProvider = sessionRepositoryProvider;
		this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
		this.configRepositoryProvider = configRepositoryProvider;
	}

	public static PromoPresenter_Factory create(
			Provider<SessionRepository> sessionRepositoryProvider,
			Provider<BrandingDataRepository> brandingDataRepositoryProvider,
			Provider<ConfigRepository> configRepositoryProvider) {
		return new PromoPresenter_Factory(
				sessionRepositoryProvider, brandingDataRepositoryProvider, configRepositoryProvider);
	}
	/**
	 * Arguments follow the constructor order: session, branding, config.
	 */
	public static PromoPresenter newPromoPresenter(
			SessionRepository sessionRepository,
			BrandingDataRepository brandingDataRepository,
			ConfigRepository configRepository) {
		return new PromoPresenter(
				sessionRepository, brandingDataRepository, configRepository);
	}
	@Override
	public PromoPresenter get() {
		return newPromoPresenter(
				sessionRepositoryProvider.get(), brandingDataRepositoryProvider.get(), configRepositoryProvider.get());
	}
}
