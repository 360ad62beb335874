/*
 * Tests AppConstant's static helpers on a real set-up Activity: the rate prompt's timing and
 * buttons, the Base64 round trip and rounded corners, the connectivity check, and the custom toast
 * and progress dialog. The rate-prompt test runs in order, and each step relies on the preferences
 * and dialog list left by the step before it.
 */
package com.cyvolor.independanceday.photo.frames;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppConstantTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void ratePromptComesAtMostEvery15MinutesUntilRated() {
        // The first call only records state: the first-launch preference becomes false and no
        // dialog is shown.
        AppConstant.rateNow(activity);
        assertFalse(AppConstant.getFirstLaunchPref(activity));
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        AppConstant.rateNow(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // "Later" dismisses the prompt and opens nothing.
        prompt.findViewById(R.id.txt_rate_later).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Straight after "later", and again with 14 minutes elapsed, no prompt appears. At 15
        // minutes the second prompt shows.
        AppConstant.rateNow(activity);
        minutesSinceLastPrompt(14);
        AppConstant.rateNow(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        minutesSinceLastPrompt(15);
        AppConstant.rateNow(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        prompt = ShadowDialog.getLatestDialog();
        // "Rate now" opens the store page for this app's own package and sets the don't-show
        // preference.
        prompt.findViewById(R.id.txt_rate_now).performClick();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(AppConstant.getDontShowPref(activity));

        // Once the app is rated, 16 minutes later still brings no prompt, and the shown count
        // stays at 2.
        minutesSinceLastPrompt(16);
        AppConstant.rateNow(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    // The app reads the real System.currentTimeMillis(), which Robolectric's clock doesn't drive.
    private void minutesSinceLastPrompt(int minutes) {
        // The long literal keeps the product in long arithmetic; 15 minutes gives 900000 ms.
        AppConstant.setTimePref(activity, System.currentTimeMillis() - minutes * 60000L);
    }

    @Test
    public void bitmapsSurviveBase64AndGetRoundedCorners() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setPixel(99, 79, Color.BLUE);
        // The transparent and blue corner pixels check that the Base64 format keeps alpha and
        // exact colours, because sameAs needs identical pixels.
        bitmap.setPixel(0, 0, Color.TRANSPARENT);

        Bitmap back = AppConstant.decodeFromBase64ToBitmap(AppConstant.convertToBase64(bitmap));
        assertTrue(bitmap.sameAs(back));

        // The corner is made opaque first, so an alpha of 0 in the result can only come from the
        // rounding.
        bitmap.setPixel(0, 0, Color.GREEN);
        Bitmap rounded = AppConstant.getRoundedCornerBitmap(bitmap);
        assertEquals(100, rounded.getWidth());
        assertEquals(80, rounded.getHeight());
        // Both corners are cut away, while the centre and the middle of the top edge stay red and
        // the size is unchanged.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(99, 79)));
        assertEquals(Color.RED, rounded.getPixel(50, 40));
        assertEquals(Color.RED, rounded.getPixel(50, 0));
        assertNull(AppConstant.getRoundedCornerBitmap(null));
    }

    @Test
    public void internetCheckFollowsTheActiveNetwork() {
        // A null context yields false instead of an exception.
        assertFalse(AppConstant.isInternetAvailable(null));
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppConstant.isInternetAvailable(activity));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AppConstant.isInternetAvailable(activity));
    }

    @Test
    public void toastShowsTheTextAndProgressShowsUntilDismissed() {
        AppConstant.displayToast(activity, "Hello");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Hello", text.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());

        // true shows a ProgressDialog, and false dismisses that same dialog.
        AppConstant.displayProgressIn(activity, true);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        AppConstant.displayProgressIn(activity, false);
        assertFalse(progress.isShowing());
    }
}
