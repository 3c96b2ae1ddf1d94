/*
 * Gson target for a car's bluetooth object: the code array and the door-signal inversion flag.
 */
package online.lanvavex.app.DataModels;

import com.google.gson.annotations.SerializedName;

public class CarBluetoothSettings {
    @SerializedName("code")
    public int[] code = null;
    @SerializedName("doorsInverted")
    public boolean isDoorsSignalInverted;
}
