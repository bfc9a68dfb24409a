/*
 * Exercises CreateConn's request helpers against the local test server. It covers the check-class
 * call that logs in again before replying, ending a session by clearing the cookie, and image
 * fetches. get() issues a string request and idles the main looper until either callback fires.
 */
package com.velrivo.livestream.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.velrivo.livestream.Hosted;
import com.velrivo.livestream.entity.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CreateConnTest extends Hosted {

    /**
     * One-element arrays let the lambdas store results, since captured locals must be effectively
     * final.
     */
    private final String[] reply = new String[1];
    private final VolleyError[] error = new VolleyError[1];

    private void get(String url) throws Exception {
        // Cleared before each request so a result left from the previous call cannot end the wait.
        reply[0] = null;
        error[0] = null;
        CreateConn.startStrConnecting(url, response -> reply[0] = response, volleyError -> error[0] = volleyError);
        waitFor(() -> reply[0] != null || error[0] != null);
    }

    @Test
    public void checkClassLogsInAgainBeforeAnswering() throws Exception {
        login("13800000002", "teach456");

        get(Url.domain + Url.CHECK_CLASS_URL);
        assertEquals("{\"result\":true,\"classId\":\"202\"}", reply[0]);
        // User code sets tempClassId only in resolveUser, so "202" here shows that the re-login
        // reply was applied.
        assertEquals("202", User.get().getTempClassId());

        // a failed re-login leaves the user as it was and still answers the caller
        User.get().setPassword("wrong");
        get(Url.domain + Url.CHECK_CLASS_URL);
        assertEquals("{\"result\":true,\"classId\":\"202\"}", reply[0]);
        assertEquals("13800000002", User.get().getPhoneNumber());
        assertEquals("202", User.get().getTempClassId());

        // a password with reserved URL characters logs in again too, so the new session goes on
        login("13800000003", "teach+7&8#9%");
        get(Url.domain + Url.CHECK_CLASS_URL);
        get(Url.domain + "/school/videoLive/tealistLiveNew");
        assertEquals("[]", reply[0]);
    }

    @Test
    public void clearCookieEndsTheSession() throws Exception {
        login("13800000001", "teach123");
        get(Url.domain + "/school/videoLive/tealistLiveNew");
        assertTrue(reply[0].startsWith("[{"));

        CreateConn.clearCookie();
        get(Url.domain + "/school/videoLive/tealistLiveNew");
        // Without the cookie the server answers 401, which Volley reports as an error carrying the
        // response status.
        assertEquals(401, error[0].networkResponse.statusCode);
    }

    @Test
    public void imagesComeBackAsBitmapsWithChineseNamesEncoded() throws Exception {
        CreateConn.init(RuntimeEnvironment.getApplication());
        Bitmap[] image = new Bitmap[1];
        // The Chinese file name must reach the server encoded so its path resolves. The image
        // comes back at its full 320 by 180 size.
        CreateConn.startImgConnecting(Url.velrivoFileServer + "/web/res/img/videolive/preview/直播.jpg", bitmap -> image[0] = bitmap, null);
        CreateConn.startImgConnecting(Url.velrivoFileServer + "/web/res/img/videolive/preview/none.jpg", null, volleyError -> error[0] = volleyError);

        assertTrue(waitFor(() -> image[0] != null && error[0] != null));
        assertEquals(320, image[0].getWidth());
        assertEquals(180, image[0].getHeight());
        assertEquals(404, error[0].networkResponse.statusCode);
    }
}
