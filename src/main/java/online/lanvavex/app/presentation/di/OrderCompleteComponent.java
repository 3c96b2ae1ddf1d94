/*
 * Exposes one accessor that returns an OrderCompletePresenter to its holder.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.OrderCompletePresenter;

public interface OrderCompleteComponent {
    OrderCompletePresenter getOrderCompletePresenter();
}
