/*
 * Plate view with two alternative layouts. A number containing a space is shown in the first
 * layout as a leading character, the rest of its first word and its second word. A number without
 * a space is shown in the second layout as groups of 1, 3 and 3 characters. setCarNumber switches
 * which layout is visible before parsing, and parse failures go to the analytics aggregator.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateKz extends LicencePlate {
    TextView mTextRegNumber;
    TextView mTextRegNumberSymbol;
    TextView mTextRegNumberPart1;
    TextView mTextRegNumberPart2;
    TextView mTextRegionNumber;

    /**
     * Containers for the two formats; each call that gets past the split makes one of them visible
     * and the other GONE.
     */
    LinearLayout mLayoutType1;
    LinearLayout mLayoutType2;

    public LicencePlateKz(Context context) {
        super(context);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_kz_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
        mTextRegionNumber = (TextView) findViewById(R.id.reg_number);
        mTextRegionNumber.setTypeface(mTextRegionNumber.getTypeface(), Typeface.BOLD);
        mTextRegNumberSymbol = (TextView) findViewById(R.id.textRegNumberSymbol);
        mTextRegNumberSymbol.setTypeface(mTextRegNumberSymbol.getTypeface(), Typeface.BOLD);
        TextView textKz = (TextView) findViewById(R.id.textKz);
        textKz.setTypeface(textKz.getTypeface(), Typeface.BOLD);

        mTextRegNumberPart1 = (TextView) findViewById(R.id.textRegNumberPart1);
        mTextRegNumberPart1.setTypeface(mTextRegNumberPart1.getTypeface(), Typeface.BOLD);
        mTextRegNumberPart2 = (TextView) findViewById(R.id.textRegNumberPart2);
        mTextRegNumberPart2.setTypeface(mTextRegNumberPart2.getTypeface(), Typeface.BOLD);

        mLayoutType1 = (LinearLayout) findViewById(R.id.reg_number_1);
        mLayoutType2 = (LinearLayout) findViewById(R.id.reg_number_2);
    }

    @Override
    public void setCarNumber(String carNumber) {
        String regNumber = carNumber;

        // split drops trailing empty strings, so "123 " counts as having no separator and takes
        // the second branch. " 123" instead yields an empty first word, which makes substring(0,
        // 1) throw in the first branch. A null argument throws here, before any try.
        if (carNumber.split(" ").length > 1) {
            mCarNumber = carNumber;
            mLayoutType1.setVisibility(View.VISIBLE);
            mLayoutType2.setVisibility(View.GONE);
            // Visibility is switched before parsing, so on failure the first layout stays shown
            // with whatever text it held.
            try {
                regNumber = regNumber.toUpperCase();
                String[] parts = regNumber.split(" ");
                // For example, "123abc 02" becomes "123ABC 02": "1" goes to mTextRegNumber,
                // "23ABC" to mTextRegNumberSymbol and "02" to mTextRegionNumber. Any words after
                // the second are ignored.
                String regNumberPart1 = parts[0].substring(0, 1);
                String regNumberPart2 = parts[0].substring(1, parts[0].length());
                String regNumberSymbol = parts[1];

                mTextRegNumber.setText(regNumberPart1);
                mTextRegNumberSymbol.setText(regNumberPart2);
                mTextRegionNumber.setText(regNumberSymbol);
            } catch (Exception e) {
                AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                        .getAnalyticAggregator();
                analyticAggregator.setCustomData("car_reg_number", regNumber);
                analyticAggregator.logException(e, "Invalid car number format");
            }
        } else {
            try {
                mLayoutType1.setVisibility(View.GONE);
                mLayoutType2.setVisibility(View.VISIBLE);
                // mCarNumber keeps the argument as given. carNumber is then upper-cased, so a
                // failure logs the upper-cased value.
                mCarNumber = carNumber;
                carNumber = carNumber.toUpperCase();
                // Needs at least 7 characters. For example, "a123bcd" shows "A 123" in the first
                // field and "BCD" in the second; characters after index 6 are dropped.
                String regNumberPart1 = carNumber.substring(0, 1);
                String regNumberPart2 = carNumber.substring(1, 4);
                String regNumberPart3 = carNumber.substring(4, 7);

                mTextRegNumberPart1.setText(regNumberPart1 + " " + regNumberPart2);
                mTextRegNumberPart2.setText(regNumberPart3);
            } catch (Exception e) {
                AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                        .getAnalyticAggregator();
                analyticAggregator.setCustomData("car_reg_number", carNumber);
                analyticAggregator.logException(e, "Invalid car number format");
            }
        }
    }
}
