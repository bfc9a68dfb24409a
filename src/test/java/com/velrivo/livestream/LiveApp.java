/*
 * Runs the app for a person at the console rather than checking anything. With no account property
 * it prints the login screen alone. With one, it logs in and prints the login screen, then either
 * the toast or the live list with every row. Given a row property, it also taps that row and
 * prints the player screen with the URI it plays. Each screen prints as its visible views carrying
 * app ids, in layout order.
 */
package com.velrivo.livestream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrivo.livestream.capture.LivestreamListActivity;
import com.velrivo.livestream.capture.LoginActivity;
import com.velrivo.livestream.capture.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: hosts the app from its launcher, LoginActivity, against the stand-in platform server, and prints each
 * screen. mvn -q test -Dtest=LiveApp [-Daccount=PHONE -Dpassword=PASSWORD [-Drow=N]]
 */
public class LiveApp extends Hosted {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account");
        if (account == null) {
            print(Robolectric.buildActivity(LoginActivity.class).setup().get());
            return;
        }
        // A missing password property becomes empty, which the tests show the app rejects with a
        // toast, so the run prints that toast and stops.
        LoginActivity login = login(account, System.getProperty("password", ""));
        print(login);
        // Login starts the list screen only on success, so no started activity means it failed.
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        LivestreamListActivity list = Robolectric.buildActivity(LivestreamListActivity.class, next).setup().get();
        ListView rows = list.findViewById(R.id.livestream_listview);
        // Stops when rows arrive or the empty text shows. The result of waitFor is ignored, so
        // after its timeout the print may show a list still loading.
        waitFor(() -> rows.getCount() > 0 || list.findViewById(R.id.livestreamListEmpty).isShown());
        print(list);
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.print("  row " + i + ":");
            // Row views are built from the adapter here because print(View) skips every ListView.
            print(rows.getAdapter().getView(i, null, rows));
            System.out.println();
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (System.getProperty("row") != null) {
            int row = Integer.parseInt(System.getProperty("row"));
            // Passes the row index as both position and id, then builds whichever activity the
            // click started.
            rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            print(main);
            System.out.println("  plays " + shadowOf((VideoView) main.findViewById(R.id.livestreamVideo)).getVideoURIString());
        }
    }

    private static void print(Activity activity) {
        System.out.print(activity.getClass().getSimpleName() + ":");
        print(activity.findViewById(android.R.id.content));
        System.out.println();
    }

    /** Each shown view that has an id, with its text; list rows are printed apart. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView) {
            return;
        }
        // App resource ids carry package byte 0x7f in their top 8 bits, so this skips android ids
        // and unset ids; for example 0x7f0a0012 >>> 24 is 0x7f.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String text = view instanceof TextView ? "=\"" + ((TextView) view).getText() + "\"" : "";
            // Password fields print as "(hidden)" in place of their text.
            boolean hidden = view instanceof TextView && ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
            System.out.print(" [" + view.getResources().getResourceEntryName(view.getId()) + (hidden ? " (hidden)" : text)
                    + (view instanceof ImageView ? " image" : "") + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
