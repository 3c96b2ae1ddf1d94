/*
 * Contract for waiting on an account's validation, with the outcome reported through a callback.
 */
package online.lanvavex.app.domain.interactor;

public interface AccountValidationWaitingUseCase {
	void execute(long accountId, Callback callback);

	interface Callback {
		void validationNotNeeded();
	}
}
