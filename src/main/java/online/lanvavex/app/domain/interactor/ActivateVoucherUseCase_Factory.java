/*
 * Dagger factory for ActivateVoucherUseCase, whose constructor is package-private, so code outside
 * the package builds it here. get() asks both providers on each call and returns a new use case
 * every time, while the static method builds one from the values it is given, without providers.
 */
package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;

public final class ActivateVoucherUseCase_Factory implements Factory<ActivateVoucherUseCase> {
	private final Provider<RestApi> restApiProvider;

	private final Provider<SessionRepository> sessionRepositoryProvider;

	public ActivateVoucherUseCase_Factory(Provider<RestApi> restApiProvider,
			Provider<SessionRepository> sessionRepositoryProvider) {
		this.restApiProvider = restApiProvider;
		this.sessionRepositoryProvider = sessionRepositoryProvider;
	}

	@Override
	public ActivateVoucherUseCase get() {
		return new ActivateVoucherUseCase(restApiProvider.get(), sessionRepositoryProvider.get());
	}

	public static ActivateVoucherUseCase newActivateVoucherUseCase(RestApi restApi, SessionRepository sessionRepository) {
		return new ActivateVoucherUseCase(restApi, sessionRepository);
	}
}
