package online.lanvavex.app.RateSelector;

import online.lanvavex.app.widgets.DialogAndroidAlert;

/**
 * Callback for the cancel-booking confirmation. OK finishes the booking through the delegate and
 * closes the dialog. Cancel leaves the rate dialog open.
 */
class RateSelectDialogFragment$1 implements DialogAndroidAlert.DelegateDialogAndroid {
    final RateSelectDialogFragment fragment;

    public void onSuccess() {
        // Relies on setDelegate having been called on the fragment.
        this.fragment.mDelegate.onFinishBook();
        this.fragment.dismiss();
    }

    public void onCancel() {
    }

    RateSelectDialogFragment$1(RateSelectDialogFragment fragment) {
        this.fragment = fragment;
    }
}
