/*
 * Handles results from the rate-selector page of the damage dialog. It either ends the rental or
 * returns the activity to its inspection state and timer.
 */
package online.lanvavex.app.ExistingDamage

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.RateSelector.RateSelectDialogFragment

class ExistingDamagePagerCallback(private val activity: MapActivity, private val adapter: ExistingDamagePagerAdapter,
                                   private val position: Int) : RateSelectDialogFragment.RateSelectCallback {

    override fun onFinishBook() {
        // Stops and clears the activity's timer task before the presenter finishes the rent.
        if (activity.mMyTimerTask != null) {
            activity.mMyTimerTask!!.cancel()
            activity.mMyTimerTask = null
        }
        activity.mMapPresenter.onFinishRentButtonClick()
    }

    override fun onCloseRate() {
        activity.initInspectCondition(adapter.fragment.galleryImages)
        activity.initTimer()
    }
}
