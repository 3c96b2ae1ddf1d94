package online.lanvavex.app.RejectCar;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import online.lanvavex.app.WebPageDialog.WebPageDialogFragment;

import ru.matreshcar.app.R;

/**
 * The drawer's about dialog: the app name, its version from the package info and, when both
 * privacy policy URLs are set, a link to the policy. The caller sets activity before show().
 */
public class DialogAbout extends DialogFragment {
    public FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_about, container, false);
        if (activity == null) {
            activity = getActivity();
        }

        TextView version = (TextView) view.findViewById(R.id.textView_version);
        try {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            version.setVisibility(View.GONE);
        }

        // The same rule as the rules menu: a Russian locale opens the ru URL, any other the en one.
        View privacyPolicy = view.findViewById(R.id.privace_policy_btn);
        final String urlRu = getString(R.string.privacy_policy_url_ru);
        final String urlEn = getString(R.string.privacy_policy_url_en);
        if (urlRu.isEmpty() || urlEn.isEmpty()) {
            privacyPolicy.setVisibility(View.GONE);
        } else {
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getResources().getConfiguration().locale.getLanguage().equals("ru") ? urlRu : urlEn;
                    WebPageDialogFragment.show(url, activity.getSupportFragmentManager(), null);
                }
            });
        }

        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
