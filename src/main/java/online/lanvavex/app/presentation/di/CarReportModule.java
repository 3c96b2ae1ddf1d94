/*
 * Creates a new CarReportPresenter, with no dependencies, each time the method is called.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.presentation.presenter.CarReportPresenter;

class CarReportModule {

    public CarReportPresenter provideCarProblemsPresenter(){
        return new CarReportPresenter();
    }
}
