/*
 * Plate view with a bold number field and a bold fixed label. setCarNumber strips spaces,
 * upper-cases the number and shows it as two groups of four characters. Formatting failures are
 * reported to the analytics aggregator instead of being thrown.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateBy extends LicencePlate {
    TextView mTextRegNumber;

    public LicencePlateBy(Context context) {
        super(context);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_by_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
        TextView textBY = (TextView) findViewById(R.id.textBy);
        textBY.setTypeface(textBY.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void setCarNumber(String carNumber) {
        // mCarNumber keeps the spaceless but not upper-cased value. A null argument throws here,
        // outside the try.
        mCarNumber = carNumber.replace(" ", "");
        try {
            String upperCarNumber = mCarNumber.toUpperCase();
            // Needs at least 8 characters after stripping, and any extra characters are dropped.
            // For example, "1234 abc5" becomes "1234ABC5" and shows "1234 ABC5". Shorter input
            // throws StringIndexOutOfBoundsException, caught below, and the text view keeps its
            // previous text.
            String regNumber = upperCarNumber.substring(0, 4)+" "+upperCarNumber.substring(4, 8);
            mTextRegNumber.setText(regNumber);
        } catch (Exception e) {
            AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator();
            analyticAggregator.setCustomData("car_reg_number", mCarNumber);
            analyticAggregator.logException(e,"Invalid car number format");
        }
    }
}
