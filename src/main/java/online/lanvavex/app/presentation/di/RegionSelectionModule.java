package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.Dialog.LocationFragmentPresenter;

public class RegionSelectionModule {

    /**
     * Returns a new LocationFragmentPresenter per call. It needs only the user settings repository.
     */
    LocationFragmentPresenter provideRegistrationPresenter(UserSettingsRepository userSettingsRepository) {
        return new LocationFragmentPresenter(userSettingsRepository);
    }

}
