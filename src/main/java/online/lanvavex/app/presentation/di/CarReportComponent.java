/*
 * Exposes CarReportPresenter. The Injector builds this as a child of the session component.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.CarReportPresenter;

public interface CarReportComponent {

    CarReportPresenter getCarReportPresenter();
}
