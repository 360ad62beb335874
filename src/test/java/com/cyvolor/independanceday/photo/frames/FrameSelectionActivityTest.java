/*
 * Tests for the frame-selection screen, reached through Screens.openFrames, which starts the app
 * and answers the gallery request with the test photo. The first test waits until both strips show
 * their first thumbnail. It then taps items and checks that the SetBackgroundActivity intent
 * carries the strip's mode and the tapped position. The second test checks that the back arrow
 * returns to MainActivity and finishes this screen.
 */
package com.cyvolor.independanceday.photo.frames;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.cyvolor.independanceday.photo.frames.Activity.FrameSelectionActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MainActivity;
import com.cyvolor.independanceday.photo.frames.Activity.SetBackgroundActivity;
import com.cyvolor.independanceday.photo.frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectionActivityTest {

    @Test
    public void bothStripsShowTheServersFramesAndATapOpensThatFrame() throws Exception {
        FrameSelectionActivity frames = Screens.openFrames();
        RecyclerView landscape = frames.findViewById(R.id.recyler_landscape_background);
        RecyclerView potrait = frames.findViewById(R.id.recyler_potrait_background);
        // Thumbnails load on background threads, so the test polls until each strip's first image
        // has a drawable before counting or tapping.
        Screens.waitFor(() -> ((ImageView) potrait.getChildAt(0).findViewById(R.id.img_thumb)).getDrawable() != null
                && ((ImageView) landscape.getChildAt(0).findViewById(R.id.img_thumb)).getDrawable() != null);
        assertEquals(3, landscape.getAdapter().getItemCount());

        Screens.tapItem(potrait, 1);
        Intent intent = shadowOf(frames).getNextStartedActivity();
        assertEquals(SetBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("potrait", intent.getStringExtra("mode"));
        // The position travels as a string extra, so it is compared with "1", not with an int.
        assertEquals("1", intent.getStringExtra("position"));
        assertTrue(frames.isFinishing());

        // The first tap finished the screen, so a fresh app start is needed for the landscape
        // strip.
        frames = Screens.openFrames();
        Screens.tapItem((RecyclerView) frames.findViewById(R.id.recyler_landscape_background), 0);
        intent = shadowOf(frames).getNextStartedActivity();
        assertEquals("landscape", intent.getStringExtra("mode"));
        assertEquals("0", intent.getStringExtra("position"));
    }

    @Test
    public void backOpensTheStartScreen() throws Exception {
        FrameSelectionActivity frames = Screens.openFrames();
        frames.findViewById(R.id.img_back).performClick();
        Screens.next(frames, MainActivity.class);
        assertTrue(frames.isFinishing());
    }
}
