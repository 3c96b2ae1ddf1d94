/*
 * Exposes one accessor that returns a MyTripsPresenter to its holder.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.MyTripsPresenter;

public interface MyTripsComponent {

    MyTripsPresenter getMyTripsPresenter();

}
