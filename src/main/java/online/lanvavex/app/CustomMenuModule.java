/*
 * Handles navigation drawer clicks and the rules dialog for the map screen, using static helpers
 * that act on a MapActivity passed in. clickMenuItem maps a menu id to one action and then closes
 * the drawer. The action is one of: starting an in-app screen, opening an external URL with
 * ACTION_VIEW, handing off to the activity's presenter or its own methods, or showing a dialog.
 * showRulesMenuDialog builds an AlertDialog from a layout and hides cards whose link resources are
 * empty. It then gives every card one shared click listener that dispatches on view id.
 * mAnalyticAggregator and _DrawerLayout are used without null checks, so they must be set before a
 * click arrives.
 */
package online.lanvavex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.Activities.TechActivity;
import online.lanvavex.app.RejectCar.DialogAbout;
import online.lanvavex.app.WebPageDialog.WebPageDialogFragment;
import online.lanvavex.app.presentation.activity.BankCardsActivity;
import online.lanvavex.app.presentation.activity.MyTripsActivity;
import online.lanvavex.app.presentation.activity.PromoActivity;
import online.lanvavex.app.presentation.activity.VoucherActivity;

import ru.matreshcar.app.R;

public class CustomMenuModule
{
    /**
     * Handles a drawer item click for activity. It always closes the drawer and returns true, so
     * every id, known or not, counts as handled.
     */
    public static boolean clickMenuItem(MapActivity activity, Integer id) {
        // Switching on the boxed Integer unboxes it, so a null id throws NullPointerException
        // before any case runs. Every case ends with break, so control reaches the drawer close
        // below unless a call that is not wrapped in try throws.
        switch (id) {
            case R.id.nav_tech_menu:
                try {
                    // Uses the activity's _Context field as the intent's context. Only
                    // SecurityException is caught here, while the promo, voucher, bank cards and
                    // trips launches catch any Exception.
                    activity.startActivity(new Intent(activity._Context, TechActivity.class));
                } catch (SecurityException e) {
                    Log.e("lanvavex", "", e);
                    // A failure is logged to logcat under the lanvavex tag and also reported
                    // through the analytics aggregator, so the click does not crash the screen.
                    activity.mAnalyticAggregator.logException(e, "Error while trying show TechActivity.class");
                }
                break;

            case R.id.nav_login:
                // Login and logout are passed to the presenter. Only logout is wrapped, and only
                // for SecurityException.
                activity.mMapPresenter.onLoginClick();
                break;

            case R.id.nav_logout:
                try {
                    activity.mMapPresenter.onLogoutClick();
                } catch (SecurityException e) {
                    Log.e("lanvavex", "", e);
                    activity.mAnalyticAggregator.logException(e, "Error while trying show TechActivity.class");
                }
                break;

            case R.id.nav_promo:
                try {
                    activity.startActivity(new Intent(activity, PromoActivity.class));
                } catch (Exception e) {
                    Log.e("lanvavex", "", e);
                    activity.mAnalyticAggregator.logException(e, "Error while trying show promo screen");
                }
                break;

            case R.id.nav_voucher:
                try {
                    activity.startActivity(new Intent(activity, VoucherActivity.class));
                } catch (Exception e) {
                    Log.e("lanvavex", "", e);
                    activity.mAnalyticAggregator.logException(e, "Error while trying show voucher screen");
                }
                break;

            case R.id.nav_bank_cards:
                try {
                    activity.startActivity(new Intent(activity, BankCardsActivity.class));
                } catch (Exception e) {
                    Log.e("lanvavex", "", e);
                    activity.mAnalyticAggregator.logException(e, "Error while trying show bank cards");
                }
                break;

            case R.id.nav_buy_certificate:
                // This case and nav_rates call startActivity with no try block, so an exception
                // from it leaves the method before the drawer is closed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW
                        , Uri.parse("http://carsharing.example/vouchers")
                ));
                break;

