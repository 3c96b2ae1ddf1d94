/*
 * Tells the Moxy MVP library how to supply and attach the one presenter of BankCardsActivity.
 * getPresenterFields returns a single field descriptor. Its providePresenter asks the activity to
 * build a BankCardsPresenter, and its bind writes the presenter that the library hands back into
 * the activity's package-private mBankCardsPresenter field.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.BankCardsPresenter;

public class BankCardsActivity$$PresentersBinder extends PresenterBinder<BankCardsActivity> {
    @Override
    public List<PresenterField<BankCardsActivity>> getPresenterFields() {
        List<PresenterField<BankCardsActivity>> presenters = new ArrayList<>();

        presenters.add(new mBankCardsPresenterBinder());
        return presenters;
    }


    public class mBankCardsPresenterBinder extends PresenterField<BankCardsActivity> {
        @SuppressWarnings("unchecked")
        public mBankCardsPresenterBinder() {
            // The field name and presenter class identify this descriptor to the library; the
            // LOCAL type and null tag are passed as they stand.
            super("mBankCardsPresenter", PresenterType.LOCAL, null, BankCardsPresenter.class);
        }

        @Override
        public void bind(BankCardsActivity target, MvpPresenter presenter) {
            // The cast relies on the library passing back the presenter that providePresenter
            // returned, which is always a BankCardsPresenter.
            target.mBankCardsPresenter = (BankCardsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BankCardsActivity target) {
            return target.provideBankCardsPresenter();
        }
    }

}
