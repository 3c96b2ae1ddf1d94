/*
 * Handles an incoming deep link: it shows its layout, passes the activity to AppsFlyer's
 * sendDeepLinkData, then starts LoadingActivity and finishes, so Back from the loading screen does
 * not return here.
 */
package online.lanvavex.app.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import ru.matreshcar.app.R;

public class DeepLinkDefaultActivity extends BaseLanvavexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link_default);

        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        getIntent().getData();

        Intent intent = new Intent(this, LoadingActivity.class);

        startActivity(intent);
        finish();
    }
}