            case R.id.nav_my_trips:
                try {
                    activity.startActivity(new Intent(activity, MyTripsActivity.class));
                    // The event is logged only after startActivity returns normally, and it is
                    // skipped when mFirebaseAnalytics is null; the trips screen opens either way.
                    if (activity.mFirebaseAnalytics != null) {
                        Bundle analyticsParams = new Bundle();
                        analyticsParams.putString("activity", "trips");
                        // Uses the standard APP_OPEN event and tells screens apart by the activity
                        // parameter, here "trips".
                        activity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, analyticsParams);
                    }
                } catch (Exception e) {
                    Log.e("lanvavex", "", e);
                    activity.mAnalyticAggregator.logException(e, "Error while trying show MyTripsActivity.class");
                }
                break;

            case R.id.nav_service_rules:
                activity.showRulesMenuDialog();
                break;

            case R.id.nav_rates:
                // The same string resource decides in showRulesMenuDialog whether the rates card
                // is visible.
                String ratesUrl = activity.getString(R.string.support_rates_uri);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ratesUrl)));
                break;

            // Help and contacts share one action.
            case R.id.nav_help:
            case R.id.nav_contacts:
                activity.openContacts();
                break;

            case R.id.nav_about:
                DialogAbout aboutDialog = new DialogAbout();
                // Assigned before show, so the field is already set when the fragment's lifecycle
                // callbacks run.
                aboutDialog.activity = activity;
                aboutDialog.show(activity.getSupportFragmentManager(), "");
                break;

            case R.id.promo_brand:
                // The branded item acts only when settings enable the custom menu; otherwise the
                // click just closes the drawer. A link starting with '/' is treated as a path on
                // the app server, anything else as a full URL. For example, "/news" opens
                // Constants.getServerUrl() + "/news", while a link with a scheme is parsed as
                // given.
                if (SettingsController.getInstance().isShowCustomMenu()) {
                    if (SettingsController.getInstance().getLink().charAt(0) != '/') {
                        String link = SettingsController.getInstance().getLink();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } else {
                        String url = Constants.getServerUrl();
                        url += SettingsController.getInstance().getLink();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }

                break;

            default:
                // The exception is thrown and caught at once so that the analytics report gets a
                // stack trace and message. The method still returns true and the drawer still
                // closes.
                try {
                    throw new IllegalStateException("Unexpected menu item -" + id + "; Title - "  + "; Occurred in " + activity.getClass()
                            .getSimpleName() + " " + "onNavigationItemSelected()");
                } catch (IllegalStateException e) {
                    activity.mAnalyticAggregator.logException(e, null);
                }
        }

        // close navigation drawer in case of menu item click
        activity._DrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * Отображает диалоговое окно с правилами сервиса
     */
    public static void showRulesMenuDialog(MapActivity activity) {
        // Inflated without a parent because the dialog builder attaches the view later.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.rules_menu_dialog_view, null);

        final View serviceRules = dialogView.findViewById(R.id.service_rules);
        final View refuelingRules = dialogView.findViewById(R.id.refueling_rules);
        final View rates = dialogView.findViewById(R.id.rates);
        final View fines = dialogView.findViewById(R.id.fines);
        final View parkingRules = dialogView.findViewById(R.id.parking_rules);
        final View liteAgreement = dialogView.findViewById(R.id.licence_agreement);

        // Карточки «Правила заправки» и «Лицензионное соглашение» скрыты
        refuelingRules.setVisibility(View.GONE);
        liteAgreement.setVisibility(View.GONE);

        // Карточка «Парковка» отображается только при заданной ссылке
        String parkingUrl = activity.getString(R.string.support_parking_uri);
        parkingRules.setVisibility(parkingUrl.isEmpty() ? View.GONE : View.VISIBLE);

        // The URL starts empty and the card starts hidden; the card is shown only when both the
        // Russian and English URLs are set. The locale then picks one: language "ru" gets the
        // Russian URL, any other, such as "de", the English one.
        String privacyPolicyUrl = "";
        final View privacyPolicy = dialogView.findViewById(R.id.privace_policy);
        privacyPolicy.setVisibility(View.GONE);
        if (!activity.getString(R.string.privacy_policy_url_ru).isEmpty() && !activity.getString(R.string.privacy_policy_url_en).isEmpty()) {
            if (activity.getResources().getConfiguration().locale.getLanguage().equals("ru")) {
                privacyPolicyUrl = activity.getString(R.string.privacy_policy_url_ru);
            } else {
                privacyPolicyUrl = activity.getString(R.string.privacy_policy_url_en);
            }
            privacyPolicy.setVisibility(View.VISIBLE);
        }

        // Rates and fines follow the same rule as parking: an empty resource hides the card.
        rates.setVisibility(activity.getString(R.string.support_rates_uri).isEmpty() ? View.GONE : View.VISIBLE);
        fines.setVisibility(activity.getString(R.string.support_fines_uri).isEmpty() ? View.GONE : View.VISIBLE);

        // privacyPolicyUrl is reassigned above, so the anonymous listener needs a final copy to
        // capture it.
        final String finalPrivacyPolicyUrl = privacyPolicyUrl;
        final String finalParkingUrl = parkingUrl;
        // One listener serves all cards and dispatches on the clicked view's id. Rates and fines
        // read their resources again on each click, while parking and privacy use the values
        // captured when the dialog was built.
        View.OnClickListener showWebFragmentListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.service_rules:
                        WebPageDialogFragment.show(Constants.getServerUrl() + "/Content/profile/tpl/profile.terms.html"
                                , activity.getSupportFragmentManager(), null);
                        break;

                    case R.id.refueling_rules:
                        WebPageDialogFragment.show(Constants.getServerUrl() + "/docs/refueling-rules"
                                , activity.getSupportFragmentManager(), null);
                        break;

                    case R.id.rates:
                        Uri uriRates = Uri.parse(activity.getString(R.string.support_rates_uri));
                        Intent intentRates = new Intent(Intent.ACTION_VIEW, uriRates);
                        activity.startActivity(intentRates);
                        break;

                    case R.id.fines:
                        Uri uriFines = Uri.parse(activity.getString(R.string.support_fines_uri));
                        Intent intentFines = new Intent(Intent.ACTION_VIEW, uriFines);
                        activity.startActivity(intentFines);
                        break;

                    case R.id.parking_rules:
                        Uri uriParking = Uri.parse(finalParkingUrl);
                        Intent intentParking = new Intent(Intent.ACTION_VIEW, uriParking);
                        activity.startActivity(intentParking);
                        break;

                    case R.id.privace_policy:
                        WebPageDialogFragment.show(finalPrivacyPolicyUrl, activity.getSupportFragmentManager(), null);
                        break;

                    case R.id.promo_brand:

                        if (SettingsController.getInstance().isShowCustomMenu()) {
                            if (SettingsController.getInstance().getLink().charAt(0) != '/') {
                                Uri uriMy = Uri.parse(SettingsController.getInstance().getLink());
                                Intent intentMy = new Intent(Intent.ACTION_VIEW, uriMy);
                                activity.startActivity(intentMy);
                            } else {
                                Uri uriMy = Uri.parse(Constants.getServerUrl() + SettingsController.getInstance().getLink());
                                Intent intentMy = new Intent(Intent.ACTION_VIEW, uriMy);
                                activity.startActivity(intentMy);
                            }
                        }

                        break;

                    // Ids without a case are reported to analytics as in clickMenuItem, and
                    // nothing else happens.
                    default:
                        try {
                            throw new IllegalStateException("Unexpected rules menu item - " + v.getId()
                                    + "; Occurred in " + getClass().getSimpleName() + " onClick");
                        } catch (IllegalStateException e) {
                            activity.mAnalyticAggregator.logException(e, null);
                        }
                }
            }
        };
        // Hidden cards get the listener too, but a view with visibility GONE receives no clicks.
        serviceRules.setOnClickListener(showWebFragmentListener);
        rates.setOnClickListener(showWebFragmentListener);
        fines.setOnClickListener(showWebFragmentListener);
        refuelingRules.setOnClickListener(showWebFragmentListener);
        parkingRules.setOnClickListener(showWebFragmentListener);
        privacyPolicy.setOnClickListener(showWebFragmentListener);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.rules_dialog_title);
        dialogBuilder.setView(dialogView);
        // The Close button still dismisses the dialog with a null listener, because AlertDialog
        // closes itself after any button click.
        dialogBuilder.setPositiveButton(R.string.close, null);
        dialogBuilder.show();
    }

}
