package com.velrivo.livestream;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.velrivo.livestream.capture.LoginActivity;
import com.velrivo.livestream.util.CreateConn;
import com.velrivo.livestream.util.Url;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Hosts the app under Robolectric against the stand-in platform server (stubs/backend), for the tests and LiveApp. */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {

    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back with port().
        server = new PlatformServer(0);
        // These are static fields, so every test points the app at its own server before anything
        // connects.
        Url.domain = "http://127.0.0.1:" + server.port() + "/app";
        Url.velrivoFileServer = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
        CreateConn.clear();
    }

    /** Idles the main looper, where Volley delivers, until the condition holds (at most about 20 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of 10 ms is about 20 s; false on timeout, so callers assert if it matters.
        for (int i = 0; i < 2000; i++) {
            // Idle first so replies already posted to the main looper run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Launches LoginActivity, types the account and password, taps login and waits until it finishes or toasts. */
    public static LoginActivity login(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Without this, a toast from an earlier login would end the wait at once.
        ShadowToast.reset();
        login.findViewById(R.id.id_login_btn).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }
}
