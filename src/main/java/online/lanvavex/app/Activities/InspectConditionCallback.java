/*
 * Handles the outcome of the car-condition inspection for MapActivity, working directly on its
 * presenter and timer fields. On accept it takes one of three paths. A subscription rent goes
 * straight to onAcceptCarClick. A rate pack already chosen in the presenter goes to
 * onRateSelected. Otherwise a rate-selection dialog opens with a RateDialogCallback tied back to
 * this object, and initTimer is called. On fail it shows the existing-damage dialog with the
 * gallery images given at construction.
 */
package online.lanvavex.app.Activities;

import android.support.v4.app.FragmentManager;

import java.util.List;

import online.lanvavex.app.ExistingDamage.ExistingDamageDialogFragment;
import online.lanvavex.app.InspectCar.InspectConditionFragment;
import online.lanvavex.app.RateSelector.RateSelectDialogFragment;
import online.lanvavex.app.presentation.presenter.MapPresenter;

class InspectConditionCallback implements InspectConditionFragment.InspectConditionHandler {


    final MapActivity mapActivity;
    /**
     * This is a raw List, handed unchanged to ExistingDamageDialogFragment on fail.
     * RateDialogCallback also reads it to reopen the inspection.
     */
    final List galleryImages;

    InspectConditionCallback(MapActivity mapActivity, List galleryImages) {
        this.mapActivity = mapActivity;
        this.galleryImages = galleryImages;
    }

    @Override
    public void OpenDocumentsDialog() {
        mapActivity.mMapPresenter.showCheckDocumentsDialog();
    }

    @Override
    public void OnAccept() {

        MapPresenter presenter = this.mapActivity.mMapPresenter;
        // A subscriber's rent starts at once, with no rate to pick
        if (presenter.isAbonement) {
            this.mapActivity.mMapPresenter.onAcceptCarClick();
            return;
        }

        // The running timer task is cancelled and cleared before either rate path. Only the dialog
        // path calls initTimer afterwards.
        if (this.mapActivity.mMyTimerTask != null) {
            this.mapActivity.mMyTimerTask.cancel();
            this.mapActivity.mMyTimerTask = null;
        }
        // An empty id counts as no selection, so "" falls through to the dialog, just as null
        // does.
        if (this.mapActivity.mMapPresenter.getSelectedRatePackId() != null
                && !this.mapActivity.mMapPresenter.getSelectedRatePackId().isEmpty()) {
            MapActivity mapActivity = this.mapActivity;
            mapActivity.onRateSelected(mapActivity.mMapPresenter.getSelectedRatePackId());
            return;
        }
        FragmentManager fragmentManager = this.mapActivity.getSupportFragmentManager();
        RateSelectDialogFragment rateSelectDialogFragment = RateSelectDialogFragment.newInstance();
        rateSelectDialogFragment.setDelegate(new RateDialogCallback(this));
        rateSelectDialogFragment.show(fragmentManager, "RateSelectDialogFragmentTag");
        mapActivity.initTimer();
    }

    @Override
    public void OnFail() {
        FragmentManager fm = this.mapActivity.getSupportFragmentManager();
        ExistingDamageDialogFragment.Companion.newInstance(this.galleryImages).show(fm, "existingDamageDialogFragment");
    }
}
