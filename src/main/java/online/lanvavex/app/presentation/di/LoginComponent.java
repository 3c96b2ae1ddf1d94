/*
 * Exposes one accessor that returns a PasswordLoginPresenter to its holder.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.PasswordLoginPresenter;

public interface LoginComponent {
    PasswordLoginPresenter getLoginPresenter();
}
