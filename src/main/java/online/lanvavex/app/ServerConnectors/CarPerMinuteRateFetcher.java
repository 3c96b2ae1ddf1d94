/*
 * Fills two rate labels for a car on the map screen. It sets placeholder text at once, then
 * fetches the car's current per-minute rates on a background thread and writes them back on the UI
 * thread. A boolean resource switches between per-minute mode, where the second label shows the
 * parking (waiting) rate, and per-km mode, where it shows an overrun cost per km. Server data is
 * shown either as preformatted strings or as raw numbers divided by 100, depending on whether the
 * formatted strings are present. Failures are only logged, and the labels keep whatever text they
 * had at that point.
 */
package online.lanvavex.app.ServerConnectors;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;

import okhttp3.Response;

import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PerMinuteRateData;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.WebClient;

import ru.matreshcar.app.R;

public class CarPerMinuteRateFetcher
{
    private WebClient _WebClient;
    private MapActivity _Activity;

    public CarPerMinuteRateFetcher(MapActivity activity)
    {
        _WebClient = WebClient.getDefault(activity);
        _Activity = activity;
    }

    /**
     * Must be called on the UI thread, because it sets the labels directly before the request
     * starts. textRate receives the drive rate; textRateOut receives the parking or per-km rate.
     */
    public void setRatesText(String carId, TextView textRate, TextView textRateOut, UserData userData, BrandingInfo branding)
    {
        textRate.setText("...");

        final String currentText;

        //Это страна в которой по км, а не по минутам
        if(_Activity.getResources().getBoolean(R.bool.is_show_per_km))
        {
            String currencyKm = branding.getCurrencyKm();
            currentText = _Activity.getString(R.string.currency_format);
            // Without an order the overrun cost shows as zero. With one, order.overrunCost is
            // parsed, so a value such as "12.5" goes through currency_format and is followed by
            // the km currency.
            Float overrunCost = 0F;
            if(userData.order != null)
                overrunCost = Float.parseFloat(userData.order.overrunCost);
            textRateOut.setText(String.format(Locale.getDefault(), currentText, overrunCost)+" "+currencyKm);
        }
        else
        {
            // Per-minute placeholder of dots, the minute currency and the waiting text, replaced
            // once the rates arrive.
            currentText = "... "+branding.getCurrencyMin()+" "+_Activity.getString(R.string.waiting);
            textRateOut.setText(currentText);
        }

        // Branding values are read here, before the thread starts. The three minute-currency
        // copies hold the same value.
        String currencyMin = branding.getCurrencyMin();
        String currencyMinRate = branding.getCurrencyMin();
        String currencyMinText = branding.getCurrencyMin();
        String currencyKm = branding.getCurrencyKm();
        // The request runs on its own thread so network I/O does not block the UI thread.
        new Thread(() ->
        {
            try
            {
                String partUrl = "api/rates/perminute/current?carId="+carId;
                Response response = _WebClient.executeHttpRequestToServer(partUrl, false,null, null);

                // A null response, or one without a success status, leaves the placeholders in
                // place. A non-null failed response is closed.
                if(response!=null && response.isSuccessful())
                {
                    final String res = response.body().string();
                    if(!TextUtils.isEmpty(res))
                    {
                        // Views may only be touched on the UI thread, so parsing and every label
                        // update are posted there.
                        _Activity.runOnUiThread(() ->
                        {
                            try
                            {
                                PerMinuteRateData perMinuteRateData = PerMinuteRateData.Map(res);
                                if(perMinuteRateData!=null)
                                {
                                    String currencyFormat;

                                    // Raw numeric rates are used when a preformatted string is
                                    // missing or both are empty.
                                    if((perMinuteRateData.ParkRateFormmatted == null || perMinuteRateData.DriveRateFormmatted == null) ||
                                            (perMinuteRateData.ParkRateFormmatted.isEmpty() && perMinuteRateData.DriveRateFormmatted.isEmpty()))
                                    {
                                        currencyFormat = _Activity.getString(R.string.currency_format);

                                        // Raw rates are scaled by 100. A DriveRate of 300 gives
                                        // 3.0, which has no fraction and prints as "3". A
                                        // DriveRate of 250 gives 2.5 and goes through
                                        // currency_format instead.
                                        Float rateValue = perMinuteRateData.DriveRate / 100f;
                                        // In per-km mode this parking value is not shown, and
                                        // textRateOut keeps the overrun text set before the
                                        // request.
                                        Float rateOutValue = perMinuteRateData.ParkRate / 100f;

                                        //текст для тарифа

                                        if(rateValue % 1 == 0)
                                            textRate.setText(String.format(Locale.getDefault(), "%d", Math.round(rateValue)));
                                        else
                                            textRate.setText(String.format(currencyFormat, rateValue));

                                        //Если страна по км, то это тариф просрочки
                                        if(!_Activity.getResources().getBoolean(R.bool.is_show_per_km))
                                        {
                                            //текст для тарифа остановки авто

                                            if(rateOutValue % 1 == 0)
                                                textRateOut.setText(String.format(Locale.getDefault(), "%d", Math.round(rateOutValue))+ " "+currencyMinRate+ " "+_Activity.getString(R.string.waiting));
                                            else
                                                textRateOut.setText(String.format(Locale.getDefault(), currencyFormat, rateOutValue)+" "+currencyMin+ " "+_Activity.getString(R.string.waiting));
                                        }
                                    }
                                    else
                                    {
                                        // Reaching here means both formatted strings are non-null
                                        // and at least one is non-empty, so they are shown as
                                        // sent.
                                        textRate.setText(perMinuteRateData.DriveRateFormmatted);

                                        //Если страна по км, то это тариф просрочки
                                        if(!_Activity.getResources().getBoolean(R.bool.is_show_per_km))
                                        {
                                            textRateOut.setText(perMinuteRateData.ParkRateFormmatted+ " "+currencyMinText+ " "+_Activity.getString(R.string.waiting));
                                        }
                                        else
                                        {
                                            // In per-km mode, equal parking and drive texts make
                                            // the label show the per-km overrun cost. Differing
                                            // texts show the parking rate with the waiting text,
                                            // as in per-minute mode.
                                            if(perMinuteRateData.ParkRateFormmatted.equals(perMinuteRateData.DriveRateFormmatted))
                                                textRateOut.setText(perMinuteRateData.OverrunCostPerKmFormmatted+" "+currencyKm);
                                            else
                                                textRateOut.setText(perMinuteRateData.ParkRateFormmatted + " " + currencyMinText + " " + _Activity.getString(R.string.waiting));
                                        }
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                // Parse or formatting errors are only logged.
                                Log.e("lanvavex", ex.getMessage());
                            }
                        });
                    }
                    else
                        Log.e("lanvavex", "Empty json for per minute ract, carId == "+carId);
                }
                else if(response!=null)
                    response.close();
            }
            catch (Exception ex)
            {
                // Network or body-reading errors are logged and leave the placeholders in place.
                Log.e("lanvavex", ex.getMessage());
            }
        }).start();
    }
}
