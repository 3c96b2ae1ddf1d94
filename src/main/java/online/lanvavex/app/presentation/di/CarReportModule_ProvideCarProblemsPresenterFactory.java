/*
 * Supplies CarReportPresenter to Dagger by calling CarReportModule.provideCarProblemsPresenter,
 * which takes no arguments. get() passes the stored module to the static provideInstance, and
 * proxyProvideCarProblemsPresenter then runs the module method and rejects a null presenter.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import online.lanvavex.app.presentation.presenter.CarReportPresenter;

/**
 * Dagger factory for CarReportPresenter. Each get() calls CarReportModule.provideCarProblemsPresenter
 * again; nothing is cached here.
 */
public final class CarReportModule_ProvideCarProblemsPresenterFactory implements Factory<CarReportPresenter> {
  private final CarReportModule module;

  /**
   * Stores the module unchecked; a null module is noticed only on the first get().
   */
  public CarReportModule_ProvideCarProblemsPresenterFactory(CarReportModule module) {
    this.module = module;
  }

  @Override
  public CarReportPresenter get() {
    return provideInstance(module);
  }

  public static CarReportPresenter provideInstance(CarReportModule module) {
    // The presenter needs no injected inputs here, so the module is the only argument forwarded.
    return proxyProvideCarProblemsPresenter(module);
  }

  public static CarReportModule_ProvideCarProblemsPresenterFactory create(CarReportModule module) {
    return new CarReportModule_ProvideCarProblemsPresenterFactory(module);
  }

  public static CarReportPresenter proxyProvideCarProblemsPresenter(CarReportModule instance) {
    // Throws NullPointerException with this message if the module returns null instead of a
    // presenter.
    return Preconditions.checkNotNull(
        instance.provideCarProblemsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
