/*
 * Abstract base for plate views. Each constructor runs the ConstraintLayout constructor, reads a
 * stored number from attributes when they are given, and last calls the subclass's initializeView
 * to build its views. Because initializeView runs inside this constructor before subclass field
 * initializers, subclasses must leave their view fields without initial values or those values
 * would overwrite the found views.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import online.lanvavex.app.R;

public abstract class LicencePlate extends ConstraintLayout {
    String mCarNumber;
    public LicencePlate(Context context) {
        super(context);
        initializeView();
    }

    public LicencePlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initializeView();
    }

    public LicencePlate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initializeView();
    }


    /**
     * Reads index 0 of the LicencePlate styleable into mCarNumber, giving null when the attribute
     * is absent. The TypedArray is recycled at once, so it must not be read afterwards.
     */
    private void initAttributes(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LicencePlate);
        mCarNumber = a.getString(0);
        a.recycle();
    }

    protected abstract void initializeView();
    public abstract void setCarNumber(String carNumber);

}
