/*
 * Drives LoginUseCase directly, built from the Injector's session repository and a new
 * ValidateLoginInputUseCase, and records whichever callback fires as one line of text in the
 * shared field told. signIn clears told, runs the use case and waits until some callback has
 * written it, so a test reads whichever outcome arrived. The empty-fields test asserts right after
 * execute with no wait, so those errors must arrive while execute runs. The no-network test
 * removes Robolectric's active network and expects onFail, not an input error.
 */
package online.lanvavex.app.domain.interactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static online.lanvavex.app.StandInServer.await;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.view.LoginView;

/**
 * What password sign-in tells its screen besides success and a wrong password (the password screen's test): fields
 * left empty, and no network, which must not read as a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUseCaseTest {

    /**
     * A JUnit rule, so the server is set up before and torn down after each test method.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The last callback as text, e.g. "onInputError [EmptyPassword]"; null means nothing has
     * arrived yet, which the wait in signIn depends on.
     */
    private String told;

    /**
     * Each method overwrites told, so if a run made two callbacks only the later one would be
     * seen.
     */
    private final LoginUseCase.LoginCallback callback = new LoginUseCase.LoginCallback() {
        @Override
        public void onSuccess(SessionData sessionData) {
            told = "onSuccess";
        }

        @Override
        public void onInputError(ArrayList<LoginView.LoginInputError> inputErrors) {
            // The list's toString gives the bracketed enum names, as in "[EmptyLogin,
            // EmptyPassword]".
            told = "onInputError " + inputErrors;
        }

        @Override
        public void onFail(String message) {
            // A null message yields "onFail null", the exact text the no-network test expects.
            told = "onFail " + message;
        }
    };

    /** As the graph builds it for PasswordLoginPresenter, on the session the rule points at the stand-in. */
    private static LoginUseCase loginUseCase() {
        return new LoginUseCase(Injector.getInstance().provideSessionComponent().getSessionRepository(), new ValidateLoginInputUseCase());
    }

    private String signIn(String login, String password) {
        // Reset before executing, or a result left from an earlier call would end the wait at
        // once.
        told = null;
        loginUseCase().execute(login, password, callback);
        await(() -> told != null);
        return told;
    }

    @Test
    public void emptyFieldsAreNamedWithoutAskingTheServer() {
        // told is still null from construction here, so the assertion below passes only if the
        // callback came during execute itself.
        loginUseCase().execute("", "", callback);
        assertEquals("onInputError [EmptyLogin, EmptyPassword]", told);
        // With the login filled in, only the password is named.
        assertEquals("onInputError [EmptyPassword]", signIn(StandInServer.EMAIL, ""));
    }

    @Test
    public void noNetworkIsAFailureNotAWrongPassword() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow's getActiveNetworkInfo now returns null, as on a device with no
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The correct credentials are used, so a wrong password cannot explain the failure; the
        // message passed is null.
        assertEquals("onFail null", signIn(StandInServer.EMAIL, StandInServer.PASSWORD));
    }
}
