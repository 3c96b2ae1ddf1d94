/*
 * Finds a car over Bluetooth LE, keeps polling its status and sends a stored code to it, for one
 * observer at a time. subscribe checks support and permission, then connectToCar scans for devices
 * advertising the car service UUID; the first result is connected through GattCallback, which
 * discovers the service, takes its command and status characteristics and starts a one-second
 * polling loop. Each poll writes to the command characteristic, the write completion reads the
 * status characteristic, and the read decodes byte 0 into a CarBluetoothState posted to the
 * observer. openCloseCar sends the code only when the last decoded state shows doors closed and
 * engine off. Fields are read and written both from GATT callbacks and from handler runnables, and
 * stop() or a disconnect resets them.
 */
package online.lanvavex.app.data.carBluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import online.lanvavex.app.DataModels.CarBluetoothSettings;
import online.lanvavex.app.DataModels.CarBluetoothState;
import online.lanvavex.app.data.repository.UserSettingsRepository;

@SuppressWarnings("MissingPermission")
public class CarBluetoothController {
    private final UserSettingsRepository mUserSettingsRepository;
    private Context mContext;
    /**
     * The single current observer; subscribe sets it, while onUnavailable and unSubscribe clear
     * it, and a null value turns every notify method off and makes a disconnect stop the
     * controller instead of reconnecting.
     */
    private Observer mObserver;

    /**
     * Refreshed from the repository on every isBluetoothSupported call; code supplies the bytes
     * written by changeCarState and isDoorsSignalInverted flips the door bit in
     * getCarBluetoothState.
     */
    private CarBluetoothSettings mBluetoothSettings;
    private BluetoothAdapter mBluetoothAdapter;
    //For api < 21
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    //For api >= 21
    private BluetoothLeScanner mBluetoothLeScanner;
    private ScanCallback mScanCallback;
    private ArrayList<ScanFilter> mScanFilters = new ArrayList<>();
    private ScanSettings mScanSettings;
    private GattCallback mGattCallback;
    /**
     * Set by connectToGatt and cleared by stop() or a disconnect; openCloseCar reads null here as
     * no connection attempt under way.
     */
    private BluetoothGatt mBluetoothGatt;

    private BluetoothGattService mUrentcarGattService;
    /**
     * Both characteristics are found in onServicesDiscovered and cleared by stop(); while the
     * command one is null, changeCarState and each poll write nothing.
     */
    private BluetoothGattCharacteristic mCommandCharacteristic;
    private BluetoothGattCharacteristic mStatusCharacteristic;

    /**
     * Gates the polling loop; it is checked only when the next poll is scheduled, so a poll
     * already queued still runs once after the flag is cleared.
     */
    private boolean mIsStatusUpdatingEnabled;
    /**
     * Set by changeCarState so the next successful command write is followed by another 0x01 write
     * instead of a status read; onCharacteristicWrite clears it.
     */
    private boolean mIsCarStateChanging;
    /**
     * Both handlers bind to the looper of the thread that runs the constructor; observer callbacks
     * are posted to the first and poll runnables to the second.
     */
    private final Handler mMainThreadHandler;
    private final Handler mStatusUpdateHandler;

    /**
     * Last decoded status, null until the first status read or change and again after a
     * disconnect; openCloseCar chooses between sending the code and connecting from it.
     */
    private CarBluetoothState mCarBluetoothState;
    private boolean mIsCarConnected;
    private BluetoothDevice mCarBluetooth;


