package online.lanvavex.app

/**
 * One analytics service that Analytics hands every event to.
 */
interface AnalyticsDelegate {
    fun event(event: Analytics.AnalyticsEvent, describe: String?, value: Int)
}
