/*
 * Plate view with a bold number field and a bold fixed label. setCarNumber strips spaces,
 * upper-cases the number and joins groups of 2, 3 and 2 characters with hyphens. Formatting
 * failures are reported to the analytics aggregator.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateGe extends LicencePlate {
    TextView mTextRegNumber;

    public LicencePlateGe(Context context) {
        super(context);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_ge_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
        TextView textGe = (TextView) findViewById(R.id.textGe);
        textGe.setTypeface(textGe.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void setCarNumber(String carNumber) {
        // mCarNumber keeps the spaceless, original-case value. A null argument throws here,
        // outside the try.
        mCarNumber = carNumber.replace(" ", "");
        try {
            String upperCarNumber = mCarNumber.toUpperCase();
            // Needs at least 7 characters, and extra ones are dropped. For example, "ab 123 cd"
            // becomes "ab123cd" and shows "AB-123-CD". Shorter input is caught below and the field
            // keeps its old text.
            String regNumber = upperCarNumber.substring(0, 2)+"-"+upperCarNumber.substring(2, 5)+"-"+upperCarNumber.substring(5, 7);
            mTextRegNumber.setText(regNumber);
        } catch (Exception e) {
            AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator();
            analyticAggregator.setCustomData("car_reg_number", mCarNumber);
            analyticAggregator.logException(e,"Invalid car number format");
        }
    }
}
