/*
 * Supplies Moxy's view-state proxy for LocationFragmentPresenter; each getViewState call returns a
 * new LocationFragmentView$$State that records view commands.
 */
package online.lanvavex.app.Dialog;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LocationFragmentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override public MvpViewState<? extends MvpView> getViewState() {
        return new LocationFragmentView$$State();
    }
}
