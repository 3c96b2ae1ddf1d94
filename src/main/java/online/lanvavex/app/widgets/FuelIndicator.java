/*
 * Abstract ConstraintLayout base for fuel display views that only passes constructor arguments to
 * the parent. Subclasses must render the given CarData in setCarData, since this class inflates
 * and draws nothing itself.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import online.lanvavex.app.DataModels.CarData;

public abstract class FuelIndicator extends ConstraintLayout {
    public FuelIndicator(Context context) {
        super(context);
    }

    public FuelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FuelIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setCarData(CarData data);
}
