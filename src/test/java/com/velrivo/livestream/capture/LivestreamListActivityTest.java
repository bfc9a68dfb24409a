/*
 * Checks the live list screen against the local test server. Each test logs in through the real
 * login screen and starts the list with the intent that login launched. It then idles the main
 * looper until rows or the empty text appear. Covered are row text and status icons, preview
 * loading, the empty and network-error states, the back button and opening a row in the player.
 */
package com.velrivo.livestream.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrivo.livestream.Hosted;
import com.velrivo.livestream.R;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LivestreamListActivityTest extends Hosted {

    /**
     * Indexed by status minus 1, so status 1, 2 and 3 map to the preview, live and video icons.
     */
    private static final int[] STATUS_ICONS = {R.id.livestreamListStatusPreview, R.id.livestreamListStatusLive, R.id.livestreamListStatusVideo};

    private LivestreamListActivity list;
    private ListView rows;

    private void open(String account, String password) throws Exception {
        // Start times are shown in the default time zone, so pinning it keeps "03-05 09:30" and
        // the others the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Intent next = shadowOf(login(account, password)).getNextStartedActivity();
        list = Robolectric.buildActivity(LivestreamListActivity.class, next).setup().get();
        rows = list.findViewById(R.id.livestream_listview);
        // Either outcome ends the wait, so the empty-list test needs no wait of its own. A timeout
        // is caught by the asserts that follow.
        waitFor(() -> rows.getCount() > 0 || list.findViewById(R.id.livestreamListEmpty).isShown());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheAccountsStreams() throws Exception {
        open("13800000001", "teach123");

        assertEquals(3, rows.getCount());
        // Columns are name, start time, view-count text and the one status whose icon is visible.
        // The first name is expected cut short with "...".
        String[][] expected = {
                {"高一数学函数与导数专题直...", "03-05 09:30", "1万", "2"},
                {"物理实验回放", "03-04 14:00", "1千", "3"},
                {"公开课预告", "03-06 19:00", "999", "1"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(expected[i][0], text(row, R.id.livestreamListName));
            assertEquals(expected[i][1], text(row, R.id.livestreamListStartTime));
            assertEquals(expected[i][2], text(row, R.id.livestreamListViewCount));
            for (int status = 1; status <= 3; status++) {
                // Each other status icon must be GONE, not merely INVISIBLE.
                int visibility = String.valueOf(status).equals(expected[i][3]) ? View.VISIBLE : View.GONE;
                assertEquals(visibility, row.findViewById(STATUS_ICONS[status - 1]).getVisibility());
            }
        }
        // previews from the file server: the stream's own, else the default image
        assertTrue(waitFor(() -> rows.getChildCount() == 3 && preview(0) != null && preview(1) != null));
    }

    private Drawable preview(int row) {
        // Reads the ListView's laid-out children, not fresh adapter views, because previews load
        // asynchronously into the views actually shown.
        return ((ImageView) rows.getChildAt(row).findViewById(R.id.livestreamListImg)).getDrawable();
    }

    @Test
    public void noStreamsShowTheEmptyTextAndBackCloses() throws Exception {
        open("13800000002", "teach456");

        assertTrue(list.findViewById(R.id.livestreamListEmpty).isShown());
        assertEquals(View.GONE, rows.getVisibility());

        list.findViewById(R.id.livestreamListBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void networkErrorShowsTheEmptyTextAndToasts() throws Exception {
        Intent next = shadowOf(login("13800000001", "teach123")).getNextStartedActivity();
        // Stopping the server after login but before the list is built makes the list request
        // fail, so the screen must show its empty text and toast.
        server.stop();
        list = Robolectric.buildActivity(LivestreamListActivity.class, next).setup().get();

        assertTrue(waitFor(() -> list.findViewById(R.id.livestreamListEmpty).isShown()));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnARowOpensTheStream() throws Exception {
        open("13800000001", "teach123");

        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Row 1 is the stream with status 3, and the intent carries that status along with the
        // name and url that MainActivity reads.
        assertEquals(3, intent.getIntExtra("status", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals("物理实验回放", ((TextView) main.findViewById(R.id.livestreamName)).getText().toString());
        assertEquals("rtmp://live.learnhub.example/live/physics",
                shadowOf((VideoView) main.findViewById(R.id.livestreamVideo)).getVideoURIString());
    }
}
