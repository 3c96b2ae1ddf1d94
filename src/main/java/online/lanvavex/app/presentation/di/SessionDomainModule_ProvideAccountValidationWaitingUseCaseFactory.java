/*
 * Adapts SessionDomainModule.provideAccountValidationWaitingUseCase to Dagger's Factory. get()
 * delegates to the module every time and throws NullPointerException with a fixed message if the
 * module returns null.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import online.lanvavex.app.domain.interactor.AccountValidationWaitingUseCase;

public final class SessionDomainModule_ProvideAccountValidationWaitingUseCaseFactory implements Factory<AccountValidationWaitingUseCase> {
  /**
   * No providers are needed because the module method takes no parameters.
   */
  private final SessionDomainModule module;

  public SessionDomainModule_ProvideAccountValidationWaitingUseCaseFactory(SessionDomainModule module) {
    this.module = module;
  }

  @Override
  public AccountValidationWaitingUseCase get() {
    return Preconditions.checkNotNull(
        module.provideAccountValidationWaitingUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /** Proxies {@link SessionDomainModule#provideAccountValidationWaitingUseCase()} */
  public static AccountValidationWaitingUseCase proxyProvideAccountValidationWaitingUseCase(SessionDomainModule instance) {
    // Static path for callers that hold the module directly; same null check as get().
    return Preconditions.checkNotNull(
        instance.provideAccountValidationWaitingUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
