/*
 * Handles bank card operations for the caller: listing, adding, removing and making a card the
 * default, mostly by passing repository results straight to the caller's callback. Adding is
 * delegated to AttachBankCardUseCase, which chooses its polling strategy from the cached card
 * list. A successful removal also starts a user data refresh whose outcome is ignored.
 */
package online.lanvavex.app.domain.interactor;

import java.util.List;

import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.repository.BankCardsRepository;
import online.lanvavex.app.data.repository.SessionRepository;

public class BankCardOperationsInteractor {
	BankCardsRepository mBankCardsRepository;
	AttachBankCardUseCase mAttachBankCardUseCase;
	SessionRepository mSessionRepository;

	public BankCardOperationsInteractor(
			BankCardsRepository bankCardsRepository,
			AttachBankCardUseCase attachBankCardUseCase,
			SessionRepository sessionRepository
	) {
		mBankCardsRepository = bankCardsRepository;
		mAttachBankCardUseCase = attachBankCardUseCase;
		mSessionRepository = sessionRepository;
	}

	public void getCards(GetCardsCallback getCardsCallback) {
		mBankCardsRepository.getBankCards(new BankCardsRepository.Callback() {
			@Override
			public void onSuccess(List<BankCard> cards) {
				getCardsCallback.onSuccess(cards);
			}

			@Override
			public void onDataNotAvailable() {
				getCardsCallback.onDataNotAvailable();
			}
		});
	}

	public void addCard(AttachBankCardUseCase.Callback callback) {
		// With no cached cards, the run waits until the user data shows a card and always fetches
		// the URL through executeAddCard. Otherwise it waits for the card count to grow, through
		// execute. The strategy is set first because the run reads it.
		if (mBankCardsRepository.getCachedCards().isEmpty()) {
			mAttachBankCardUseCase.setCheckCardStrategy(0);
			mAttachBankCardUseCase.executeAddCard(callback);
		} else {
			mAttachBankCardUseCase.setCheckCardStrategy(1);
			mAttachBankCardUseCase.execute(callback);
		}
	}

	public void removeCard(BankCard bankCard, Callback callback) {
		mBankCardsRepository.removeBankCard(bankCard, new Callback() {
			@Override
			public void onSuccess() {
				// The caller hears of success before the refresh starts, and the refresh result is
				// dropped.
				callback.onSuccess();
				mSessionRepository.refreshUserData(new SessionRepository.RefreshCallback() {
					@Override
					public void onSuccess(SessionData sessionData) {
					}

					@Override
					public void onDataNotAvailable(Boolean needLogout) {
					}
				});
			}

			@Override
			public void onError(String errorMessage) {
				callback.onError(errorMessage);
			}
		});
	}

	public void makeCardDefault(BankCard bankCard, Callback callback) {
		mBankCardsRepository.makeBankCardDefault(bankCard, new Callback() {
			@Override
			public void onSuccess() {
				callback.onSuccess();
			}

			@Override
			public void onError(String errorMessage) {
				callback.onError(errorMessage);
			}
		});
	}

	/**
	 * Stops further card polling; a poll already in flight may still complete the run.
	 */
	public void onCancelCardAttach() {
		mAttachBankCardUseCase.cancel();
	}

	public interface Callback {
		void onSuccess();

		void onError(String errorMessage);
	}

	public interface GetCardsCallback {
		void onSuccess(List<BankCard> cards);

		void onDataNotAvailable();
	}
}
