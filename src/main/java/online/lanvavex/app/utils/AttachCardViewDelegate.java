/*
 * Opens the screen for attaching a bank card to a payment link. It first registers a result
 * listener on the web-view activity, then lets the native screen try to handle the link. Only if
 * the native screen declines does it start the web-view activity, passing the link and an
 * "isCheckOne" flag.
 */
package online.lanvavex.app.utils;

import android.app.Activity;
import android.content.Intent;

import online.lanvavex.app.AttachBankCardActivity;
import online.lanvavex.app.presentation.activity.AttachBankCardWebViewActivity;

/**
 * Класс делегат для показа необходимого view компонента привязки банковской карты
 */
public class AttachCardViewDelegate {

    /**
     * @param activity   контекст
     * @param paymentUri ссылка на оплату
     */
    public static void showAttachCardScreen(Activity activity, String paymentUri) {
        // The listener registered here has empty callbacks, so the web-view screen's done and
        // cancel results are ignored.
        AttachBankCardWebViewActivity.Companion.setResultListener(new AttachBankCardWebViewActivity.ResultListener() {
            @Override
            public void onDone() {
            }

            @Override
            public void onCancel() {
            }
        });

        if (!AttachBankCardActivity.Companion.nativeLaunched(activity, paymentUri)) {
            Intent intent = new Intent(activity.getApplicationContext(), AttachBankCardWebViewActivity.class);
            intent.putExtra(AttachBankCardWebViewActivity.Companion.getEXTRA_PAYMENT_URI(), paymentUri);
            // indexOf returns 0 only when the link begins with the web-view activity's URL, which
            // sets isCheckOne to true. An occurrence later in the link, or none at all (-1), gives
            // false.
            int ixs = paymentUri.indexOf(AttachBankCardWebViewActivity.Companion.getUrl());
            if (ixs == 0) {
                intent.putExtra("isCheckOne", true);
            } else {
                intent.putExtra("isCheckOne", false);
            }
            activity.startActivity(intent);
        }
    }

}
