/*
 * Supplies ImageUtils to Dagger from the stored ApplicationModule and a Context provider. get()
 * forwards both to provideInstance, which takes one Context from the provider and passes it with
 * the module to the proxy. There the module builds the ImageUtils, and a null result is rejected.
 */
package online.lanvavex.app.presentation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.lanvavex.app.utils.ImageUtils;

/**
 * Dagger factory for ImageUtils. Each get() calls ApplicationModule.provideImageUtils
 * again; nothing is cached here.
 */
public final class ApplicationModule_ProvideImageUtilsFactory implements Factory<ImageUtils> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideImageUtilsFactory(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageUtils get() {
    return provideInstance(module, contextProvider);
  }

  public static ImageUtils provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    // The provider is read once per call, so each ImageUtils is built with whatever Context the
    // provider returns at that moment.
    return proxyProvideImageUtils(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideImageUtilsFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideImageUtilsFactory(module, contextProvider);
  }

  public static ImageUtils proxyProvideImageUtils(ApplicationModule instance, Context context) {
    // A null result ends here in a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideImageUtils(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
