/*
 * Compound control that inflates a fixed layout into itself, then switches the visibility of an
 * inner container and the label text by an integer passed to setState. Click listeners go to that
 * inner container rather than to this layout, so taps are received only while the container is
 * shown.
 */
package online.lanvavex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.matreshcar.app.R;

public class CarBluetoothControlButton extends LinearLayout {

    private TextView mLabel;
    private View mView;

    public CarBluetoothControlButton(Context context) {
        super(context);
        setup(context);
    }

    public CarBluetoothControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CarBluetoothControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public CarBluetoothControlButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * Every constructor ends here. Passing true attaches the inflated views as children of this
     * LinearLayout, so both lookups below find them and the fields are set before setState or
     * setOnClickListener can run.
     */
    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.car_bluetooth_control_layout, this, true);

        mView = findViewById(R.id.bluetooth_control_container);
        mLabel = (TextView) findViewById(R.id.bluetooth_label);
    }

    /**
     * Only values 0 to 3 are handled; any other value leaves visibility and text unchanged. State
     * 0 hides the container but still sets the label, so setState(0) followed by setState(2) shows
     * the same label text with the container back in view.
     */
    public void setState(int state) {
        switch (state) {
            case 0: {
                mView.setVisibility(GONE);
                mLabel.setText(R.string.bluetooth_connecting);
                break;
            }
            case 1: {
                mView.setVisibility(VISIBLE);
                mLabel.setText(R.string.bluetooth_connect);
                break;
            }
            case 2: {
                mView.setVisibility(VISIBLE);
                mLabel.setText(R.string.bluetooth_connecting);
                break;
            }
            case 3: {
                mView.setVisibility(VISIBLE);
                mLabel.setText(R.string.bluetooth_open_close_car);
                break;
            }
        }
    }

    /**
     * The listener is attached to the container, not to this view, so while state 0 keeps the
     * container GONE it receives no taps.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mView.setOnClickListener(l);
    }
}
