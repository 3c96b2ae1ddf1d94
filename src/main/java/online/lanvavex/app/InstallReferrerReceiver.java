package online.lanvavex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import javax.inject.Inject;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.presentation.di.Injector;

/**
 * Приемка реферрера установки приложения, сохраняет промокод из него.
 */
public class InstallReferrerReceiver extends BroadcastReceiver
{

    @Inject
    UserSettingsRepository mUserSettingsRepository;

    /**
     * The system creates receivers with this no-argument constructor, so dependencies are injected
     * by hand, when the broadcast arrives: a host may create the receiver before the application's
     * onCreate has built the component.
     */
    public InstallReferrerReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Injector.getInstance().provideApplicationComponent()
                .inject(this);
        String referrer = intent.getStringExtra("referrer");
        Log.d("lanvavex", "Referrer received: " + referrer);

        // A null "referrer" means the broadcast has nothing to store.
        if (referrer == null) return;


        // For example, "src=x&promoCode-ABC123" splits into ["src=x&", "ABC123"] and stores
        // "ABC123". If the marker appears twice or ends the string, the length is not 2 and
        // nothing is stored.
        if(referrer.contains("promoCode-")){
            String[] referrerArray = referrer.split("promoCode-");

            if(referrerArray.length == 2){
                mUserSettingsRepository.setReferrerPromo(referrerArray[1]);
            }

        } else {

            // "%26af_sub1%3D" is URL-encoded "&af_sub1=".
            String[] referrerArray = referrer.split("%26af_sub1%3D"); // промокод передаётся в параметре af_sub1

            if (referrerArray.length == 2 && referrerArray[1].length() >= 6) {
                // Exactly the first six characters after the marker are taken, so at least six
                // must follow it. For example, "...%26af_sub1%3DQWERTY%26x" stores "QWERTY".
                String adriverReferrerPromo = referrer.split("%26af_sub1%3D")[1].substring(0, 6);
                mUserSettingsRepository.setReferrerPromo(adriverReferrerPromo);

                Intent startAppIntent = new Intent(context.getApplicationContext(), LoadingActivity.class);
                startAppIntent.putExtra("referrerRegistration", true);
                // The loading screen starts as a fresh task, with the flag telling it the launch
                // came from a referrer.
                startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(startAppIntent);
            }

        }

    }
}
