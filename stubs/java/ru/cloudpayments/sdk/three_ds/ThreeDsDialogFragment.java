// Stand-in for CloudPayments' ThreeDsDialogFragment (ru.cloudpayments.sdk.three_ds, not served here).
// A billing service is not rebuilt: the dialog shows the bank page the app passes in a WebView (MD,
// PaReq and a TermUrl posted to acsUrl) and always answers as unpaid. When the bank page finishes
// (it sends the browser to the TermUrl) or the user closes the dialog, the activity it is shown in,
// as ThreeDSDialogListener, gets onAuthorizationFailed; onAuthorizationCompleted is never called.
// It is a framework DialogFragment because the app shows it with Activity.getFragmentManager().
// The WebView's id is the app's resource id "web_view_three_ds", looked up by name.
package ru.cloudpayments.sdk.three_ds;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThreeDsDialogFragment extends DialogFragment {

    private static final String ARG_ACS_URL = "acsUrl";
    private static final String ARG_MD = "md";
    private static final String ARG_PA_REQ = "paReq";
    /** Where the bank page is told to send its answer; the stand-in stops there and does not load it. */
    private static final String TERM_URL = "https://localhost/three-ds-term";

    private boolean answered;

    public static ThreeDsDialogFragment newInstance(String acsUrl, String md, String paReq) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ACS_URL, acsUrl);
        arguments.putString(ARG_MD, md);
        arguments.putString(ARG_PA_REQ, paReq);
        ThreeDsDialogFragment fragment = new ThreeDsDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        WebView webView = new WebView(context);
        webView.setId(context.getResources().getIdentifier("web_view_three_ds", "id", context.getPackageName()));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.startsWith(TERM_URL)) {
                    view.stopLoading();
                    answerUnpaid("the bank page finished");
                    dismissAllowingStateLoss();
                }
            }
        });
        Bundle arguments = getArguments();
        String form = "MD=" + encode(arguments.getString(ARG_MD))
                + "&PaReq=" + encode(arguments.getString(ARG_PA_REQ))
                + "&TermUrl=" + encode(TERM_URL);
        webView.postUrl(arguments.getString(ARG_ACS_URL), form.getBytes());
        FrameLayout root = new FrameLayout(context);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        answerUnpaid("the 3-D Secure dialog was closed");
    }

    private void answerUnpaid(String reason) {
        if (!answered) {
            answered = true;
            ((ThreeDSDialogListener) getActivity()).onAuthorizationFailed(reason);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
