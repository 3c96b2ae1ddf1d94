/*
 * Drives attaching a bank card. It fetches a payment page URL for the current location, hands it
 * to the caller, then polls every 15 seconds on the shared scheduler until the chosen strategy
 * sees a card and calls onComplete. Each run bumps mRunId and replaces mCallback, and every poll
 * captures the run id when it starts, so responses and timers left over from an earlier run are
 * dropped. cancel() sets mIsCancelled, which stops further retries. setCheckCardStrategy affects
 * only runs started after it, because a scheduled poll keeps calling the strategy instance that
 * scheduled it.
 */
package online.lanvavex.app.domain.interactor;

import android.util.Log;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.LocationService;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.BankCardsRepository;
import online.lanvavex.app.data.repository.SessionRepository;

public class AttachBankCardUseCase {
	private final ScheduledThreadPoolExecutor cardCheckScheduler;
	private RestApi mBackendService;
	/**
	 * Set by cancel() and by a strategy once it sees a card, and reset by each run; retries check
	 * it before scheduling the next poll.
	 */
	boolean mIsCancelled = false;
	/**
	 * Run counter. Any poll whose captured id differs from this belongs to an earlier run and is
	 * ignored.
	 */
	private int mRunId = 0;
	/**
	 * Replaced on each run; both strategies report to whichever callback is current.
	 */
	private Callback mCallback;
	private SessionRepository mSessionRepository;
	private BankCardsRepository mBankCardsRepository;
	/**
	 * Starts as the has-card check until setCheckCardStrategy replaces it.
	 */
	private CheckCardStrategy mCheckCardStrategy;
	private AnalyticAggregator mAnalyticAggregator;
	private final LocationService mLocationService;

	public AttachBankCardUseCase(
			RestApi restApi,
			ScheduledThreadPoolExecutor cardCheckScheduler,
			AnalyticAggregator analyticAggregator,
			SessionRepository sessionRepository,
			BankCardsRepository bankCardsRepository,
			LocationService locationService
	) {
		mBackendService = restApi;
		this.cardCheckScheduler = cardCheckScheduler;
		mSessionRepository = sessionRepository;
		mBankCardsRepository = bankCardsRepository;
		mCheckCardStrategy = new CheckHasBankCardStrategy(mSessionRepository);
		mAnalyticAggregator = analyticAggregator;
		mLocationService = locationService;
	}

	/**
	 * 0 - wait until the user has a bank card, 1 - wait until a new card is added
	 */
	public void setCheckCardStrategy(int strategyType) {
		switch (strategyType) {
			case 0: {
				mCheckCardStrategy = new CheckHasBankCardStrategy(mSessionRepository);
				break;
			}
			case 1: {
				mCheckCardStrategy = new CheckNewBankCardAddedStrategy(mBankCardsRepository);
				break;
			}
			// Any other value is logged to analytics as an exception and falls back to the
			// has-card check, so for example 2 behaves like 0.
			default: {
				Log.w("lanvavex", AttachBankCardUseCase.class.getSimpleName() + "Unexpected CheckCardStrategyType! Use default strategy");
				try {
					throw new IllegalStateException(
							"Unexpected CheckCardStrategyType - " + strategyType + "Use default strategy"
									+ "; Occurred in " + getClass().getSimpleName() + " setCheckCardStrategy()");
				} catch (IllegalStateException e) {
					mAnalyticAggregator.logException(e, null);
					mCheckCardStrategy = new CheckHasBankCardStrategy(mSessionRepository);
				}
			}
		}
	}

	/**
	 * Unlike execute, this skips the already-attached check and always requests the payment URL.
	 * If the URL request fails, the run ends with onComplete and no polling starts.
	 */
	public void executeAddCard(Callback callback) {
		mRunId++;
		mIsCancelled = false;
		mCallback = callback;

		mBackendService.getPaymentUrl(mLocationService.getLocation(), new RestApi.ResponseCallback<String>() {
			@Override
			public void onSuccess(String url) {
				mCallback.onUriReceived(url);
				mCheckCardStrategy.checkCard();
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				Log.d("lanvavex", "Error while requesting payment page");
				mCallback.onComplete();
			}
		});
	}

	public void execute(Callback callback) {
		mRunId++;
		mIsCancelled = false;
		mCallback = callback;

		// With the has-card strategy, this check itself calls onComplete when a card exists. The
		// new-card strategy always answers false, so the URL is requested.
		if (mCheckCardStrategy.isCardAlreadyAttached()) {
			return;
		}

		mBackendService.getPaymentUrl(mLocationService.getLocation(), new RestApi.ResponseCallback<String>() {
			@Override
			public void onSuccess(String url) {
				mCallback.onUriReceived(url);
				// Polling starts only after the caller has the URL.
				mCheckCardStrategy.checkCard();
			}

			@Override
			public void onDataNotAvailable(int errorType, String errorMessage) {
				Log.d("lanvavex", "Error while requesting payment page");
				mCallback.onComplete();
			}
		});
	}

