/*
 * Tells the Moxy MVP framework how to create and inject the single presenter of
 * PersonalDataActivityLK. getPresenterFields returns one field descriptor; its providePresenter
 * asks the activity for an instance, and its bind writes the presenter into the activity's
 * mPersonalDataPresenter field.
 */
package online.lanvavex.app;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK;

public class PersonalDataActivityLK$$PresentersBinder extends PresenterBinder<PersonalDataActivityLK> {

    @Override
    public List<PresenterField<PersonalDataActivityLK>> getPresenterFields() {
        List<PresenterField<PersonalDataActivityLK>> list = new ArrayList<>();

        list.add(new mPersonalDataPresenterBinder());
        return list;
    }


    public class mPersonalDataPresenterBinder extends PresenterField<PersonalDataActivityLK> {
        public mPersonalDataPresenterBinder() {
            // Describes the target field to the framework: the field name, LOCAL scope, a null tag
            // and the presenter class.
            super("mPersonalDataPresenter", PresenterType.LOCAL, null, PersonalDataPresenterLK.class);
        }

        @Override
        public void bind(PersonalDataActivityLK target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns a PersonalDataPresenterLK. onCreate
            // reads this field right after super.onCreate, so binding must be done by then.
            target.mPersonalDataPresenter = (PersonalDataPresenterLK) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PersonalDataActivityLK target) {
            return target.providePersonalDataPresenter();
        }
    }

}
