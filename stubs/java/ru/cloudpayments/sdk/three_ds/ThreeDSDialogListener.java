// Stand-in for CloudPayments' ThreeDSDialogListener (ru.cloudpayments.sdk.three_ds, not served here):
// what the activity that shows a ThreeDsDialogFragment implements to hear the 3-D Secure outcome.
package ru.cloudpayments.sdk.three_ds;

public interface ThreeDSDialogListener {

    void onAuthorizationCompleted(String md, String paRes);

    void onAuthorizationFailed(String html);
}
