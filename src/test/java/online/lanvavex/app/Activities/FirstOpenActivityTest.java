/*
 * Runs the start-up, then builds FirstOpenActivity with type 1 and pages through its slides. The
 * continue button must show on the sixth and last of six pages and hide again one page back.
 * Clicking it must open the password sign-in and finish the slides. The first_run preference must
 * then be false.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.idle;
import static online.lanvavex.app.Activities.MapScreen.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.StandInServer;
import ru.matreshcar.app.R;

/** J04: the first-run slides, opened as the start-up opens them in the brand that has them. */
@RunWith(RobolectricTestRunner.class)
public class FirstOpenActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void continueShowsOnTheLastSlideOnlyAndLeadsToTheSignInOfTheGivenTypeOnce() {
        // The start-up's config and branding load runs before the slides are built, as in the real
        // launch.
        server.launchApp();
        // type 1: the branding signs in by password
        FirstOpenActivity slides = Robolectric.buildActivity(FirstOpenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstOpenActivity.class).putExtra("type", 1)).setup().get();
        ViewPager pages = slides.findViewById(R.id.splash);
        View next = slides.findViewById(R.id.cont_btn);
        // There are six pages, so index 5 is the last one and index 4 is the one before it.
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(View.GONE, next.getVisibility());
        pages.setCurrentItem(5);
        idle();
        assertEquals(View.VISIBLE, next.getVisibility());
        pages.setCurrentItem(4);
        idle();
        assertEquals(View.GONE, next.getVisibility());
        // The pager returns to the last page so that the button is visible for the click.
        pages.setCurrentItem(5);
        click(next);
        // next checks that the click started PasswordLoginActivity, which matches type 1.
        next(slides, PasswordLoginActivity.class);
        assertTrue(slides.isFinishing());
        // The default of true makes this check fail if the flag was never written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE).getBoolean("first_run", true));
    }
}
