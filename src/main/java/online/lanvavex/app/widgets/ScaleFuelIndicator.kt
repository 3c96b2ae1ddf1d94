/*
 * A custom fuel gauge view that shows a car's fuel or charge percentage as bold text and as a
 * stack of colored cells. The constructor reads styled attributes, inflates the layout and builds
 * the cell views. setCarData then updates the text, the charging icon, the hint and the cell
 * colors from a CarData. The count and colors fixed at construction decide how every later update
 * is drawn.
 */
package online.lanvavex.app.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.R
import online.lanvavex.app.Utils
import online.lanvavex.app.presentation.di.Injector
import kotlin.math.ceil

class ScaleFuelIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) :
    FuelIndicator(context, attributeSet, defStyleAttr) {

    private var cellCount: Int
    private var fuelPercentageValue: Int
    private var warningPercentageValue: Int
    private var cellEmptyColor: Int
    private var cellFullColor: Int
    private var cellWarningColor: Int
    private val cells: List<View>

    init {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ScaleFuelIndicator)
        // Attributes are read by position in the styleable array, so these indices must match its
        // declared order; each default applies when the attribute is absent.
        cellCount = attributes.getInt(3, 8)
        fuelPercentageValue = attributes.getInt(4, 100)
        warningPercentageValue = attributes.getInt(5, 10)
        cellEmptyColor = attributes.getInt(0, Color.GRAY)
        cellFullColor = attributes.getInt(1, ContextCompat.getColor(context, R.color.colorAccent))
        cellWarningColor = attributes.getInt(2, Color.RED)
        attributes.recycle()

        View.inflate(context, R.layout.fuel_indicator_scale, this)
        findViewById<TextView>(R.id.fuelPercentage).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.hint).typeface = Typeface.DEFAULT_BOLD

        val cells = mutableListOf<View>()
        repeat(cellCount) {
            cells.add(View(context).apply {
                // A height of 0 with weight 1 makes the cells share the container's height
                // equally, and the 1dp top margin leaves a gap between them.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f).apply {
                    topMargin = Utils.pixelsFromDp(context, 1f).toInt()
                }
                setBackgroundColor(cellEmptyColor)
            })
        }
        this.cells = cells
        // Adding in reverse makes cell index 0 the last child of the container, so the cells fill
        // from the end that index 0 sits at.
        this.cells.reversed().forEach { findViewById<LinearLayout>(R.id.cellsContainer).addView(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun setCarData(carData: CarData) {
        // A missing, "-" or empty value shows N/A and clears every cell. The charging icon and
        // hint keep whatever the previous call set.
        if (carData.fuelPercentage == null || carData.fuelPercentage == "-" || carData.fuelPercentage.isEmpty()) {
            findViewById<TextView>(R.id.fuelPercentage).setText(R.string.na)
            fuelPercentageValue = 0
            cells.forEach { cell ->
                cell.setBackgroundColor(cellEmptyColor)
            }
            return
        }
        try {
            if (carData.isCharging == true) {
                findViewById<ImageView>(R.id.isChargingIcon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hint).setText(R.string.fuel_indicator_progress_hint)
            } else {
                findViewById<ImageView>(R.id.isChargingIcon).visibility = View.GONE
                findViewById<TextView>(R.id.hint).setText(R.string.scale_fuel_indicator_hint)
            }
            // toInt accepts only whole numbers, so a value such as "45.5" throws here and is
            // handled by the catch block below.
            fuelPercentageValue = carData.fuelPercentage.toInt()
            val spannableString = SpannableString(fuelPercentageValue.toString() + "%").apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            findViewById<TextView>(R.id.fuelPercentage).text = spannableString

            // Example with 8 cells: 100 / 8 = 12 by integer division. A warning level of 10 gives
            // ceil(10/12) = 1, and fuel 50 gives ceil(50/12) = 5, so cells 0 to 4 are full. Fuel
            // 100 gives 9, which is more than the 8 cells, so all of them fill.
            val onePartFuelPercentage = 100 / cellCount
            val warningStep = ceil(warningPercentageValue.toDouble() / onePartFuelPercentage).toInt()
            val fuelStep = ceil(fuelPercentageValue.toDouble() / onePartFuelPercentage).toInt()
            // Above the warning level filled cells use the full color, otherwise the warning color (at least one cell)
            cells.forEachIndexed { index, cell ->
                cell.setBackgroundColor(
                    if (fuelStep > warningStep) {
                        if (index < fuelStep) cellFullColor else cellEmptyColor
                    } else {
                        // Cell 0 always takes the warning color here, even at 0%, so a low level
                        // is never shown as all empty.
                        if (index >= fuelStep && index != 0) cellEmptyColor else cellWarningColor
                    }
                )
            }
        } catch (e: Exception) {
            // On a parse or display failure, N/A is shown and the exception is logged, together
            // with the raw value, both to logcat and to the analytics aggregator.
            findViewById<TextView>(R.id.fuelPercentage).setText(R.string.na)
            fuelPercentageValue = 0
            Log.e("lanvavex", e.message)
            val applicationComponent = Injector.getInstance().provideApplicationComponent()
            applicationComponent.analyticAggregator.logException(e, "Cannot show fuel data of - ${carData.fuelPercentage}")
        }
    }
}
