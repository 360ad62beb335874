/*
 * Robolectric tests for the exit screen, which opens when back is pressed on the start screen.
 * They check the intents its controls start. Rate now sends a view intent for the store's market
 * URI, and falls back to the https store page when a browser is the only handler. Rate later, the
 * previous arrow and back each finish the screen and start MainActivity. The other-apps grid fills
 * from the test server with rounded icons. assertView consumes the next started intent, so each
 * click is checked once.
 */
package com.cyvolor.independanceday.photo.frames;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolor.independanceday.photo.frames.Activity.ExitActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void rateNowOpensTheStoreOrElseItsWebPage() throws Exception {
        ExitActivity exit = open(Screens.startApp());
        String id = exit.getPackageName();
        exit.findViewById(R.id.txt_rate_now).performClick();
        // The first click runs without activity-resolution checks, so the market intent is simply
        // recorded.
        assertView(exit, "market://details?id=" + id);

        // No store app: only a browser handles the view intent, for https.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // The component is only registered in the shadow package manager, so its names need not
        // belong to any installed app.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(exit.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(exit.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checks on, starting an intent that no registered activity handles throws
        // ActivityNotFoundException. The market URI then fails, and the screen is expected to
        // retry with the https link that the browser filter accepts.
        shadowOf(exit.getApplication()).checkActivities(true);
        exit.findViewById(R.id.txt_rate_now).performClick();
        assertView(exit, "https://play.google.com/store/apps/details?id=" + id);
    }

    @Test
    public void laterPreviousAndBackReturnToTheStartScreen() throws Exception {
        MainActivity main = Screens.startApp();
        // One pass for each way out, and each pass reopens the exit screen from the same
        // MainActivity. open consumes the start intent each time, so one pass never sees another
        // pass's starts.
        for (int way = 0; way < 3; way++) {
            ExitActivity exit = open(main);
            if (way == 0) {
                exit.findViewById(R.id.txt_rate_later).performClick();
            } else if (way == 1) {
                exit.findViewById(R.id.Previous_img).performClick();
            } else {
                exit.onBackPressed();
            }
            assertTrue(exit.isFinishing());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void otherAppsShowWithRoundedIconsAndOpenTheirLinks() throws Exception {
        ExitActivity exit = open(Screens.startApp());
        RecyclerView grid = exit.findViewById(R.id.recyclerView_frame);
        String[] names = {"flagframes", "photocollage", "stickermaker"};
        // The server lists three apps, and they are compared in order against names.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) item.findViewById(R.id.txt_app_name)).getText().toString());
            ImageView icon = item.findViewById(R.id.img_app);
            Screens.waitFor(() -> icon.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            // This reads the same PNG the test server serves from its files folder, relative to
            // the working directory.
            Bitmap served = BitmapFactory.decodeFile("stubs/appserver/files/apps/com.example." + names[i] + ".png");
            // An alpha of 0 in the corner shows the icon was clipped round. The middle pixel and
            // the pixel at the top edge must still equal the served image, which needs the shown
            // bitmap to keep the source's size.
            assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
            assertEquals(served.getPixel(48, 48), shown.getPixel(48, 48));
            assertEquals(served.getPixel(48, 4), shown.getPixel(48, 4));
        }

        // Tapping the second row must open the second app's store page.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_main).performClick();
        assertView(exit, "market://details?id=com.example.photocollage");
    }

    // The exit screen, as the start screen's back opens it.
    private static ExitActivity open(MainActivity main) {
        // Back on the start screen is expected to start ExitActivity rather than close, and next
        // asserts that.
        main.onBackPressed();
        return Screens.next(main, ExitActivity.class);
    }

    private static void assertView(ExitActivity exit, String uri) {
        Intent intent = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
