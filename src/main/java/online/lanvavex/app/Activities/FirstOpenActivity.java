/*
 * Runs the first-launch walkthrough, a SlidingSplashView of pages whose continue button is visible
 * only on the page at index 5. The "type" extra, read once in onCreate, decides where that button
 * leads. A value of 0, which is also the default when the extra is absent, opens SmsLoginActivity,
 * and any other value opens PasswordLoginActivity. A click also stores first_run=false in the
 * "Prefs" preferences and finishes this activity.
 */
package online.lanvavex.app.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chabbal.slidingdotsplash.SlidingSplashView;

import online.lanvavex.app.presentation.activity.SmsLoginActivity;

import ru.matreshcar.app.R;

public class FirstOpenActivity extends BaseLanvavexActivity {


    private TextView contButton = null;
    /**
     * Copied from the "type" extra. 0 selects SMS login, and every other value selects password
     * login.
     */
    private int auth=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When shouldAbort() returns true, onCreate returns before any layout, view lookup or
        // listener is set.
        if (shouldAbort()) {
            return;
        }
        setContentView(R.layout.firts_open_activity);

        auth = getIntent().getIntExtra("type",0);

        SlidingSplashView slidingSplashView = (SlidingSplashView) findViewById(R.id.splash);
        // The page listener and the click listener both use this field, so it is filled before
        // either is attached.
        contButton = (TextView)findViewById(R.id.cont_btn);

        slidingSplashView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 5 shows the button. For example, swiping from 5 back to 4 hides it
                // again with GONE, so it takes no layout space.
                if (position == 5) {
                    contButton.setVisibility(View.VISIBLE);
                }
                else {
                    contButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        contButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() stores first_run=false asynchronously, before the next screen starts.
                getApplicationContext().getSharedPreferences("Prefs", MODE_PRIVATE)
                        .edit().putBoolean("first_run", false)
                        .apply();
                if(auth==0) {
                    startActivity(new Intent(FirstOpenActivity.this, SmsLoginActivity.class));
                    FirstOpenActivity.this.finish();
                }
                else {
                    startActivity(new Intent(FirstOpenActivity.this, PasswordLoginActivity.class));
                    FirstOpenActivity.this.finish();
                }
            }
        });
    }
}
