/*
 * Clips this layout's drawing to a rounded rectangle, using the dialog_corners dimension as the
 * radius and building the path anew on every draw.
 */
package online.lanvavex.app.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.matreshcar.app.R

class RoundedFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A ViewGroup skips onDraw unless it draws something itself, such as a background, so the clip
     * depends on that.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // clip the content to rounded corners
        val radius = resources.getDimension(R.dimen.dialog_corners)
        val path = Path()
        path.addRoundRect(
                RectF(canvas.clipBounds),
                radius,
                radius,
                Path.Direction.CW
        )
        // The clip applies to whatever is drawn on this canvas after it.
        canvas.clipPath(path)

        super.onDraw(canvas)
    }
}
