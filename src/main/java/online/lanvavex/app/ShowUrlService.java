/*
 * Opens a URL from a fragment activity. A link ending in ".pdf" is handed to an ACTION_VIEW intent
 * for an external viewer, and any other link opens in WebPageDialogFragment. A null or empty URL
 * is ignored, and any exception, such as no app being able to handle the intent, is logged instead
 * of thrown.
 */
package online.lanvavex.app;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import online.lanvavex.app.WebPageDialog.WebPageDialogFragment;

public class ShowUrlService {

    FragmentActivity _FragmentActivity;

    public ShowUrlService(FragmentActivity activity) {
        _FragmentActivity = activity;
    }

    public void ShowUrl(String url){
        try{
            if(url==null||TextUtils.isEmpty(url)) return;
            // Lowercasing makes the check case-insensitive, so "Terms.PDF" matches, but a link
            // with a query string after ".pdf" does not.
            if (url.toLowerCase().endsWith(".pdf")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                _FragmentActivity.startActivity(intent);

            } else {
                WebPageDialogFragment.show(url, _FragmentActivity.getSupportFragmentManager(), null);
            }
        }catch (Exception e){
            Log.e("lanvavex",e.toString());
        }
    }
}
