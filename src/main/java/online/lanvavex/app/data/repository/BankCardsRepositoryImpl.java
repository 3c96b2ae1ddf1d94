/*
 * Wraps the RestApi card calls and turns their results into the callbacks that callers pass in.
 * getBankCards stores the fetched list in a field, so getCachedCards can return it later without a
 * network call. Removing a card and making one default follow the same pattern: a true response
 * counts as success, while a false response or a failed request is reported through onError.
 */
package online.lanvavex.app.data.repository;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.domain.interactor.BankCardOperationsInteractor;

public class BankCardsRepositoryImpl implements BankCardsRepository {
    /**
     * Starts as an empty list rather than null, so getCachedCards can be called before any fetch.
     * Each successful fetch replaces it with the backend's list.
     */
    List<BankCard> mCachedBankCards = new ArrayList<>();
    RestApi mBackendService;
    public BankCardsRepositoryImpl(RestApi backendService) {
        mBackendService = backendService;
    }

    @Override
    public void getBankCards(Callback callback) {
        mBackendService.getBankCards(new RestApi.ResponseCallback<List<BankCard>>() {
            @Override
            public void onSuccess(List<BankCard> data) {
                mCachedBankCards = data;
                callback.onSuccess(mCachedBankCards);
            }

            @Override
            public void onDataNotAvailable(int httpCode, String error) {
                // The HTTP code and error text are dropped here, so the caller only learns that no
                // cards arrived.
                callback.onDataNotAvailable();
            }

        });
    }

    @Override
    public List<BankCard> getCachedCards() {
        return mCachedBankCards;
    }

    @Override
    public void removeBankCard(BankCard card, final BankCardOperationsInteractor.Callback callback) {
        mBackendService.removeBankCard(card, new RestApi.ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    callback.onSuccess();
                }else {
                    // A request that completes with false is treated as a failure, with an empty
                    // message because the backend gave no error text.
                    callback.onError("");
                }
            }
            @Override
            public void onDataNotAvailable(int httpCode, String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void makeBankCardDefault(BankCard card, final BankCardOperationsInteractor.Callback callback) {
        mBackendService.makeBankCardDefault(card, new RestApi.ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    callback.onSuccess();
                }else {
                    callback.onError("");
                }
            }
            @Override
            public void onDataNotAvailable(int httpCode, String error) {
                callback.onError(error);
            }
        });
    }

}
