package online.lanvavex.app;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Behavior of the sheet at the top of the map's CoordinatorLayout. It never moves: a drag that
 * starts on the sheet is only reported to the callback as STATE_DRAGGING. The state constants
 * are those of the design library's BottomSheetBehavior.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V>
{
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;

    public abstract static class TopSheetCallback {
        public abstract void onStateChanged(View topSheet, int newState);

        public abstract void onSlide(View topSheet, float slideOffset);
    }

    private int mState = STATE_EXPANDED;
    private int mTouchSlop;
    private float mInitialY;
    private boolean mTouchOnSheet;
    private WeakReference<V> mViewRef;
    private TopSheetCallback mCallback;

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mViewRef = new WeakReference<>(child);
                mInitialY = event.getY();
                mTouchOnSheet = parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchOnSheet && mState != STATE_DRAGGING && Math.abs(event.getY() - mInitialY) > mTouchSlop) {
                    setState(STATE_DRAGGING);
                }
                break;
            default:
                mTouchOnSheet = false;
        }
        // The touch stays with the sheet's children, so their clicks still work.
        return false;
    }

    public void setTopSheetCallback(TopSheetCallback callback) {
        mCallback = callback;
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mCallback != null) {
            mCallback.onStateChanged(mViewRef == null ? null : mViewRef.get(), state);
        }
    }

    /**
     * The behavior set on the view's CoordinatorLayout params, e.g. by app:layout_behavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }
}
