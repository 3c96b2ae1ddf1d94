/*
 * Dagger factory that supplies a PushIdService from a ConfigModule. get, provideInstance and the
 * proxy method all end in the module's providePushIdService. The proxy rejects a null result with
 * an exception carrying the message shown.
 */
package online.lanvavex.app.presentation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import online.lanvavex.app.data.push.PushIdService;

public final class ConfigModule_ProvidePushIdServiceFactory implements Factory<PushIdService> {
  private final ConfigModule module;

  public ConfigModule_ProvidePushIdServiceFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public PushIdService get() {
    return provideInstance(module);
  }

  public static PushIdService provideInstance(ConfigModule module) {
    return proxyProvidePushIdService(module);
  }

  public static ConfigModule_ProvidePushIdServiceFactory create(ConfigModule module) {
    return new ConfigModule_ProvidePushIdServiceFactory(module);
  }

  public static PushIdService proxyProvidePushIdService(ConfigModule instance) {
    PushIdService result = instance.providePushIdService();
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return (PushIdService) Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}
