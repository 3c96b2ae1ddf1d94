/*
 * Reads and changes the user's saved bank cards; the fetch answers through this file's Callback,
 * while removal and default changes answer through BankCardOperationsInteractor.Callback.
 */
package online.lanvavex.app.data.repository;

import java.util.List;

import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.domain.interactor.BankCardOperationsInteractor;

public interface BankCardsRepository {

    void getBankCards(Callback callback);

    List<BankCard> getCachedCards();

    void removeBankCard(BankCard card, BankCardOperationsInteractor.Callback callback);

    void makeBankCardDefault(BankCard card, BankCardOperationsInteractor.Callback callback);

    /**
     * Gets the whole list on success, or a failure with no reason.
     */
    interface Callback {
        void onSuccess(List<BankCard> bankCards);

        void onDataNotAvailable();
    }
}
