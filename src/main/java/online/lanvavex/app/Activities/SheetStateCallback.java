/*
 * Stops a top sheet from being dragged. As soon as its TopSheetBehavior reports STATE_DRAGGING,
 * the callback sets that same behavior back to STATE_EXPANDED, so the panel stays open, and slide
 * offsets are ignored.
 */
package online.lanvavex.app.Activities;

import android.view.View;

import online.lanvavex.app.TopSheetBehavior;

class SheetStateCallback extends TopSheetBehavior.TopSheetCallback {

    final MapActivity mapActivity;
    final TopSheetBehavior sheetBehavior;

    SheetStateCallback(MapActivity mapActivity, TopSheetBehavior sheetBehavior) {
        this.mapActivity = mapActivity;
        this.sheetBehavior = sheetBehavior;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // При перетаскивании (1) панель сразу возвращается в раскрытое состояние (3)
        if (newState == TopSheetBehavior.STATE_DRAGGING) {
            sheetBehavior.setState(TopSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
