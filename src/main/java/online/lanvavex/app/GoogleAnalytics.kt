/*
 * Sends analytics events to Google Analytics through a tracker created from the given key. Each
 * event name is split into a category and an action, and describe and value become the label and
 * value.
 */
package online.lanvavex.app

import android.app.Application
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GoogleAnalytics(apiKey: String, application: Application) : AnalyticsDelegate {

    private var mAnalytics: com.google.android.gms.analytics.GoogleAnalytics? = null
    private var mTracker: Tracker? = null

    init {
        mAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(application)
        mTracker = mAnalytics?.newTracker(apiKey)
    }

    override fun event(event: Analytics.AnalyticsEvent, describe: String?, value: Int) {
        var category = ""
        var action = ""

        // Splits the enum name on underscores. The first token is the category, and the rest are
        // rejoined as the action: USER_LOGIN_FAILED gives category USER and action LOGIN_FAILED. A
        // name with no underscore leaves the action empty.
        for (lx in event.name.split("_")) {
            if (category == "") {
                category = lx
            } else if (action == "") {
                action = lx
            } else {
                action += "_$lx"
            }
        }

        mTracker?.send(HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(describe).setValue(value.toLong()).build())
    }
}
