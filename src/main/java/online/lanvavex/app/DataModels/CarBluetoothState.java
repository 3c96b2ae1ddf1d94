package online.lanvavex.app.DataModels;

/**
 * Car state read over Bluetooth, filled by CarBluetoothController.
 */
public class CarBluetoothState {
    public boolean mIsImmobilizerOn = false;
    public boolean mIsEngineOn = false;
    public boolean mIsDoorsClosed = false;
}
