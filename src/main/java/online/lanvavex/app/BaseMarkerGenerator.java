/*
 * Builds and caches marker bitmaps for a map: car markers that vary by transmission type, rental
 * or selected state and discount, plus one fuel-station icon. Each bitmap is decoded from a
 * drawable, scaled down by a divisor, copied to a mutable ARGB_8888 bitmap and stored in an
 * LruCache under a string key, so later calls with the same key reuse it. Car markers get a
 * discount badge drawn on them through drawDiscount, which caches the scaled badge under its own
 * key.
 */
package online.lanvavex.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

import online.lanvavex.app.DataModels.CarData;

import ru.matreshcar.app.R;

/**
 * Class for generation bitmap for markers
 */

public class BaseMarkerGenerator {
    protected static  Object _InitLocker = new Object();
    protected static BaseMarkerGenerator _Default = null;

    /**
     * Heap limit in kilobytes; for example a 256 MB heap gives 262144, so cacheSize becomes 32768.
     */
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    // Use 1/8th of the available memory for this memory cache.
    final int cacheSize = maxMemory / 8;

    /**
     * Lock taken around every decode-and-insert so the three cache-filling paths do not decode at
     * the same time.
     */
    Object _CacheLocker = new Object();

    LruCache<String, Bitmap> _Bitmaps = new LruCache<String, Bitmap>(cacheSize);
    Map<String, Canvas> _Canvas = new HashMap<>();

    public Bitmap getMarkerBitmap(Context context, CarData car, boolean isRental, Float dropMarkerCount, boolean isSelectedMarker) {
        boolean isDiscount = car.discount > 0;
        // Rental takes precedence over selected, and every key carries the discount flag.
        String key = car.transmissionType + "_" + isDiscount;
        if (isRental)
            key = car.transmissionType + "_rent_car_" + isDiscount;
        else if (isSelectedMarker) {
            key = car.transmissionType + "_" + "selected_" + isDiscount;
        }

        // On a miss the drawable is picked with the same precedence as the key, so each key always
        // maps to one drawable. The first call for a key fixes its size: later calls with another
        // dropMarkerCount get the cached bitmap unchanged.
        if (_Bitmaps.get(key) == null) {
            synchronized (_CacheLocker) {
                Bitmap marker_in = null;

                if (isRental)
                    marker_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_back_rent);
                else if (isSelectedMarker) {
                    marker_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.state_rented);
                } else
                    marker_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_back);


                // Example: a 120x160 px drawable with dropMarkerCount 2 and scale 1 becomes 60x80;
                // the copy is mutable so the Canvas below can draw the badge onto it.
                int height = (int) (marker_in.getHeight() / dropMarkerCount * getScale());
                int width = (int) (marker_in.getWidth() / dropMarkerCount * getScale());
                marker_in = Bitmap.createScaledBitmap(marker_in, width, height, true)
                        .copy(Bitmap.Config.ARGB_8888, true);

                Canvas canvas = new Canvas(marker_in);
                drawDiscount(context, canvas, isDiscount);

                _Bitmaps.put(String.valueOf(key), marker_in);
            }
        }
        return _Bitmaps.get(String.valueOf(key));
    }

    public Bitmap getMarkerFuelStationBitmap(Context context, Integer dropMarkerCount) {

        String key = "FuelStation";

        if (_Bitmaps.get(key) == null) {
            synchronized (_CacheLocker) {
                Bitmap marker_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_fuel);

                // The fuel icon is divided by dropMarkerCount and a further 3, e.g. 90 px with
                // count 1 becomes 30 px; its single key means the first call's count sets the size
                // for all later calls.
                int height = (int) ((float) marker_in.getHeight() / dropMarkerCount / 3f);
                int width = (int) ((float) marker_in.getWidth() / dropMarkerCount / 3f);
                marker_in = Bitmap.createScaledBitmap(marker_in, width, height, true)
                        .copy(Bitmap.Config.ARGB_8888, true);

                _Bitmaps.put(String.valueOf(key), marker_in);
            }
        }
        return _Bitmaps.get(String.valueOf(key));
    }

    Canvas drawDiscount(Context context, Canvas canvas, boolean isDiscount) {

        String key = "discount_bitmap";

        // The badge is decoded only once a discounted marker needs it, and scaled by 1/6.7, e.g.
        // 67 px to 10 px, then a collection is requested.
        if (_Bitmaps.get(key) == null) {
            synchronized (_CacheLocker) {

                if (isDiscount) {
                    Bitmap discount = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_discount);

                    float discountSizeDivisor = 6.7f;
                    int height = (int) (discount.getHeight() / discountSizeDivisor);
                    int width = (int) (discount.getWidth() / discountSizeDivisor);

                    discount = Bitmap.createScaledBitmap(discount, width, height, true);
                    _Bitmaps.put(key, discount);
                    System.gc();
                }
            }
        }
        // Drawn with an identity Matrix, so the badge sits at the canvas's top-left corner.
        if (isDiscount)
            canvas.drawBitmap(_Bitmaps.get(key), new Matrix(), null);

        return canvas;
    }

    private float mScaleConst = 7.7f;

    /**
     * Extra scale factor for car markers; it is 1 here, and subclasses can override it to resize
     * them.
     */
    protected float getScale() {
        return 1;
    }
}
