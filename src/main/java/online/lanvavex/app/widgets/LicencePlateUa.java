/*
 * Plate view with a single bold number field. setCarNumber strips spaces, upper-cases the number
 * and shows groups of 2, 4 and 2 characters. Formatting failures are reported to the analytics
 * aggregator.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateUa extends LicencePlate {
    TextView mTextRegNumber;

    public LicencePlateUa(Context context) {
        super(context);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_ua_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void setCarNumber(String carNumber) {
        // mCarNumber keeps the original value with spaces, while the local copy below is stripped.
        // A null argument throws outside the try.
        mCarNumber = carNumber;

        carNumber = carNumber.replace(" ", "");
        try {
            String upperCarNumber = carNumber.toUpperCase();
            // Needs at least 8 characters. For example, "ab 1234 cd" shows "AB  1234 CD", with two
            // spaces after the first pair. A failure logs the stripped but not upper-cased value.
            String number = upperCarNumber.substring(0, 2)+"  "+upperCarNumber.substring(2, 6)+" "+upperCarNumber.substring(6, 8);
            mTextRegNumber.setText(number);
        } catch (Exception e) {
            AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator();
            analyticAggregator.setCustomData("car_reg_number", carNumber);
            analyticAggregator.logException(e,"Invalid car number format");
        }
    }
}
