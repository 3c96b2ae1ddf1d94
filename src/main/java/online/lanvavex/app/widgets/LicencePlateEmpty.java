/*
 * Plate view with a single bold number field that shows the number with all spaces removed, with
 * no case change and no length rules.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateEmpty extends LicencePlate {
    TextView mTextRegNumber;

    public LicencePlateEmpty(Context context) {
        super(context);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_empty_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void setCarNumber(String carNumber) {
        // The raw argument is kept here, spaces included.
        mCarNumber = carNumber;
        try {
            // replace sits inside the try, so a null argument is caught; the failure goes to
            // writeLog with the original argument. For example, "ab 12" shows "ab12".
            String regNumber = mCarNumber.replace(" ", "");
            mTextRegNumber.setText(regNumber);
        } catch (Exception e) {
            AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator();
            analyticAggregator.setCustomData("car_reg_number", carNumber);
            analyticAggregator.writeLog("Invalid car number format");
        }
    }
}
