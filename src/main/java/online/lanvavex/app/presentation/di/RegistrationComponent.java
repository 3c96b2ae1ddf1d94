/*
 * Exposes one accessor that returns a RegistrationPresenter to its holder.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.RegistrationPresenter;

public interface RegistrationComponent {

    RegistrationPresenter getRegistrationPresenter();

}
