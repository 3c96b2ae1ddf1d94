/*
 * Tells the MVP library how to create and attach this screen's one presenter. getPresenterFields
 * hands back a single field descriptor, registered under the field name with LOCAL type and a null
 * tag. The library calls its providePresenter to get an instance from the activity, then calls
 * bind to write that instance into the activity's public field.
 */
package online.lanvavex.app.Activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.PasswordLoginPresenter;

public class PasswordLoginActivity$$PresentersBinder extends PresenterBinder<PasswordLoginActivity> {
    
    public class mPasswordLoginPresenterBinder extends PresenterField<PasswordLoginActivity> {
        public mPasswordLoginPresenterBinder() {
            super(
                "mPasswordLoginPresenter",
                PresenterType.LOCAL,
                null,
                PasswordLoginPresenter.class
            );
        }
    
        @Override
        public void bind(PasswordLoginActivity target, MvpPresenter presenter) {
            // The cast requires the library to pass a PasswordLoginPresenter, and the assignment
            // only compiles while the activity field stays non-private.
            target.mPasswordLoginPresenter = (PasswordLoginPresenter) presenter;
        }
    
        @Override
        public MvpPresenter<?> providePresenter(PasswordLoginActivity target) {
            // Delegates to the activity's @ProvidePresenter method, so the presenter comes from
            // the injector rather than a default constructor.
            return target.providePresenter();
        }
    }
    
    @Override
    public List<PresenterField<PasswordLoginActivity>> getPresenterFields() {
        // A fresh list is built on each call, holding exactly one descriptor.
        ArrayList<PresenterField<PasswordLoginActivity>> presenters = new ArrayList<>();
        presenters.add(new mPasswordLoginPresenterBinder());
        return presenters;
    }
}
