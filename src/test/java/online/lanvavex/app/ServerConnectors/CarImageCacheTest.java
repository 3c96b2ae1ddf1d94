package online.lanvavex.app.ServerConnectors;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.StandInServer;

/** The picture of a car model, which the car card, the filter list and the trip details show. */
@RunWith(RobolectricTestRunner.class)
public class CarImageCacheTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void theModelsPictureComesFromTheServer() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setLayoutParams(new ViewGroup.LayoutParams(320, 180));
        CarImageCache.setCarImage("polo", image);
        StandInServer.await(() -> image.getDrawable() != null);
    }
}
