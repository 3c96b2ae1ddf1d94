/*
 * Reports analytics events through YandexMetrica, which the constructor activates with the given
 * API key and sets to track activity screens automatically.
 */
package online.lanvavex.app

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class YandexAnalytics(apiKey: String, application: Application) : AnalyticsDelegate {

    init {
        YandexMetrica.activate(application, YandexMetricaConfig.newConfigBuilder(apiKey).build())
        YandexMetrica.enableActivityAutoTracking(application)
    }

    override fun event(event: Analytics.AnalyticsEvent, describe: String?, value: Int) {
        // The event name is the event's toString(); a null describe is put in the map as a null
        // attribute.
        YandexMetrica.reportEvent(event.toString(), mapOf<String, Any?>("describe" to describe, "value" to value))
    }
}
