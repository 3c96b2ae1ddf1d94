/*
 * Dagger factory for VoucherPresenter. get() asks the provider for an ActivateVoucherUseCase and
 * builds a new presenter on each call, while newVoucherPresenter builds one from a use case passed
 * in directly.
 */
package online.lanvavex.app.presentation.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.lanvavex.app.domain.interactor.ActivateVoucherUseCase;

public final class VoucherPresenter_Factory implements Factory<VoucherPresenter> {
  @Override
  public VoucherPresenter get() {
    // The provider is queried on every get, so the provider's own scoping decides whether
    // presenters share one use case.
    return new VoucherPresenter(activateVoucherUseCaseProvider.get());
  }

  public static Factory<VoucherPresenter> create(
      Provider<ActivateVoucherUseCase> activateVoucherUseCaseProvider) {
    return new VoucherPresenter_Factory(activateVoucherUseCaseProvider);
  }

  private final Provider<ActivateVoucherUseCase> activateVoucherUseCaseProvider;

  private VoucherPresenter_Factory(
      Provider<ActivateVoucherUseCase> activateVoucherUseCaseProvider) {
    this.activateVoucherUseCaseProvider = activateVoucherUseCaseProvider;
  }

  public static VoucherPresenter newVoucherPresenter(
      ActivateVoucherUseCase activateVoucherUseCase) {
    return new VoucherPresenter(activateVoucherUseCase);
  }
}
