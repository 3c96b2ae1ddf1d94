/*
 * Drives the bank card screen. Cards are loaded through BankCardOperationsInteractor callbacks,
 * and the pay-debt panel is shown when the session balance is negative. After a successful attach,
 * make-default or removal, the presenter asks for the full card list again, so the view always
 * shows what the interactor returns rather than a locally edited copy. Each asynchronous operation
 * turns an indicator on first and turns it off in every callback branch. onDetach cancels a card
 * attach that is still pending.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import java.util.List;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase;
import online.lanvavex.app.domain.interactor.BankCardOperationsInteractor;
import online.lanvavex.app.domain.interactor.PayDebtUseCase;
import online.lanvavex.app.presentation.view.BankCardsView;

public class BankCardsPresenter extends MvpPresenter<BankCardsView> {

    SessionRepository mSessionRepository;
    BankCardOperationsInteractor mBankCardOperationsInteractor;
    PayDebtUseCase mPayDebtUseCase;

    public BankCardsPresenter(SessionRepository sessionRepository,
                              BankCardOperationsInteractor bankCardOperationsInteractor,
                              PayDebtUseCase payDebtUseCase) {

        mSessionRepository = sessionRepository;
        mBankCardOperationsInteractor = bankCardOperationsInteractor;
        mPayDebtUseCase = payDebtUseCase;
    }

    /**
     * The first load uses the loading indicator, not the progress indicator that the card
     * operations use. The balance check below runs right after the request is issued, not after it
     * finishes, so the pay-debt view can appear before the cards do.
     */
    public void onAttach() {
        getViewState().showLoading(true);

        mBankCardOperationsInteractor.getCards(new BankCardOperationsInteractor.GetCardsCallback() {
            @Override
            public void onSuccess(List<BankCard> bankCards) {
                getViewState().showLoading(false);

                if (bankCards.isEmpty()) {
                    getViewState().showNoCardsMessage();
                }

                else {
                    getViewState().updateCardsList(bankCards);
                }
            }

            @Override
            public void onDataNotAvailable() {
                getViewState().showLoading(false);
                getViewState().showLoadingCardsError();
            }
        });

        UserData userData = mSessionRepository.getUserData();

        // customersBalance is a string parsed with Double.valueOf, so it must hold a number. For
        // example, "-150.5" parses to -150.5 and shows the pay-debt view, while "0" or any
        // positive value leaves the view unchanged.
        if(userData != null && Double.valueOf(userData.customersBalance) < 0) {
            getViewState().showPayDebtView(true);
        }
    }

    public void onAddCardClick() {
        getViewState().showProgress(true);

        // The attach flow has two steps. onUriReceived hands the view a URI to open for entering
        // the card, and onComplete fires once the attach is finished, which then triggers a reload
        // of the list.
        mBankCardOperationsInteractor.addCard(new AttachBankCardUseCase.Callback() {
            @Override
            public void onUriReceived(String uri) {
                getViewState().showProgress(false);
                getViewState().showAttachCardView(uri);
            }

            @Override
            public void onComplete() {
                getViewState().showProgress(false);

                mBankCardOperationsInteractor.getCards(new BankCardOperationsInteractor.GetCardsCallback() {
                    @Override
                    public void onSuccess(List<BankCard> bankCards) {
                        getViewState().showProgress(false);

                        if (bankCards.isEmpty()) {
                            getViewState().showNoCardsMessage();
                        } else {
                            getViewState().updateCardsList(bankCards);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // If this reload fails, only the progress indicator is cleared and no
                        // error message is shown, unlike the other reload paths.
                        getViewState().showProgress(false);
                    }
                });
            }
        });
    }

    public void onMakeDefaultClick(BankCard bankCard) {
        getViewState().showProgress(true);

        // On success the whole list is fetched again, so the view shows the cards as the
        // interactor now reports them. On failure the interactor's message is shown as is.
        mBankCardOperationsInteractor.makeCardDefault(bankCard, new BankCardOperationsInteractor.Callback() {
            @Override
            public void onSuccess() {
                mBankCardOperationsInteractor.getCards(new BankCardOperationsInteractor.GetCardsCallback() {
                    @Override
                    public void onSuccess(List<BankCard> bankCards) {
                        getViewState().showProgress(false);
                        getViewState().updateCardsList(bankCards);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        getViewState().showProgress(false);
                        getViewState().showLoadingCardsError();
                    }
                });
            }

            @Override
            public void onError(String message) {
                getViewState().showProgress(false);
                getViewState().showOperationFailedMessage(message);
            }
        });
    }

    public void onRemoveCardClick(BankCard bankCard) {
        getViewState().showProgress(true);

        mBankCardOperationsInteractor.removeCard(bankCard, new BankCardOperationsInteractor.Callback() {
            @Override
            public void onSuccess() {
                // The success event is logged before the reload starts, so it is recorded even if
                // the reload then fails.
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.bankcards_delete_ok, "", 0);
                mBankCardOperationsInteractor.getCards(new BankCardOperationsInteractor.GetCardsCallback() {
                    @Override
                    public void onSuccess(List<BankCard> bankCards) {
                        getViewState().showProgress(false);
                        if (bankCards.isEmpty()) {
                            // The empty list is pushed to the view before the no-cards message so
                            // the removed card disappears from the screen. onAttach skips this
                            // step because nothing has been drawn yet.
                            getViewState().updateCardsList(bankCards);
                            getViewState().showNoCardsMessage();
                        } else {
                            getViewState().updateCardsList(bankCards);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        getViewState().showProgress(false);
                        getViewState().showLoadingCardsError();
                    }
                });
            }

            @Override
            public void onError(String message) {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.bankcards_delete_error, "", 0);
                getViewState().showProgress(false);
                getViewState().showOperationFailedMessage(message);
            }
        });
    }

    /**
     * No progress indicator is shown here. On success the pay-debt panel is hidden and a
     * confirmation appears; on error the use case's message is shown.
     */
    public void onPayDebtClick() {
        mPayDebtUseCase.execute(new PayDebtUseCase.Callback() {
            @Override
            public void onSuccess() {
                getViewState().showPayDebtView(false);
                getViewState().showDebtPaidMessage();
            }

            @Override
            public void onError(String message) {
                getViewState().showMessage(message);
            }
        });
    }

    /**
     * Asks the interactor to cancel any card attach in progress when the view goes away.
     */
    public void onDetach() {
        mBankCardOperationsInteractor.onCancelCardAttach();
    }
}
