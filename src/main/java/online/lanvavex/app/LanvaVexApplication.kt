/*
 * Runs process-wide setup once at startup. It builds the dependency component, publishes the
 * application instance, and starts crash reporting, date/time support and the image cache. It then
 * registers one analytics delegate for each service whose key string resource is non-empty, so an
 * empty key leaves that service out entirely. The VK SDK and the photo picker are initialised
 * last, whatever keys are present.
 */
package online.lanvavex.app

import android.support.multidex.MultiDexApplication
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.facebook.FacebookSdk
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.vk.sdk.VKSdk
import io.fabric.sdk.android.Fabric
import java.util.UUID
import net.danlew.android.joda.JodaTimeAndroid
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.utils.ImageCache
import online.lanvavex.app.utils.KotlinUtils
import ru.matreshcar.app.R

class LanvaVexApplication : MultiDexApplication() {

  override fun onCreate() {
    super.onCreate()

    // The component is built before `instance` is assigned, so nothing run from here can read
    // `LanvaVexApplication.instance` yet.
    Injector.getInstance().buildApplicationComponent(this)

    // Set before the remaining setup, so that code below it, including Preferences on first use,
    // can read instance.
    instance = this

    val builder = Fabric.Builder(this)
    builder.kits(Crashlytics(), Answers())
    builder.debuggable(true)
    Fabric.with(builder.build())


    KotlinUtils.log("LanvaVexApplication.onCreate")

    JodaTimeAndroid.init(this)

    ImageCache.getInstance().setContext(this)

    if (getString(R.string.yandex_metrics_key).isNotEmpty()) {
      Analytics.add(YandexAnalytics(getString(R.string.yandex_metrics_key), this))
    }

    if (getString(R.string.ga_api_key).isNotEmpty()) {
      Analytics.add(GoogleAnalytics(getString(R.string.ga_api_key), this))
    }

    var af = AppsFlyerLib.getInstance()
    Log.d("AppsFlyerLib", af.sdkVersion)
    Log.d("Facebook", FacebookSdk.getSdkVersion())

    AdvertisingIdStorage.retrieveAdvertisingId(this);
    if (getString(R.string.appsflyer_tracking_key).isNotEmpty()) {
      Analytics.add(FlyerAnalytics(getString(R.string.appsflyer_tracking_key), this))
    }

    if (getString(R.string.facebook_app_id).isNotEmpty()) {
      // A failing Facebook initialisation is only logged, and the Facebook delegate is still added
      // afterwards.
      try {
        FacebookSdk.sdkInitialize(this)
      } catch (e: Exception) {
        KotlinUtils.logException(e)
      }
      Analytics.add(FacebookAnalytics(getString(R.string.facebook_app_id), this))
    }

    VKSdk.initialize(this)

    RxPaparazzo.register(this)
  }

  companion object {

    /**
     * Random for each process, so every launch gets a new value. The support email built on a log
     * click reports it as TraceId.
     */
    val traceNumber = UUID.randomUUID().toString()

    lateinit var instance: LanvaVexApplication
      private set
  }
}
