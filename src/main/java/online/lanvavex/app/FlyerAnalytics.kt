/*
 * Forwards analytics events to AppsFlyer. The constructor initialises the SDK and starts tracking
 * with the given key. Each event is then sent under the enum's string form, with describe and
 * value as a two-entry map.
 */
package online.lanvavex.app

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib

class FlyerAnalytics(apiKey: String, application: Application) : AnalyticsDelegate {

    /**
     * The !! throws at construction if the application has no base context yet.
     */
    private var context: Context = application.baseContext!!

    init {
        AppsFlyerLib.getInstance().init(apiKey, null, application)
        AppsFlyerLib.getInstance().startTracking(application, apiKey)
    }

    override fun event(event: Analytics.AnalyticsEvent, describe: String?, value: Int) {
        AppsFlyerLib.getInstance().trackEvent(context, event.toString(), mapOf("describe" to describe, "value" to value))
    }
}
