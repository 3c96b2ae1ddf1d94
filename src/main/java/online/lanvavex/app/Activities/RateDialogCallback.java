/*
 * Carries the rate-selection dialog's outcomes back to MapActivity through the
 * InspectConditionCallback that created it. Finishing the booking asks the presenter to end the
 * rent, then cancels and clears the timer task. Closing the dialog reopens the inspection with the
 * same gallery images and calls initTimer.
 */
package online.lanvavex.app.Activities;

import online.lanvavex.app.RateSelector.RateSelectDialogFragment;

class RateDialogCallback implements RateSelectDialogFragment.RateSelectCallback {
    final InspectConditionCallback inspectCallback;

    RateDialogCallback(InspectConditionCallback inspectCallback) {
        this.inspectCallback = inspectCallback;
    }

    @Override
    public void onFinishBook() {
        this.inspectCallback.mapActivity.mMapPresenter.onFinishRentButtonClick();
        if (this.inspectCallback.mapActivity.mMyTimerTask != null) {
            this.inspectCallback.mapActivity.mMyTimerTask.cancel();
            this.inspectCallback.mapActivity.mMyTimerTask = null;
        }
    }

    @Override
    public void onCloseRate() {
        this.inspectCallback.mapActivity.initInspectCondition(this.inspectCallback.galleryImages);
        this.inspectCallback.mapActivity.initTimer();
    }

}
