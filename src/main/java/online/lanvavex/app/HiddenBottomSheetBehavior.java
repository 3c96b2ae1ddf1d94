/*
 * Makes a bottom sheet start hidden. On the first layout it wraps the parent behavior's saved
 * state in a SavedState carrying STATE_HIDDEN and restores it. Every later layout is left to
 * BottomSheetBehavior.
 */
package online.lanvavex.app;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class HiddenBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V>
{

    /**
     * Флаг необходим для того, чтобы сработало первое измененение скрытия
     */
    boolean _FirstTime = true;

    public HiddenBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Runs once, so later state changes are not forced back to hidden on each layout pass.
        if (_FirstTime) {
            _FirstTime = false;
            final BottomSheetBehavior.SavedState ss = new BottomSheetBehavior.SavedState(super.onSaveInstanceState(parent, child), STATE_HIDDEN);
            super.onRestoreInstanceState(parent, child, ss);
        }

        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
