/*
 * Listens to Bluetooth adapter state broadcasts and acts only on the ON state, calling the
 * injected controller with true.
 */
package online.lanvavex.app.data.carBluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import online.lanvavex.app.presentation.di.Injector;

/**
 * Tells CarBluetoothController when Bluetooth has been switched on, so it can connect to the car.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    @Inject
    CarBluetoothController mCarBluetoothController;

    public BluetoothStateReceiver() {
        // There are no constructor arguments, so the controller field is filled from the
        // application component here, before onReceive can use it.
        Injector.getInstance().provideApplicationComponent()
                .inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as ERROR, which never equals STATE_ON, so the intent is ignored.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
            mCarBluetoothController.onBluetoothEnabled(true);
        }
    }
}
