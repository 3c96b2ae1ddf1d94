/*
 * Connects the personal-data activity's presenter field to the MVP library. getPresenterFields
 * hands the library one field descriptor naming the field, marking the presenter LOCAL and giving
 * its class. providePresenter builds the instance through the activity's own factory method, and
 * bind stores it straight into the activity's field, so that field must stay visible to this
 * package.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.PersonalDataPresenter;

public class PersonalDataActivity$$PresentersBinder extends PresenterBinder<PersonalDataActivity> {
    @Override
    public List<PresenterField<PersonalDataActivity>> getPresenterFields() {
        // A new list is built on every call, with one entry for the activity's single injected
        // presenter.
        List<PresenterField<PersonalDataActivity>> mInjectors = new ArrayList<>();
        mInjectors.add(new mPersonalDataPresenterBinder());
        return mInjectors;
    }

    public class mPersonalDataPresenterBinder extends PresenterField<PersonalDataActivity> {
        public mPersonalDataPresenterBinder() {
            // The tag string is the same as the target field's name.
            super("mPersonalDataPresenter", PresenterType.LOCAL, null, PersonalDataPresenter.class);
        }

        @Override
        public void bind(PersonalDataActivity target, MvpPresenter presenter) {
            // Unchecked cast: a presenter of any other class would throw ClassCastException here.
            target.mPersonalDataPresenter = (PersonalDataPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PersonalDataActivity delegated) {
            return delegated.providePersonalDataPresenter();
        }
    }
}
