/*
 * Checks the login screen under Robolectric. It tests prefill from saved preferences, the
 * show-password toggle, and a successful login that opens the list, finishes and saves the
 * account. It also tests the toasts for a wrong password, an empty password and an unreachable
 * server.
 */
package com.velrivo.livestream.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrivo.livestream.Hosted;
import com.velrivo.livestream.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends Hosted {

    private static SharedPreferences preferences() {
        // Must name the same preferences file the app uses, or the prefill and save checks would
        // read a different file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("velrivo_live_system", Context.MODE_PRIVATE);
    }

    @Test
    public void launchFillsInTheSavedAccount() {
        // commit() writes synchronously, so the values are in place before the activity reads
        // them.
        preferences().edit().putString("phoneNumber", "13800000001").putString("password", "teach123").commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("13800000001", ((EditText) login.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("teach123", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void seePasswordShowsAndHidesThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        ImageView seePassword = login.findViewById(R.id.see_password);

        seePassword.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // getCreatedFromResId tells which drawable resource the icon was set from, so the swap is
        // checked without comparing bitmaps.
        assertEquals(R.drawable.login_icon_plain, shadowOf(seePassword.getDrawable()).getCreatedFromResId());

        seePassword.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.login_icon_password, shadowOf(seePassword.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginOpensTheListAndSavesTheAccount() throws Exception {
        LoginActivity login = login("13800000001", "teach123");

        assertTrue(login.isFinishing());
        assertEquals(LivestreamListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", preferences().getString("phoneNumber", null));
        assertEquals("teach123", preferences().getString("password", null));
    }

    @Test
    public void failedLoginsToastAndStay() throws Exception {
        // Each login() launches a fresh activity and resets the toasts first, so each assert sees
        // only its own attempt's toast.
        assertFalse(login("13800000001", "wrong").isFinishing());
        assertEquals("用户名或密码错误,请检查", ShadowToast.getTextOfLatestToast());

        assertFalse(login("13800000001", "").isFinishing());
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails at the network, which gives a different toast
        // from a rejected password.
        server.stop();
        assertFalse(login("13800000001", "teach123").isFinishing());
        assertEquals("网路异常，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
