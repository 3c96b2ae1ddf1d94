/*
 * Shows a full-screen, untitled dialog whose WebView loads _Url with an Accept-Language header and
 * shows a spinning image until the page finishes. The static show methods create the fragment and
 * set its fields before showing it. onCreateView reads those fields, so they must be in place
 * before the view is built. In agreement mode the close button is hidden and inert, Back is
 * swallowed, and the relabelled cancel button accepts by storing the URL in the given preferences.
 * Extra buttons come from ButtonDefinition entries, and links with phone, mail, sms or
 * messaging-app schemes are handed to other apps through intents.
 */
package online.lanvavex.app.WebPageDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import online.lanvavex.app.Analytics;

import ru.matreshcar.app.R;

public class WebPageDialogFragment extends DialogFragment
{
    private WebView _WebView = null;
    private ImageView _ImageSpinner = null;

    /**
     * Loaded when the view is created and, in agreement mode, stored as the accepted agreement
     * value.
     */
    public String _Url = "";
    private List<ButtonDefinition> _AdditionalButtons = null;
    private LinearLayout _LayoutButtons = null;
    private SharedPreferences mPref = null;
    public boolean isUseAgreement = false;

    /**
     * Plain variant: no preferences, no agreement mode, and the instance is not retained.
     */
    public static void show(String url, FragmentManager fm, List<ButtonDefinition> additionalButtons)
    {
        WebPageDialogFragment dialog = new WebPageDialogFragment();
        dialog._Url = url;
        dialog._AdditionalButtons = additionalButtons;
        dialog.show(fm, "");
    }

    public static void show(String url, FragmentManager fm, List<ButtonDefinition> additionalButtons, boolean isUseAgreement, SharedPreferences preferences)
    {
        WebPageDialogFragment dialog = new WebPageDialogFragment();

        dialog.mPref = preferences;
        dialog._Url = url;
        dialog.isUseAgreement =  isUseAgreement;
        dialog._AdditionalButtons = additionalButtons;
        // Retaining keeps this instance, with the fields set above, across configuration changes,
        // since they are plain fields rather than saved arguments.
        dialog.setRetainInstance(true);
        dialog.show(fm, "");
    }