    /**
     * Below API 18 the adapter, callbacks and settings stay null, which isBluetoothSupported
     * reports as unsupported. The LE scan callback is built on every API from 18 but used only
     * below 21; the ScanCallback, filter and scan settings are built only from 21.
     */
    public CarBluetoothController(Context context, UserSettingsRepository userSettingsRepository) {
        mContext = context;
        mUserSettingsRepository = userSettingsRepository;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager btManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = btManager.getAdapter();
            mBluetoothSettings = mUserSettingsRepository.getCarBluetoothSettings();
            Log.d("carble", "Create LeScan callback");
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                    // The scan is stopped before connecting, so only the first matching device is
                    // connected.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    connectToGatt(bluetoothDevice);
                }
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        BluetoothDevice device = result.getDevice();
                        connectToGatt(device);
                        // Here the connection starts before the scan is stopped; on both paths the
                        // first result is the one used.
                        mBluetoothLeScanner.stopScan(mScanCallback);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        Log.d("carble", "Failed Le scan, error code - " + errorCode);
                    }
                };

                // This is the same service UUID looked up in onServicesDiscovered, so the API 21
                // scan reports only devices advertising that service.
                mScanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0ab50001-c2ce-c4ab-e711-33990eca5ef9")).build());
                // Low-latency mode scans with the highest duty cycle, trading battery for a faster
                // first match.
                mScanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
            }
            mGattCallback = new GattCallback();
        }
        mMainThreadHandler = new Handler();
        mStatusUpdateHandler = new Handler();
        Log.d("carble", "CarBluetoothController created");
    }


    /**
     * Returns true only with stored settings that have a code, API 18 or higher, the LE system
     * feature and an adapter. A false result also runs stop(), which sends the current observer
     * onUnavailable and drops it, so each public entry point that calls this can end the
     * subscription.
     */
    public boolean isBluetoothSupported() {
        mBluetoothSettings = mUserSettingsRepository.getCarBluetoothSettings();
        boolean result = (mBluetoothSettings != null && mBluetoothSettings.code != null) &&
                (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && mBluetoothAdapter != null;
        Log.d("carble", "isBluetoothSupported - " + result);
        if (!result) stop();
        return result;
    }

    /**
     * Fine location is checked first; coarse location alone is also accepted.
     */
    private boolean isBluetoothAllowed() {
        int permissionStatus = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            permissionStatus = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            return permissionStatus == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Each failed precondition ends in a request instead of a scan: missing permission asks the
     * observer, and a disabled adapter is switched on and the method returns, so scanning has to
     * be started by a later call such as onBluetoothEnabled. A disabled GPS provider only asks the
     * observer, and the scan still starts. onConnecting is posted before the scan starts on both
     * API paths.
     */
    @SuppressLint("NewApi")
    private void connectToCar() {
        if (isBluetoothSupported()) {
            if (!isBluetoothAllowed()) {
                Log.d("carble", "No permission for bluetooth");
                requestPermission();
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                boolean result = mBluetoothAdapter.enable();
                Log.d("carble", "Enable bluetooth - " + result);
                return;
            }
            if (!isLocationEnabled()) {
                Log.d("lanvavex", CarBluetoothController.class.getSimpleName() + " Need to enable location");
                requestEnableLocation();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                onConnecting();
                // The pre-21 scan filters on the same service UUID as mScanFilters and reports
                // through mLeScanCallback.
                boolean scanResult = mBluetoothAdapter.startLeScan(new UUID[]{UUID.fromString("0ab50001-c2ce-c4ab-e711-33990eca5ef9")}, mLeScanCallback);
                Log.d("carble", "Is Le Scan started successful - " + String.valueOf(scanResult));
            } else {
                onConnecting();
                // Kept in a field because stop() and the ScanCallback need this scanner to stop
                // the scan.
                mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                mBluetoothAdapter.getBluetoothLeScanner()
                        .startScan(mScanFilters, mScanSettings, mScanCallback);
                Log.d("carble", "Scan started");
            }
        }
    }

    /**
     * Only the GPS provider is checked, so a device with only network location on counts as
     * disabled here.
     */
    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * autoConnect is false, so a direct connection is attempted and its outcome arrives in
     * GattCallback.onConnectionStateChange.
     */
    private void connectToGatt(BluetoothDevice device) {
        Log.d("carble", "Find device  - " + device.getName());
        mCarBluetooth = device;
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        Log.d("carble", "Stop Le scan");
    }

    /**
     * With a known state, the code is sent only if doors are closed and the engine is off;
     * otherwise the engine is checked first and gives error 1, and open doors alone give error 0.
     * For example a state decoded from 0x06 (engine on, doors closed) gives error 1. With no state
     * and no GATT object it starts connecting; with no state but a GATT object it does nothing
     * while that connection is under way.
     */
    @SuppressLint("NewApi")
    public void openCloseCar() {
        if (isBluetoothSupported()) {
            if (mCarBluetoothState != null) {
                if (mCarBluetoothState.mIsDoorsClosed && !mCarBluetoothState.mIsEngineOn) {
                    Log.d("carble", "Operation confirmed! Open car.");
                    changeCarState();
                } else {
                    if (mCarBluetoothState.mIsEngineOn) {
                        Log.d("carble", "Rejected! Turn off engine");
                        notifyOnError(1);
                    } else if (!mCarBluetoothState.mIsDoorsClosed) {
                        Log.d("carble", "Rejected! Close doors");
                        notifyOnError(0);
                    }
                }
            } else if (mBluetoothGatt == null) {
                connectToCar();
            }
        }
    }

    /**
     * Requires code to have at least 8 entries, and each one is narrowed by the byte cast to its
     * low 8 bits, so an entry of 300 would be sent as 44. Nothing is written until services have
     * been discovered. mIsCarStateChanging is set before the write so onCharacteristicWrite sends
     * 0x01 once the code write completes.
     */
    @SuppressLint("NewApi")
    private void changeCarState() {
        if (mBluetoothGatt != null && mCommandCharacteristic != null) {
            byte[] data = new byte[8];
            for (int i = 0; i < 8; i++) {
                data[i] = (byte) mBluetoothSettings.code[i];
            }
            mIsCarStateChanging = true;
            mCommandCharacteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(mCommandCharacteristic);
        }
    }

    /**
     * onUnavailable is sent only if an observer is still set, so unSubscribe, which clears the
     * observer first, gets no callback. It closes the GATT connection, stops whichever scan this
     * API level uses, catching the IllegalStateException that stopping a scan can raise, and
     * clears the characteristics. mCarBluetoothState is left as it was.
     */
    @SuppressLint("NewApi")
    private void stop() {
        onUnavailable();
        mIsStatusUpdatingEnabled = false;
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt.disconnect();
                mBluetoothGatt = null;
            }
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    } else {
                        if (mBluetoothLeScanner != null) {
                            mBluetoothLeScanner.stopScan(mScanCallback);
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        mCommandCharacteristic = null;
        mStatusCharacteristic = null;
        mUrentcarGattService = null;
        mIsCarConnected = false;
        Log.d("carble", CarBluetoothController.class.getSimpleName() + " stopped");
    }

    /**
     * The observer is stored only when Bluetooth is supported. Without permission it gets
     * onDisconnect directly on the calling thread, and no permission request is made; an
     * unsupported device gets onUnavailable directly and the observer is not stored.
     */
    @SuppressLint("NewApi")
    public void subscribe(Observer observer) {
        if (isBluetoothSupported()) {
            mObserver = observer;
            if (isBluetoothAllowed()) {
                connectToCar();
            } else {
                observer.onDisconnect();
            }
        } else {
            observer.onUnavailable();
        }
    }

    /**
     * Only the stored observer is removed, and a different one is ignored; clearing it before
     * stop() is what keeps onUnavailable from being sent.
     */
    public void unSubscribe(Observer observer) {
        if (mObserver == observer) {
            mObserver = null;
            stop();
        }
    }

    /**
     * The state is read inside the runnable, so the observer gets the value current when the main
     * thread runs it, not when it was posted.
     */
    private void notifyOnCarStateChanged() {
        if (mObserver != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onCarStateChanged(mCarBluetoothState);
                }
            });
        }
    }

    private void notifyOnDisconnect() {
        if (mObserver != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onDisconnect();
                }
            });
        }
    }

    /**
     * error is 0 or 1 from openCloseCar, the same codes
     * CarBluetoothControlUtil.showCarBluetoothError maps to messages.
     */
    private void notifyOnError(final int error) {
        if (mObserver != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onError(error);
                }
            });
        }
    }

    private void onConnecting() {
        if (mObserver != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onConnecting();
                }
            });
        }
    }

    /**
     * Unlike the other notify methods, this calls the observer directly on the current thread and
     * then drops it, so an observer gets onUnavailable at most once per subscription.
     */
    private void onUnavailable() {
        if (mObserver != null) {
            mObserver.onUnavailable();
            mObserver = null;
        }
    }

    /**
     * Runs connectToCar again, which rechecks support, permission and adapter state before
     * scanning.
     */
    void onBluetoothEnabled(boolean isEnabled) {
        connectToCar();
    }

    private void requestEnableLocation() {
        if (mObserver != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onRequestEnableLocation();
                }
            });
        }
    }

    private void requestPermission() {
        if (mObserver != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onRequestPermission();
                }
            });
        }
    }

    /**
     * Drives a connection from connect to service discovery to polling, and turns each status
     * value into a CarBluetoothState.
     */
    class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            Log.d("carble", GattCallback.class.getSimpleName() + " GATT server state - " + newState);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    Log.d("carble", GattCallback.class.getSimpleName() + " Connected to GATT server.");
                    // Service discovery has to finish before getService can find the car service
                    // in onServicesDiscovered.
                    gatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Log.d("carble", GattCallback.class.getSimpleName() + " Disconnected from GATT server.");
                    // With an observer still set, the link is reset, polling is stopped and
                    // connectToCar starts a new scan, so the controller keeps reconnecting while
                    // subscribed; without an observer the whole controller is stopped.
                    if(mObserver != null) {
                        mCarBluetoothState = null;
                        mCarBluetooth = null;
                        notifyOnDisconnect();
                        mIsStatusUpdatingEnabled = false;
                        gatt.close();
                        mBluetoothGatt = null;
                        connectToCar();
                    } else {
                        stop();
                    }
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w("carble", GattCallback.class.getSimpleName() + " onServicesDiscovered received: " + status);
                mUrentcarGattService = gatt.getService(UUID.fromString("0ab50001-c2ce-c4ab-e711-33990eca5ef9"));
                if (mUrentcarGattService != null) {
                    mCommandCharacteristic = mUrentcarGattService.getCharacteristic(UUID.fromString("0ab50002-c2ce-c4ab-e711-33990eca5ef9"));
                    mStatusCharacteristic = mUrentcarGattService.getCharacteristic(UUID.fromString("0ab50003-c2ce-c4ab-e711-33990eca5ef9"));
                    if (mBluetoothGatt != null && mCommandCharacteristic != null) {
                        mCommandCharacteristic.setValue(new byte[]{0x01});
                        mBluetoothGatt.writeCharacteristic(mCommandCharacteristic);
                        Log.d("carble", GattCallback.class.getSimpleName() + " Start status updating");
                        mIsStatusUpdatingEnabled = true;
                        startStatusUpdating();
                    }
                } else Log.d("carble", GattCallback.class.getSimpleName() + " Cannot connect to Drivexa service");
            } else {
                Log.w("carble", GattCallback.class.getSimpleName() + " onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Only a successful read of the status characteristic is used; byte 0 holds the bits
            // decoded by getCarBluetoothState, and each read replaces mCarBluetoothState and posts
            // it to the observer.
            if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().toString().equals("0ab50003-c2ce-c4ab-e711-33990eca5ef9")) {
                Log.d("carble", GattCallback.class.getSimpleName() + " Status bits - " + Integer.toBinaryString(characteristic.getValue()[0]));
                mStatusCharacteristic = characteristic;
                mCarBluetoothState = getCarBluetoothState(characteristic.getValue()[0]);
                if (mObserver != null) notifyOnCarStateChanged();
                mIsCarConnected = true;
            }

        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic,
                                          int status) {
            // The write-then-read chain continues only for successful writes to the command
            // characteristic while an observer is set. After the code write from changeCarState it
            // writes 0x01 once more and clears the flag; after a 0x01 write it reads the status
            // characteristic, whose result arrives in onCharacteristicRead. One openCloseCar
            // therefore gives a code write, a 0x01 write and a status read.
            if (status == BluetoothGatt.GATT_SUCCESS && mObserver != null && characteristic.getUuid().toString().equals("0ab50002-c2ce-c4ab-e711-33990eca5ef9")) {
                Log.d("carble", GattCallback.class.getSimpleName() + " Write characteristic - " + characteristic.toString());
                // Works on a local copy so the null check and the calls below use the same object
                // even if stop() clears the field meanwhile.
                final BluetoothGatt bluetoothGatt = mBluetoothGatt;
                if (bluetoothGatt != null) {
                    if (mIsCarStateChanging) {
                        mIsCarStateChanging = false;
                        mCommandCharacteristic.setValue(new byte[]{0x01});
                        bluetoothGatt.writeCharacteristic(mCommandCharacteristic);
                    } else {
                        bluetoothGatt.readCharacteristic(mStatusCharacteristic);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            // Pushed changes of the status characteristic are decoded the same way as a status
            // read; this callback carries no status to check.
            if (characteristic.getUuid().toString().equals("0ab50003-c2ce-c4ab-e711-33990eca5ef9")) {

                Log.d("carble", GattCallback.class.getSimpleName() + " Status bits - " + Integer.toBinaryString(characteristic.getValue()[0]));
                mStatusCharacteristic = characteristic;
                mCarBluetoothState = getCarBluetoothState(characteristic.getValue()[0]);
                if (mObserver != null) notifyOnCarStateChanged();
                mIsCarConnected = true;
            }
        }
    }

    /**
     * Schedules one poll per second on mStatusUpdateHandler; each run writes 0x01 to the command
     * characteristic, which leads through onCharacteristicWrite to a status read, and then
     * reschedules itself. While the GATT object or command characteristic is missing, a poll only
     * logs, and the loop keeps going until mIsStatusUpdatingEnabled is cleared.
     */
    @SuppressLint("NewApi")
    private void startStatusUpdating() {
        if (mIsStatusUpdatingEnabled) {
            mStatusUpdateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothGatt != null && mCommandCharacteristic != null) {
                        mCommandCharacteristic.setValue(new byte[]{0x01});
                        mBluetoothGatt.writeCharacteristic(mCommandCharacteristic);
                    } else Log.d("carble", getClass().getSimpleName() + "Failed to update status");
                    startStatusUpdating();
                }
            }, 1000);
        } else Log.d("carble", CarBluetoothController.class.getSimpleName() + " Stop status updating");
    }

    /**
     * Bit 0 is the immobilizer, bit 1 the engine and bit 2 doors closed; higher bits are ignored,
     * so sign extension of the byte argument has no effect. For example 0x05 gives immobilizer on,
     * engine off, doors closed, and with isDoorsSignalInverted the door flag flips to open, so
     * openCloseCar would report error 0. mBluetoothSettings must be non-null here.
     */
    private CarBluetoothState getCarBluetoothState(int statusValue) {
        CarBluetoothState carBluetoothState = new CarBluetoothState();
        carBluetoothState.mIsImmobilizerOn = (statusValue & 0x01) != 0;
        carBluetoothState.mIsEngineOn = (statusValue & 0x02) != 0;
        carBluetoothState.mIsDoorsClosed = (statusValue & 0x04) != 0;

        if (mBluetoothSettings.isDoorsSignalInverted) carBluetoothState.mIsDoorsClosed ^= true;
        logCarState(carBluetoothState);
        return carBluetoothState;
    }

    private void logCarState(CarBluetoothState carState) {
        Log.d("carble", "Car state:\nmIsImmobilizerOn - " + carState.mIsImmobilizerOn
                + "\nmIsEngineOn - " + carState.mIsEngineOn
                + " \nisDoorsClosed - " + carState.mIsDoorsClosed);
    }

    /**
     * Most calls are posted to mMainThreadHandler; onUnavailable and the onDisconnect sent by
     * subscribe run on the caller's thread instead.
     */
    public interface Observer {
        void onCarStateChanged(CarBluetoothState newState);

        void onDisconnect();

        void onRequestPermission();

        void onRequestEnableLocation();

        void onConnecting();

        void onUnavailable();

        /**
         * Receives 0 for open doors or 1 for a running engine.
         */
        void onError(int errorCode);
    }
}
