package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.presentation.presenter.RegionSelectionPresenter;

public class RegionSelectionModule {

    /**
     * Returns a new RegionSelectionPresenter per call. It needs only the user settings repository.
     */
    RegionSelectionPresenter provideRegistrationPresenter(UserSettingsRepository userSettingsRepository) {
        return new RegionSelectionPresenter(userSettingsRepository);
    }

}
