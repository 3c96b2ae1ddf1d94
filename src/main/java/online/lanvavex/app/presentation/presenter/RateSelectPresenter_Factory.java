/*
 * Dagger factory for RateSelectPresenter: it holds providers for the backend service and the
 * branding repository and, on each get(), resolves both and passes them in that order to the
 * package-private constructor through newRateSelectPresenter.
 */
package online.lanvavex.app.presentation.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.BrandingDataRepository;

public final class RateSelectPresenter_Factory implements Factory<RateSelectPresenter> {
	private final Provider<RestApi> backendServiceProvider;
	private final Provider<BrandingDataRepository> brandingDataRepositoryProvider;

	/**
	 * Stores the providers only; instances are resolved per get() call.
	 */
	public RateSelectPresenter_Factory(
			Provider<RestApi> backendServiceProvider, Provider<BrandingDataRepository> brandingDataRepositoryProvider) {
		this.backendServiceProvider = backendServiceProvider;
		this.brandingDataRepositoryProvider = brandingDataRepositoryProvider;
	}

	public static RateSelectPresenter_Factory create(
			Provider<RestApi> backendServiceProvider, Provider<BrandingDataRepository> brandingDataRepositoryProvider) {
		return new RateSelectPresenter_Factory(
				backendServiceProvider, brandingDataRepositoryProvider);
	}
	/**
	 * Arguments must keep the constructor order: backend service first, then the branding
	 * repository.
	 */
	public static RateSelectPresenter newRateSelectPresenter(
			RestApi backendService, BrandingDataRepository brandingDataRepository) {
		return new RateSelectPresenter(
				backendService, brandingDataRepository);
	}
	@Override
	public RateSelectPresenter get() {
		return newRateSelectPresenter(
				backendServiceProvider.get(), brandingDataRepositoryProvider.get());
	}
}
