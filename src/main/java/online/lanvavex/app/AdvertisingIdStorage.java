/*
 * Holds the device's Google advertising id in a static field that is filled asynchronously.
 * retrieveAdvertisingId starts a new thread that asks AdvertisingIdClient for the id and, on
 * success, stores it and writes it to the analytic aggregator's log. Until that thread finishes,
 * or if the lookup fails, getAdvertisingId returns the value the field started with.
 */
package online.lanvavex.app;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import online.lanvavex.app.presentation.di.Injector;

/**
 * Class provides method for retrieving Google Advertising Id
 */
public class AdvertisingIdStorage {
    private static String _AdvertisingId = "";

    private static Object _Locker = new Object();

    public static String getAdvertisingId() {
        return _AdvertisingId;
    }

    //region private
    private static void setAdvertisingId(String advertisingId){
        _AdvertisingId = advertisingId;
    }

    static void retrieveAdvertisingId(final Context context){

        Runnable acquireAdvertisingId = new Runnable() {
            @Override
            public void run() {
                String adId = null;
                try {
                    adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                }catch (Exception e) {
                    e.printStackTrace();
                    Injector.getInstance().provideApplicationComponent().getAnalyticAggregator()
                            .writeLog(this.getClass().getSimpleName() + " Error when retrieveAdvertisingId()");
                }

                // A failed lookup leaves adId null, so the stored id keeps its previous value and
                // only the error is logged.
                if(adId != null) {
                    setAdvertisingId(adId);
                    Injector.getInstance().provideApplicationComponent().getAnalyticAggregator()
                            .writeLog(this.getClass().getSimpleName() + " Advertising id - "+ adId);
                }
            }
        };

        // The lookup runs on its own thread because AdvertisingIdClient.getAdvertisingIdInfo
        // blocks and must not be called on the main thread.
        new Thread(acquireAdvertisingId).start();
    }
    //endregion
}
