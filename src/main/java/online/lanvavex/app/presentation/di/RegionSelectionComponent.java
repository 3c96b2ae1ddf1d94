package online.lanvavex.app.presentation.di;

import online.lanvavex.app.Dialog.LocationFragmentPresenter;

public interface RegionSelectionComponent {

    /**
     * Entry point for LocationFragmentPresenter, reached through
     * SessionComponent.plusRegionSelectionComponent.
     */
    LocationFragmentPresenter getRegionSelectionPresenter();

}
