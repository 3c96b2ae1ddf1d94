/*
 * List adapter that draws one row per rate, with a per-minute layout or a rate-pack layout chosen
 * by the rate's class. Each price shows the server's preformatted string when it is present and
 * not empty. Otherwise the raw integer is divided by 100 and formatted by getCostFormat. Currency
 * suffixes come from the branding info, and the rate list is shared with RateSelectDialogFragment,
 * which changes it and then calls notifyDataSetChanged.
 */
package online.lanvavex.app.RateSelector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PerMinuteRateData;
import online.lanvavex.app.DataModels.RateData;
import online.lanvavex.app.DataModels.RatePackData;

import ru.matreshcar.app.R;

public class RatesAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given and not copied, so changes the fragment makes show up
     * after notifyDataSetChanged.
     */
    ArrayList<RateData> _Rates;
    LayoutInflater _Inflater;
    Context _Context;

    private BrandingInfo brandingInfo;

    public RatesAdapter(Context context, ArrayList<RateData> rates, BrandingInfo brandingInfo){
        _Context = context;
        _Rates = rates;
        _Inflater = (LayoutInflater) _Context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.brandingInfo = brandingInfo;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows and not treated as an error.
        return (_Rates!=null)?_Rates.size():0;
    }

    @Override
    public Object getItem(int position) {
        return _Rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        // Recycled rows are reused, so every field and visibility set below has to be set again
        // for each row.
        if(view == null) {
            rowView = _Inflater.inflate(R.layout.rate_select_item, viewGroup, false);
        }

        RateData rate = _Rates.get(position);

        ((TextView)rowView.findViewById(R.id.textRateName)).setText(rate.name);

        RelativeLayout layoutPerMinuteDescription = (RelativeLayout)rowView.findViewById(R.id.layoutPerMinuteDescription);
        RelativeLayout layoutRatepackDescription = (RelativeLayout)rowView.findViewById(R.id.layoutRatePackDescription);

        // Both layouts are hidden first because a recycled row may still show the other type. A
        // rate of neither class shows only its name and the icon left from reuse.
        layoutPerMinuteDescription.setVisibility(View.GONE);
        layoutRatepackDescription.setVisibility(View.GONE);

        ImageView imageIcon = (ImageView)rowView.findViewById(R.id.imageIcon);

        // isAssignableFrom also matches subclasses of PerMinuteRateData.
        if(PerMinuteRateData.class.isAssignableFrom(rate.getClass())){
            float cost;
            layoutPerMinuteDescription.setVisibility(View.VISIBLE);

            imageIcon.setImageResource(R.drawable.ic_watch);

            PerMinuteRateData rateData = (PerMinuteRateData)rate;

            if (rateData.ParkRateFormmatted != null && !rateData.ParkRateFormmatted.isEmpty()) {
                ((TextView) rowView.findViewById(R.id.textPerMinuteWait)).setText(rateData.ParkRateFormmatted + " " + brandingInfo.getCurrencyMin());
            } else {
                // Example: ParkRate 250 becomes 2.5 and uses the currency_format resource, while
                // 300 becomes 3.0 and prints as "3".
                cost = (float) rateData.ParkRate / 100.0f;
                String costText = String.format(getCostFormat(cost), cost);
                ((TextView) rowView.findViewById(R.id.textPerMinuteWait)).setText(costText + " " + brandingInfo.getCurrencyMin());
            }

            if (rateData.DriveRateFormmatted != null && !rateData.DriveRateFormmatted.isEmpty()) {
                TextView textPerDrive = ((TextView) rowView.findViewById(R.id.textPerMinuteDrive));
                // The whole string is bold, and the trailing comma separates it from the next
                // field in the row.
                SpannableString msg = new SpannableString(rateData.DriveRateFormmatted + " " + brandingInfo.getCurrencyMin() + ",");
                msg.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textPerDrive.setText(msg);
            } else {
                cost = (float) rateData.DriveRate / 100.0f;
                String costText = String.format(getCostFormat(cost), cost);
                TextView textPerDrive = ((TextView) rowView.findViewById(R.id.textPerMinuteDrive));
                SpannableString msg = new SpannableString(costText + " " + brandingInfo.getCurrencyMin() + ",");
                msg.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textPerDrive.setText(msg);
            }

            ((TextView) rowView.findViewById(R.id.textPerMinuteRunIncluded)).setText(String.valueOf(rateData.RunIncluded) + " " + _Context.getString(R.string.km) + ",");

            if (rateData.OverrunCostPerKmFormmatted != null && !rateData.OverrunCostPerKmFormmatted.isEmpty()) {
                ((TextView) rowView.findViewById(R.id.textPerMinuteOverrunCost)).setText(rateData.OverrunCostPerKmFormmatted + " " + brandingInfo.getCurrencyKm());
            } else {
                cost = (float) rateData.OverrunCostPerKm / 100.0f;
                String overrunText = String.format(getCostFormat(cost), cost);
                ((TextView) rowView.findViewById(R.id.textPerMinuteOverrunCost)).setText(overrunText + " " + brandingInfo.getCurrencyKm());
            }

            } else if(RatePackData.class.isAssignableFrom(rate.getClass())){
                float cost;
                layoutRatepackDescription.setVisibility(View.VISIBLE);
                imageIcon.setImageResource(R.drawable.ic_ticket);
                RatePackData ratePackData = (RatePackData)rate;

                // costInKops is divided by a float literal, so the division is float division, but
                // cost is replaced for overrun further down.
                cost = ratePackData.costInKops / 100.0f;

                if (ratePackData.CostFormmated != null && !ratePackData.CostFormmated.isEmpty()) {
                    TextView text = (((TextView) rowView.findViewById(R.id.textRatePackCost)));
                    SpannableString msg = new SpannableString(ratePackData.CostFormmated + " "  + brandingInfo.getCurrency());
                    msg.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(msg);
                } else {
                    TextView text = (((TextView) rowView.findViewById(R.id.textRatePackCost)));
                    // The fallback uses costInKops / 100, formatted through getCostFormat like the
                    // other prices.
                    String c = String.format(getCostFormat(cost), cost);
                    SpannableString msg = new SpannableString(c  + " " + brandingInfo.getCurrency());
                    msg.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(msg);
                }

                ((TextView) rowView.findViewById(R.id.textRatePackMinutesIncluded)).setText(ratePackData.minutesIncluded + " " +_Context.getString(R.string.min));
                ((TextView) rowView.findViewById(R.id.textRatePackRunIncluded)).setText(ratePackData.runIncluded + " " + _Context.getString(R.string.km) + ",");

                // The variable is reused for overrun and computed even when the preformatted
                // overrun string is shown.
                cost = (float)ratePackData.overrunCostPerKm / 100.0f;

                if (ratePackData.OverrunCostPerKmFormmatted != null && !ratePackData.OverrunCostPerKmFormmatted.isEmpty()) {
                    ((TextView) rowView.findViewById(R.id.textRatePackOverrunCost)).setText(ratePackData.OverrunCostPerKmFormmatted + " " + brandingInfo.getCurrencyKm());
                } else {
                    // Example: overrunCostPerKm 1200 becomes 12.0 and prints as "12".
                    String overrunText = String.format(getCostFormat(cost), cost);
                    ((TextView) rowView.findViewById(R.id.textRatePackOverrunCost)).setText(overrunText + " " + brandingInfo.getCurrencyKm());
                }
        }

        return rowView;
    }

    // Whole amounts are shown without decimals
    private String getCostFormat(float cost) {
        // cost % 1 is the fractional part: 12.0 gives 0 and uses "%.0f", while 12.5 gives 0.5 and
        // uses the resource format. String.format here uses the default locale.
        return (cost % 1 == 0) ? "%.0f" : _Context.getString(R.string.currency_format);
    }
}
