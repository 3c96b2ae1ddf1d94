/*
 * Supplies the personal-data presenter's view state: each getViewState call returns a new
 * PersonalDataView$$State, typed as an MvpViewState for its views.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import online.lanvavex.app.presentation.view.PersonalDataView$$State;

public class PersonalDataPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PersonalDataView$$State();
    }
}
