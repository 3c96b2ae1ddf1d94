/*
 * Plate view that splits a spaceless number into four bold fields: one leading character, three
 * following characters, two more characters and a region suffix. It is the only plate in these
 * files with attribute constructors, so it can be declared in XML; in that case the base class
 * reads mCarNumber from attributes before the layout is built. Letter case is left as given.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LicencePlateRus extends LicencePlate {
    TextView mTextRegNumber;
    TextView mTextRegNumberLettersLeft;
    TextView mTextRegNumberLettersRight;
    TextView mTextRegNumberLettersRegion;

    public LicencePlateRus(Context context) {
        super(context);
    }

    public LicencePlateRus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LicencePlateRus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initializeView() {
        inflate(getContext(), R.layout.licence_plate_rus_layout, this);
        mTextRegNumber = (TextView) findViewById(R.id.textRegNumber);
        mTextRegNumberLettersLeft = (TextView) findViewById(R.id.textRegNumberLettersLeft);
        mTextRegNumberLettersRight = (TextView) findViewById(R.id.textRegNumberLettersRight);
        mTextRegNumberLettersRegion = (TextView) findViewById(R.id.textRegNumberRegion);

        TextView textRus = (TextView) findViewById(R.id.textRus);
        textRus.setTypeface(textRus.getTypeface(), Typeface.BOLD);
        mTextRegNumberLettersRight.setTypeface(mTextRegNumberLettersRight.getTypeface(), Typeface.BOLD);
        mTextRegNumberLettersLeft.setTypeface(mTextRegNumberLettersLeft.getTypeface(), Typeface.BOLD);
        mTextRegNumber.setTypeface(mTextRegNumber.getTypeface(), Typeface.BOLD);
        mTextRegNumberLettersRegion.setTypeface(mTextRegNumberLettersRegion.getTypeface(), Typeface.BOLD);

    }

    @Override
    public void setCarNumber(String carNumber) {
        // The raw argument is kept, spaces included. Because replace runs inside the try, a null
        // argument is caught and logged.
        mCarNumber = carNumber;
        try {
            String regNumber = mCarNumber.replace(" ", "");
            // For example, "a 123 bc 77" becomes "a123bc77", giving left "a", middle "123", right
            // "bc" and region "77". The region takes everything from index 6, so its length varies
            // and a six-character number gives an empty region. Fewer than six characters throws
            // before any setText, so all four fields keep their previous text.
            String regNumberMi = regNumber.substring(1, 4);
            String regNumberLetters1 = regNumber.substring(0, 1);
            String regNumberLetters2 = regNumber.substring(4, 6);
            String regNumberRegion = regNumber.substring(6);
            mTextRegNumberLettersRight.setText(regNumberLetters2);
            mTextRegNumberLettersLeft.setText(regNumberLetters1);
            mTextRegNumber.setText(regNumberMi);
            mTextRegNumberLettersRegion.setText(regNumberRegion);
        } catch (Exception e) {
            AnalyticAggregator analyticAggregator = Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator();
            analyticAggregator.setCustomData("car_reg_number", carNumber);
            // Failures are sent with writeLog and the original argument, not with logException.
            analyticAggregator.writeLog("Invalid car number format");
        }
    }
}
