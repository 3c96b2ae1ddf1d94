/*
 * Wraps MapModule.provideScheduler as a Dagger Factory. Each get() returns the new
 * HandlerSchedulerImpl that method makes, and a null result throws NullPointerException.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import online.lanvavex.app.data.executor.Scheduler;

public final class MapModule_ProvideSchedulerFactory implements Factory<Scheduler> {
  private final MapModule module;

  public MapModule_ProvideSchedulerFactory(MapModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link MapModule#provideScheduler()} */
  public static Scheduler proxyProvideScheduler(MapModule instance) {
    // Same module call for code that holds the module directly, with the same null check.
    return Preconditions.checkNotNull(
        instance.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
