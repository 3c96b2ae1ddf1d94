package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.LoadingPresenter;

/**
 * Exposes only the loading screen presenter. It is built from the session component.
 */
public interface LoadingComponent {

    LoadingPresenter getLoadingPresenter();
}
