/*
 * Exposes one accessor that returns a MapPresenter to its holder.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.MapPresenter;

public interface MapComponent {
    MapPresenter getMapPresenter();
}
