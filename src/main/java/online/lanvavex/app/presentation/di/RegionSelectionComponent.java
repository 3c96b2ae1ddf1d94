package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.RegionSelectionPresenter;

public interface RegionSelectionComponent {

    /**
     * Entry point for RegionSelectionPresenter, reached through
     * SessionComponent.plusRegionSelectionComponent.
     */
    RegionSelectionPresenter getRegionSelectionPresenter();

}
