/*
 * Checks how network failures reach the user as toasts. With the test backend stopped,
 * MainActivity must show the connection-error text once it loads. After a pull on the book grid it
 * must show a second toast, even though the activity is destroyed before that refresh fails.
 * ErrorNetworkHandler.processError must turn a Volley ServerError into the server-error text. The
 * After method starts the backend again so that later tests find it running.
 */
package com.bridatec.course;

import static com.bridatec.course.Backend.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.ServerError;
import com.bridatec.course.activity.MainActivity;
import com.bridatec.course.modelmanager.ErrorNetworkHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    @After
    public void restartBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void stoppedBackendShowsTheConnectionError() throws Exception {
        Backend.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> main.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));

        MainActivityTest.pull(main.findViewById(R.id.grvBook), 100, 300);
        controller.pause().stop().destroy(); // left before the refresh fails
        // The count of two is the load's connection toast plus one from the failed refresh, so
        // that refresh's toast must appear although its activity is gone.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void serverErrorIsToldApart() {
        Application app = RuntimeEnvironment.getApplication();
        ErrorNetworkHandler.processError(app, new ServerError());
        assertEquals(app.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
    }
}
