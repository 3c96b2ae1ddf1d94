package online.lanvavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.presentation.di.Injector;

/**
 * Starts the server stand-in of stubs/backend for a test and points the app at it by the app's own
 * setting, as the Tech screen does: tech mode on and its base URL, read when the config is built.
 */
public class StandInServer extends ExternalResource {

    /** The customer of stubs/backend/data.json. */
    public static final String EMAIL = "demo@carsharing.example";
    public static final String PASSWORD = "demo1234";

    public final Backend backend = new Backend();

    @Override
    protected void before() throws Throwable {
        int port = backend.start(0);
        // What Android does and Robolectric does not: a device has an Android id, which the app
        // sends with each call, and the manifest's providers start with the process.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ru.matreshcar.app.firebaseinitprovider");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isTechMenuEnable", true)
                .putString("techBASEUrl", "http://127.0.0.1:" + port)
                .commit();
        Injector.getInstance().destroyConfigComponent();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Starts the app from its launcher as Android does and returns the intent of the screen its start-up opens. */
    public Intent launchApp() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs the stand-in's customer in through the app's session repository, as the password screen does. */
    public SessionData signIn() {
        return signIn(PASSWORD);
    }

    public SessionData signIn(String password) {
        return signIn(EMAIL, password);
    }

    public SessionData signIn(String email, String password) {
        SessionData[] session = new SessionData[1];
        Injector.getInstance().provideSessionComponent().getSessionRepository().signIn(email, password, new SessionRepository.SignInCallback() {
            @Override
            public void onSignInSuccess(SessionData sessionData) {
                session[0] = sessionData;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError("sign-in failed: " + code + " " + message);
            }
        });
        await(() -> session[0] != null);
        return session[0];
    }

    /** Runs the main looper, and its clock, until the condition holds; the app's calls run on their own threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
