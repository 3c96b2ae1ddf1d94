/*
 * Exposes one accessor that returns an OrderDetailsPresenter to its holder.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.OrderDetailsPresenter;

public interface OrderDetailsComponent {

    OrderDetailsPresenter getOrderDetailsPresenter();

}
