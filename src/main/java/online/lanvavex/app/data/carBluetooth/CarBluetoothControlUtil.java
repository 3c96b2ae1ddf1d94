/*
 * Android UI helpers for the Bluetooth car feature. Each static method builds and shows one dialog
 * or snackbar on the given activity: mapping controller error codes to messages, explaining the
 * location permission, and sending the user to the app details or location settings screens. The
 * user's choice reaches the caller only through the listener passed in, or not at all when the
 * method opens a settings screen itself.
 */
package online.lanvavex.app.data.carBluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import ru.matreshcar.app.R;

public class CarBluetoothControlUtil {

    /**
     * Error 0 is the doors-open code and 1 the engine-on code sent by
     * CarBluetoothController.openCloseCar; any other value falls to the generic try-again message.
     */
    public static void showCarBluetoothError(Activity activity, int error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        switch (error) {
            // doors are open
            case 0:
                builder.setMessage(R.string.bluetooth_error_close_doors);
                break;
            // engine is on
            case 1:
                builder.setMessage(R.string.bluetooth_error_off_engine);
                break;
            default:
                builder.setMessage(R.string.please_try_again_later);
        }
        // A null listener makes OK simply dismiss the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Only OK runs the caller's listener; Cancel has a null listener and just dismisses.
     */
    public static void showBluetoothPermissionRationaleDialog(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location_permission_title)
                .setMessage(R.string.location_permission_message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showLocationSettingsSnackbar(View view, Activity activity) {
        Snackbar snackbar = Snackbar.make(view, R.string.location_permission_error, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI with this app's package name opens the app's own details page
                // in system settings, and the toast is shown after that screen is started so the
                // hint appears over it.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName())
                );

                activity.startActivity(intent);

                Toast.makeText(activity.getApplicationContext(),
                        R.string.bluetooth_permission_hint,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        });
        snackbar.show();
    }

    /**
     * On OK this opens the system location source settings; the caller is not told whether
     * location was turned on and has to check again later.
     */
    public static void requestEnableLocation(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.request_enable_location_title)
                .setMessage(R.string.request_enable_location_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

}
