/*
 * Plate view with a bold number field and a bold fixed label. setCarNumber strips spaces,
 * upper-cases the number and shows a three-character and a four-character group. Formatting
 * failures are reported to the analytics aggregator.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateCz extends LicencePlate {
    TextView mTextRegNumber;

    public LicencePlateCz(Context context) {
        super(context);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_cz_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
        TextView textGe = (TextView) findViewById(R.id.textGe);
        textGe.setTypeface(textGe.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void setCarNumber(String carNumber) {
        // mCarNumber keeps the spaceless, original-case value. A null argument throws here, before
        // the try.
        mCarNumber = carNumber.replace(" ", "");

        try {
            String upperCarNumber = mCarNumber.toUpperCase();

            // Needs at least 7 characters, and later ones are dropped. For example, "1ab 2345"
            // becomes "1AB2345" and shows "1AB  2345", with two spaces between the groups. Shorter
            // input is caught below and the old text stays.
            String regNumber = upperCarNumber.substring(0, 3) + "  " + upperCarNumber.substring(3, 7);
            mTextRegNumber.setText(regNumber);
        } catch (Exception e) {
            AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator();
            analyticAggregator.setCustomData("car_reg_number", mCarNumber);
            analyticAggregator.logException(e,"Invalid car number format");
        }
    }
}
