/*
 * Draws a bubble shape tinted with one color, with a shadow on top. It draws a mask, recolors the
 * mask's pixels, then draws the shadow over them. Every bounds change goes to both inner
 * drawables, so they stay aligned.
 */
package online.lanvavex.app.widgets.map.vtm

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

import ru.matreshcar.app.R

class BubbleDrawable(context: Context) : Drawable() {
    /**
     * The `!!` throws at construction if either resource cannot be loaded.
     */
    private val shadow: Drawable = ContextCompat.getDrawable(context, R.drawable.amu_bubble_shadow)!!
    private val mask: Drawable = ContextCompat.getDrawable(context, R.drawable.amu_bubble_mask)!!
    /**
     * White until setColor is called. The new color applies on the next draw.
     */
    private var color: Int = Color.WHITE

    fun setColor(color: Int) {
        this.color = color
    }

    override fun draw(c: Canvas) {
        mask.draw(c)
        // SRC_IN keeps the color only where pixels already exist, so the fill takes the mask's
        // shape. The shadow is drawn after this, so it is not tinted.
        c.drawColor(color, PorterDuff.Mode.SRC_IN)
        shadow.draw(c)
    }

    /**
     * Calling either alpha or color filter setter throws, so callers must not use them.
     */
    override fun setAlpha(alpha: Int) {
        throw UnsupportedOperationException()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        throw UnsupportedOperationException()
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        mask.setBounds(left, top, right, bottom)
        shadow.setBounds(left, top, right, bottom)
    }

    override fun setBounds(bounds: Rect) {
        mask.bounds = bounds
        shadow.bounds = bounds
    }

    /**
     * Padding comes from the mask alone.
     */
    override fun getPadding(padding: Rect): Boolean {
        return mask.getPadding(padding)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