    /**
     * Uses getActivity to load the animation, so it is called only while the fragment is attached,
     * as from onCreateView.
     */
    private void startSpinner()
    {
        _ImageSpinner.setVisibility(View.VISIBLE);
        _ImageSpinner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_infinite));
    }

    private void stopSpinner()
    {
        _ImageSpinner.setVisibility(View.GONE);
        _ImageSpinner.clearAnimation();
    }

    /**
     * The number becomes an smsto: URI, so "+100" gives "smsto:+100". The chooser is limited to
     * the package set below, and any failure is printed rather than thrown.
     */
    private void shareWithWhatsApp(String number)
    {
        try
        {
            String toNumber = number;
            Uri uri = Uri.parse("smsto:"+toNumber);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which sends the user
     * to the package's store page. Otherwise the app's launch intent is started.
     */
    private void installTheAppIfNeed(String packageId)
    {
        PackageManager packageManager = getContext().getPackageManager();
        try
        {
            packageManager.getPackageInfo(packageId, PackageManager.GET_ACTIVITIES);
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageId);
            startActivity(intent);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+packageId)));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.web_page_dialog_fragment, container, false);

        _ImageSpinner = view.findViewById(R.id.imageSpinner);

        ImageButton buttonClose = view.findViewById(R.id.close_button);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if(isUseAgreement)
            buttonClose.setVisibility(View.INVISIBLE);

        buttonClose.setOnClickListener((v) ->
        {
            // Checked again so the hidden button cannot dismiss the dialog in agreement mode.
            if(!isUseAgreement)
                dismiss();
        });

        Button buttonCancel = view.findViewById(R.id.buttonCancel);
        if(isUseAgreement)
            buttonCancel.setText(R.string.agreement);

        buttonCancel.setOnClickListener((v) ->
        {
            // Acceptance is recorded only in agreement mode with preferences supplied: the URL
            // goes under "use_agreement" and an analytics event is sent. The dialog closes in
            // every case.
            if(mPref!=null && isUseAgreement)
            {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putString("use_agreement", _Url);
                editor.apply();
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.signin_license_ok, "", 0);
            }
            dismiss();
        });

        getDialog().setOnKeyListener((dialog1, keyCode, event) ->
        {
            if(keyCode==KeyEvent.KEYCODE_BACK && isUseAgreement)
            {
                // Back is swallowed while the agreement has not been accepted
                return true;
            }
            // Other keys, and Back outside agreement mode, get default handling.
            return false;
        });

        _LayoutButtons = view.findViewById(R.id.layoutButtons);
        if(_AdditionalButtons != null)
        {
            // Extra buttons are appended in list order, and null entries are skipped.
            for(int i = 0; i < _AdditionalButtons.size(); ++i)
            {
                final ButtonDefinition bd = _AdditionalButtons.get(i);

                if (bd != null)
                {
                    final Button btn = new Button(getContext());
                    _LayoutButtons.addView(btn);
                    btn.setText(getString(bd.TextResourceId));
                    // Posted so the size is copied after layout, when the cancel button has a
                    // measured height and width rather than zero.
                    buttonCancel.post(() ->
                    {
                        btn.setHeight(buttonCancel.getHeight());
                        btn.setWidth(buttonCancel.getWidth());
                    });

                    // Style codes other than 0 and 1 keep the default Button look and layout
                    // parameters.
                    if(bd.ButtonAppearance == 0) //normal button
                    {
                        btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        btn.setLayoutParams(buttonCancel.getLayoutParams());
                        btn.setTextColor(Color.WHITE);
                    }
                    else if(bd.ButtonAppearance == 1) //light button
                    {
                        btn.setBackgroundColor(getResources().getColor(R.color.textLightButton));
                        btn.setLayoutParams(buttonCancel.getLayoutParams());
                        btn.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                    // Entries without OnClick get no listener. If OnClick throws, dismiss is
                    // skipped and the dialog stays open.
                    if (bd.OnClick != null)
                        btn.setOnClickListener((v) ->
                        {
                            try
                            {
                                bd.OnClick.run();
                                dismiss();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        });
                }
            }
        }

        _WebView = view.findViewById(R.id.webView);
        // Transparent background, set again in onPageFinished.
        _WebView.setBackgroundColor(0x00000000);
        _WebView.getSettings().setJavaScriptEnabled(true);
        _WebView.setWebChromeClient(new MyGoogleChromeClient());
        _WebView.getSettings().setLoadWithOverviewMode(true);
        _WebView.getSettings().setUseWideViewPort(true);
        _WebView.getSettings().setDomStorageEnabled(true);
        _WebView.getSettings().setAllowFileAccess(true);
        _WebView.getSettings().setAllowFileAccessFromFileURLs(false);
        _WebView.getSettings().setAllowContentAccess(true);
        _WebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        _WebView.setWebViewClient(new WebViewClient()
        {
            // Returning true keeps the WebView from loading the URL itself; returning false lets
            // it load. Null or empty URLs return true, so nothing loads.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString)
            {
                if (urlNewString!=null && !TextUtils.isEmpty(urlNewString))
                {
                    try
                    {

                        if(urlNewString.startsWith("sms:"))
                        {
                            // The app is launched if installed, or its store page is opened, and
                            // the send chooser is then started as well. For example, "sms:+100"
                            // passes "+100".
                            installTheAppIfNeed("com.whatsapp");
                            shareWithWhatsApp(urlNewString.replace("sms:",""));
                        }
                        else if (urlNewString.startsWith("mailto:"))
                        {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlNewString));
                            // The subject comes from a string resource and the body is empty.
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.refueling));
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(Intent.createChooser(intent, "Send email..."));
                        }
                        else if (urlNewString.startsWith("tel:"))
                        {
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(urlNewString));
                            startActivity(i);
                            return true;
                        }
                        else if(urlNewString.startsWith("skype:"))
                        {
                            installTheAppIfNeed("com.skype.raider");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlNewString ));
                            startActivity(intent);
                        }
                        else if(urlNewString.startsWith("https://telegram.me"))
                        {
                            // Only links with this exact https prefix are handed off. Other https
                            // links fall through to the final else and load in the view.
                            installTheAppIfNeed("org.telegram.messenger");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlNewString));
                            startActivity(intent);
                        }
                        else if(urlNewString.startsWith("viber:"))
                        {
                            installTheAppIfNeed("com.viber.voip");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlNewString));
                            startActivity(intent);
                        }
                        else
                            return false;
                        return true;
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    // Reached only if starting the intent threw; the view then loads the URL
                    // instead.
                    view.loadUrl(urlNewString);
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse)
            {
                super.onReceivedError(view, request, errorResponse);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
            {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
            {
                // Pages with an invalid certificate are never loaded
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String url)
            {
                // Hides the spinner started in onCreateView once loading ends.
                stopSpinner();

                _WebView.setBackgroundColor(0x00000000);
            }
        });

        startSpinner();

        //Наредно получим настройки языка
        Map<String, String> extraHeaders = new HashMap<>();
        // Locale strings use underscores, so en_US becomes "en-US" for the header.
        extraHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));

        // The header is attached to this initial load call.
        _WebView.loadUrl(_Url, extraHeaders);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sizing the window here, once the dialog's window exists, makes the dialog fill the
        // screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView()
    {
        // For a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // Must be requested before content is set, which happens after this method returns.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dlg;
    }

    /**
     * Both overrides only call the base class, so behaviour is that of a default WebChromeClient.
     */
    private class MyGoogleChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
