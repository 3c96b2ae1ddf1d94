package online.lanvavex.app;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;

import ru.matreshcar.app.R;

/**
 * Static helpers shared by the network, map and widget code.
 */
public class Utils {

    /**
     * Key for the Google Directions requests, set from resources when the app starts.
     */
    public static String KEY_GOOGLE_MAPS = "";

    public static <T> void checkNonNull(T reference) {
        if (reference == null) throw new NullPointerException();
    }

    /**
     * Decodes a Google encoded polyline into its points.
     */
    public static List<LatLng> decodePoly(String encoded) {
        return PolyUtil.decode(encoded);
    }

    /**
     * Whole minutes, rounded up, e.g. 2.1 gives "3 min".
     */
    public static String formatTime(Context context, double minutes) {
        return (int) Math.ceil(minutes) + " " + context.getString(R.string.min);
    }

    public static float pixelsFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