	/**
	 * Does not bump mRunId, so a response already in flight can still complete the run; it only
	 * stops new retries.
	 */
	public void cancel() {
		Log.i("lanvavex", AttachBankCardUseCase.class.getSimpleName() + " check bank card task canceled");
		mIsCancelled = true;
	}

	public interface Callback {
		void onUriReceived(String uri);

		void onComplete();
	}

	protected interface CheckCardStrategy {
		boolean isCardAlreadyAttached();

		void checkCard();
	}

	public class CheckHasBankCardStrategy implements CheckCardStrategy {
		SessionRepository mSessionRepository;

		CheckHasBankCardStrategy(SessionRepository sessionRepository) {
			mSessionRepository = sessionRepository;
		}

		@Override
		public boolean isCardAlreadyAttached() {
			UserData user = mSessionRepository.getUserData();
			if (user != null && user.hasBankCard) {
				Log.d("lanvavex", "User already has bank card");
				// Completes here so that execute can return without any request.
				mCallback.onComplete();
				return true;
			}

			return false;
		}

		@Override
		public void checkCard() {
			// Captured so that a response or timer arriving after a newer run has started is
			// ignored.
			final int runId = mRunId;
			mSessionRepository.refreshUserData(new SessionRepository.RefreshCallback() {
				@Override
				public void onSuccess(SessionData sessionData) {
					if (runId != mRunId) {
						return;
					}
					if (sessionData.user != null && sessionData.user.hasBankCard) {
						// Setting the flag stops any retry this run would otherwise schedule.
						mIsCancelled = true;
						mCallback.onComplete();
						Log.d("lanvavex", "Card attached successful! (CheckHasBankCardStrategy)");
					} else {
						retry();
					}
				}

				@Override
				public void onDataNotAvailable(Boolean needLogout) {
					retry();
				}

				private void retry() {
					// Cancelled or superseded runs stop polling silently, without calling
					// onComplete.
					if (!mIsCancelled && runId == mRunId) {
						Log.d("lanvavex", "New timer task (CheckHasBankCardStrategy)");
						cardCheckScheduler.schedule(() -> {
							// Checked again when the timer fires, since a new run may have started
							// during the 15-second wait.
							if (runId == mRunId) {
								CheckHasBankCardStrategy.this.checkCard();
							}
						}, 15, TimeUnit.SECONDS);
					}
				}
			});
		}
	}

	public class CheckNewBankCardAddedStrategy implements CheckCardStrategy {
		BankCardsRepository mBankCardsRepository;
		/**
		 * -1 means no baseline has been recorded yet. Each setCheckCardStrategy(1) makes a new
		 * instance, so each such call starts a fresh baseline. For example, with 2 cards the first
		 * poll stores 2 and schedules another; a later poll returning 3 completes, while 2 or 1
		 * keeps polling.
		 */
		int mBankCardsCount = -1;

		CheckNewBankCardAddedStrategy(BankCardsRepository bankCardsRepository) {
			mBankCardsRepository = bankCardsRepository;
		}

		@Override
		public boolean isCardAlreadyAttached() {
			// Never short-circuits, so execute always fetches the payment URL with this strategy.
			return false;
		}

		@Override
		public void checkCard() {
			final int runId = mRunId;
			mBankCardsRepository.getBankCards(new BankCardsRepository.Callback() {
				@Override
				public void onSuccess(List<BankCard> cards) {
					if (runId != mRunId) {
						return;
					}
					// The first response only records the current number of cards
					if (mBankCardsCount == -1) {
						mBankCardsCount = cards.size();
						retry();
					} else if (mBankCardsCount < cards.size()) {
						Log.d("lanvavex", "Check user card attached successful!(CheckNewBankCardAddedStrategy)");
						mIsCancelled = true;
						mCallback.onComplete();
					} else {
						retry();
					}
				}

				@Override
				public void onDataNotAvailable() {
					retry();
				}

				private void retry() {
					if (runId != mRunId) {
						return;
					}
					// Unlike the has-card check, a cancelled run still reports onComplete here,
					// even before any baseline has been recorded.
					if (!mIsCancelled) {
						Log.d("lanvavex", "New timer task (CheckNewBankCardAddedStrategy)");
						cardCheckScheduler.schedule(() -> {
							if (runId == mRunId) {
								CheckNewBankCardAddedStrategy.this.checkCard();
							}
						}, 15, TimeUnit.SECONDS);
					} else {
						mCallback.onComplete();
					}
				}
			});
		}
	}
}
