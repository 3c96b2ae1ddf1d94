/*
 * Shows fuel or charge level as a row of equal-width colored cells, with a percentage label and a
 * hint. init reads the cell count, the warning threshold and the colors from styled attributes,
 * then builds the cells once and adds them to cellsContainer. setCarData recolors those cells on
 * each call. A missing, "-" or unparsable value shows the n/a string with all cells empty, and
 * parse failures are also reported to the analytics aggregator.
 */
package online.lanvavex.app.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.fuel_indicator_scale_horizontal.view.*
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.Utils
import online.lanvavex.app.presentation.di.Injector
import ru.matreshcar.app.R
import kotlin.math.ceil

class HorizontalFuelIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : FuelIndicator(context, attrs, defStyleAttr) {

    private var cellCount: Int
    private var cellEmptyColor: Int
    private var cellFullColor: Int
    private var cellWarningColor: Int
    private var fuelPercentageValue: Int
    private var warningPercentageValue: Int
    private val cells: List<View>

    init {
        // Attributes are read by raw index, so the order of entries in the ScaleFuelIndicator
        // styleable decides which value each index gets. The defaults are 6 cells, 100 percent
        // fuel and a 10 percent warning threshold.
        val a = context.obtainStyledAttributes(attrs, online.lanvavex.app.R.styleable.ScaleFuelIndicator)

        cellCount = a.getInt(3, 6)

        fuelPercentageValue = a.getInt(4, 100)
        warningPercentageValue = a.getInt(5, 10)

        cellEmptyColor = a.getInt(0,
                ContextCompat.getColor(context, R.color.horizontal_fuel_empty))
        cellFullColor = a.getInt(1,
                ContextCompat.getColor(context, R.color.colorAccent))
        cellWarningColor = a.getInt(2, Color.RED)

        // recycle must come after the last read from a.
        a.recycle()

        // Inflating with this as the root adds the layout's children directly, which gives access
        // to cellsContainer, fuelPercentage, hint and isChargingIcon.
        inflate(context, R.layout.fuel_indicator_scale_horizontal, this)

        cells = with(mutableListOf<View>()){
            for (index in 0 until cellCount) {
                val cell = View(context).apply view@ {
                    // A zero width with weight 1 splits the container equally. The 1 dp margin on
                    // each side leaves a 2 dp gap between neighbouring cells.
                    val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        weight = 1F
                        leftMargin = Utils.pixelsFromDp(context, 1F).toInt()
                        rightMargin = leftMargin

                    }
                    layoutParams = lp
                    setBackgroundColor(cellEmptyColor)
                }
                add(cell)
            }
            toList()
        }

        for (cell in cells) {
            cellsContainer.addView(cell)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setCarData(carData: CarData) {
        if (null == carData.fuelPercentage
                || "-" == carData.fuelPercentage
                || carData.fuelPercentage.isEmpty()){
            fuelPercentage.setText(R.string.na)
            fuelPercentageValue = 0

            for (cell in cells) {
                cell.setBackgroundColor(cellEmptyColor)
            }
            return
        }

        // toInt throws NumberFormatException for non-numeric text, which the catch turns into the
        // n/a state.
        try {

            if (carData.isCharging) {
                isChargingIcon.visibility = View.VISIBLE
                hint.setText(R.string.fuel_indicator_progress_hint)
            } else {
                isChargingIcon.visibility = View.GONE
                hint.setText(R.string.fuelLeft)
            }

            fuelPercentageValue = carData.fuelPercentage.toInt()
            val text = SpannableString("$fuelPercentageValue%")
            text.setSpan(1, 0, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            fuelPercentage.text = text

            // This is integer division: 6 cells give a width of 16. A cellCount of 0 divides by
            // zero here and also ends in the catch.
            val cellPercentageWidth = 100 / cellCount
            // With 6 cells and a 10 percent warning, zeroCellCount is ceil(10/16) = 1. A 40
            // percent fuel level gives fullCellCount ceil(2.5) = 3, so three cells are filled. A
            // 10 percent level gives 1, which is not above 1, so the warning branch applies.
            val zeroCellCount = ceil(warningPercentageValue.toDouble() / cellPercentageWidth.toDouble()).toInt()
            val fullCellCount = ceil(fuelPercentageValue.toDouble() / cellPercentageWidth.toDouble()).toInt()

            cells.forEachIndexed { index, view ->
                view.setBackgroundColor(
                        when {
                            // In the warning branch, cell 0 is always colored, so even 0 percent
                            // shows one warning cell.
                            fullCellCount > zeroCellCount ->
                                if (index < fullCellCount) cellFullColor else cellEmptyColor
                            else ->
                                if (index < fullCellCount || index == 0) cellWarningColor
                                else cellEmptyColor
                        }
                )
            }
        } catch (e: Exception) {
            // The failing raw value goes into the reported exception message.
            fuelPercentage.setText(R.string.na)
            fuelPercentageValue = 0
            for (cell in cells) {
                cell.setBackgroundColor(cellEmptyColor)
            }
            Log.e("lanvavex", e.message)
            val applicationComponent = Injector.getInstance().provideApplicationComponent()
            applicationComponent.getAnalyticAggregator()
                    .logException(e, "Cannot show fuel data of - " + carData.fuelPercentage)
        }
    }
}
