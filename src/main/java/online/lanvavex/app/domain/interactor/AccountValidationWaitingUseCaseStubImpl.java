/*
 * Reports at once, on the calling thread, that no validation is needed, whatever account id is
 * given.
 */
package online.lanvavex.app.domain.interactor;

public class AccountValidationWaitingUseCaseStubImpl implements AccountValidationWaitingUseCase {
	@Override
	public void execute(long accountId, Callback callback) {
		callback.validationNotNeeded();
	}
}
