/*
 * Forwards each analytics event to a Facebook app events logger created for the given app id.
 */
package online.lanvavex.app

import android.app.Application
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

class FacebookAnalytics(appId: String, application: Application) : AnalyticsDelegate {

    private val logger: AppEventsLogger = AppEventsLogger.newLogger(application, appId)

    override fun event(event: Analytics.AnalyticsEvent, describe: String?, value: Int) {
        // The event's toString names it, value is logged as a double, and describe goes under the
        // "describe" key.
        logger.logEvent(event.toString(), value.toDouble(), Bundle().apply { putString("describe", describe) })
    }
}
