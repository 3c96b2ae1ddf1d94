package online.lanvavex.app.domain.interactor;

import dagger.internal.Factory;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;

public final class ActivateVoucherUseCase_Factory implements Factory<ActivateVoucherUseCase> {
	/**
	 * The constructor is package-private, so this builds the use case from the given
	 * collaborators.
	 */
	public static ActivateVoucherUseCase newActivateVoucherUseCase(RestApi restApi, SessionRepository sessionRepository) {
		return new ActivateVoucherUseCase(restApi, sessionRepository);
	}
}
