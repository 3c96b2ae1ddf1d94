/*
 * RecyclerView decoration that keeps the standard divider drawing and adds more strips of the same
 * drawable: one just past the last attached child, one along the top padding and one along the
 * left padding. getItemOffsets reserves space above the first item and below every item except the
 * first and last.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceDividerItemDecoration extends DividerItemDecoration {

    /**
     * Assigned only in setDrawable in this class; onDraw and getItemOffsets dereference it, so
     * setDrawable must be called before the decoration is used.
     */
    private Drawable mDivider;

    public SpaceDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        // This is the last attached child by view index, not by adapter position. With no
        // children, getChildAt(-1) returns null and only the standard dividers are drawn.
        View lastItem = parent.getChildAt(parent.getChildCount() - 1);

        if (lastItem != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lastItem.getLayoutParams();

            // Vertical strip of the drawable's intrinsic width, placed just past the last child's
            // right margin and spanning the padded height.
            int right = lastItem.getRight() + params.rightMargin;
            int rightWithDivider = right + mDivider.getIntrinsicWidth();
            mDivider.setBounds(right, top, rightWithDivider, bottom);
            mDivider.draw(c);

            // Horizontal strip of intrinsic height along the top padding across the full padded
            // width; bottom is reset below for the next strip.
            int left = parent.getPaddingLeft() ;
            right = parent.getWidth() - parent.getPaddingRight();
            bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

            bottom = parent.getHeight() - parent.getPaddingBottom();
            left = parent.getPaddingLeft() ;
            right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With 3 items, position 0 gets a top offset, position 1 a bottom offset, and position 2
        // keeps only what super set. These assignments overwrite the top or bottom that super put
        // into outRect.
        int itemCount = state.getItemCount();

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mDivider.getIntrinsicHeight();
        } else if (parent.getChildAdapterPosition(view) != (itemCount - 1)) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }
}
