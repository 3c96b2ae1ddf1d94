package online.lanvavex.app.domain.interactor;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import static online.lanvavex.app.StandInServer.await;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.StandInServer;
import online.lanvavex.app.data.LocationServiceImpl;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.presentation.di.Injector;

/** The booking rules the map screen rests on beside a booking that succeeds (the map screen's test), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarBookingInteractorTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** What a CarBookingCallback or AttachBankCardCallback was told, in the form "onFail 1 message". */
    private final List<String> told = new ArrayList<>();

    private final CarBookingInteractor.CarBookingCallback callback = new CarBookingInteractor.CarBookingCallback() {
        @Override
        public void onSuccess() {
            told.add("onSuccess");
        }

        @Override
        public void onSuccess(String ratePackId) {
            told.add("onSuccess " + ratePackId);
        }

        @Override
        public void onFail(int errorType, String errorMessage) {
            told.add("onFail " + errorType + " " + errorMessage);
        }
    };

    private final CarBookingInteractor.AttachBankCardCallback noCard = (message, url) -> told.add("attach card " + message + " " + url);

    /** Built from the objects the app's graph holds, as the graph builds it for MapPresenter. */
    private CarBookingInteractor interactor() {
        return new CarBookingInteractor(session(), backend(), new LocationServiceImpl(RuntimeEnvironment.getApplication()),
                Injector.getInstance().provideApplicationComponent().getUserSettingsRepository());
    }

    private static SessionRepository session() {
        return Injector.getInstance().provideSessionComponent().getSessionRepository();
    }

    private static RestApi backend() {
        return Injector.getInstance().provideConfigComponent().getBackendService();
    }

    /** Runs the step and returns what the callback was told. */
    private String answer(Runnable step) {
        told.clear();
        step.run();
        await(() -> !told.isEmpty());
        return told.get(0);
    }

    @Test
    public void aRefusedBookingCarriesTheServersMessageAndNoNetworkNone() {
        server.signIn();
        CarBookingInteractor interactor = interactor();
        assertEquals("onSuccess", answer(() -> interactor.bookCar("car-1", "", "android", null, callback, noCard)));
        assertEquals("Book", session().getOrderState());

        assertEquals("onFail 1 You already have a booked car",
                answer(() -> interactor.bookCar("car-2", "", "android", null, callback, noCard)));
        assertEquals("A123BC116", session().car().regNumber);

        // Without a network the screen shows its own message (code 0), there being none from the server.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("onFail 0 null", answer(() -> interactor.bookCar("car-2", "", "android", null, callback, noCard)));
    }
}
