package online.lanvavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (no test): runs the app under Robolectric, its host here, against the server stand-in of
 * stubs/backend, as Android starts it from the launcher: LanvaVexApplication, then the MAIN/LAUNCHER
 * activity, then each screen the app itself opens. Each screen that comes to the front is saved as
 * target/screens/N-Name.png and the texts it shows are printed. With the argument "signed-in" the
 * stand-in's customer signs in first, so the start finds a stored session. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public StandInServer server = new StandInServer();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test runs in Robolectric's own class loader: the argument reaches it as a system property.
        System.setProperty("appstart.signedIn", String.valueOf(Arrays.asList(args).contains("signed-in")));
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        if (Boolean.getBoolean("appstart.signedIn")) server.signIn();
        File screens = new File("target/screens");
        screens.mkdirs();
        for (File old : screens.listFiles()) old.delete();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null; n++) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The screen runs until the app opens the next one, or for the await's time if it stays.
            Intent[] next = new Intent[1];
            try {
                StandInServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            } catch (AssertionError stays) {
            }
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(screens, n + "-" + screen.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
            printTexts(root);
            intent = next[0];
            if (intent != null && intent.getComponent() == null) {
                // A screen of Android or another app (e.g. the permission request), which waits for the user: the start ends.
                System.out.println("== " + intent.getAction() + " " + intent.getExtras());
                break;
            }
        }
    }

    /** Prints the text (or the hint of an empty field) of each text view that lies on the screen. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
