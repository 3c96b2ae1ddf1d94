/*
 * A Dagger MembersInjector that fills the mPushService field of LanvavexFirebaseMessagingService
 * from a Provider. injectMembers asks the provider for a PushService on each call, so whether
 * instances are shared depends on the provider's scope.
 */
package online.lanvavex.app.data.push.firebase;

import dagger.MembersInjector;

import javax.inject.Provider;

import online.lanvavex.app.data.push.PushService;

public final class LanvavexFirebaseMessagingService_MembersInjector implements MembersInjector<LanvavexFirebaseMessagingService> {
  private final Provider<PushService> mPushServiceProvider;

  public LanvavexFirebaseMessagingService_MembersInjector(Provider<PushService> mPushServiceProvider) {
    this.mPushServiceProvider = mPushServiceProvider;
  }

  public static MembersInjector<LanvavexFirebaseMessagingService> create(Provider<PushService> mPushServiceProvider) {
    return new LanvavexFirebaseMessagingService_MembersInjector(mPushServiceProvider);
  }

  @Override
  public void injectMembers(LanvavexFirebaseMessagingService instance) {
    injectMPushService(instance, mPushServiceProvider.get());
  }

  public static void injectMPushService(LanvavexFirebaseMessagingService service, PushService mPushService) {
    // Assigns the field directly; this works because mPushService is package-private and this
    // class sits in the same package.
    service.mPushService = mPushService;
  }
}
