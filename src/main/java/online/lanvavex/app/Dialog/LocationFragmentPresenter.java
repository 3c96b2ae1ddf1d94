/*
 * Drives LocationFragmentView from a UserSettingsRepository. On the first view attach it reads the
 * access-level flag once and passes it to initListRegion through the view state.
 */
package online.lanvavex.app.Dialog;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.data.repository.UserSettingsRepository;

public class LocationFragmentPresenter extends MvpPresenter<LocationFragmentView> {


    private UserSettingsRepository mUserSettingsRepository;

    public LocationFragmentPresenter(UserSettingsRepository userSettingsRepository) {
        mUserSettingsRepository = userSettingsRepository;
    }


    @Override

    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The flag is read only here, so later changes in the repository reach no view.
        getViewState().initListRegion(mUserSettingsRepository.isHasAccessLevel());
    }

    public UserSettingsRepository getUserSettingsRepository() {
        return mUserSettingsRepository;
    }
}
