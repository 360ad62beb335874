/*
 * Tests for the launcher screen. Starting it twice must leave each list at the server's size
 * rather than appending on each start. A picked photo must be kept both in
 * AppConstant.CropedBitmap and as profile.png in the private imageDir, and then lead to frame
 * selection. My creations and back must open their own screens.
 */
package com.cyvolor.independanceday.photo.frames;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.cyvolor.independanceday.photo.frames.Activity.ExitActivity;
import com.cyvolor.independanceday.photo.frames.Activity.FrameSelectionActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MainActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MyCreationActivity;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsFillFromTheServerOncePerOpening() throws Exception {
        Screens.startApp();
        Screens.startApp();
        // The server lists three frames per orientation and three apps, so a size of 3 after two
        // starts shows the second load did not add duplicates.
        assertEquals(3, AppConstant.backgroundList_landscape.size());
        assertEquals(3, AppConstant.backgroundList_potrait.size());
        assertTrue(AppConstant.backgroundList_potrait.get(0).getImg_path().endsWith("/potrait/potrait_1.png"));
        assertEquals(3, AppConstant.allAppsModels.size());
        assertEquals("com.example.flagframes", AppConstant.allAppsModels.get(0).getPackage_name());
    }

    @Test
    public void pickedPhotoIsKeptAndOpensFrameSelection() throws Exception {
        MainActivity main = Screens.startApp();
        main.findViewById(R.id.txt_start).performClick();
        Screens.answerGallery(main);

        // The answered photo is red for x below 100 and blue from 100 on. Point (150, 80) must be
        // blue in the kept bitmap and (50, 80) red in the saved file, so both points fall on the
        // matching half.
        assertEquals(Color.BLUE, AppConstant.CropedBitmap.getPixel(150, 80));
        File saved = new File(main.getDir("imageDir", Context.MODE_PRIVATE), "profile.png");
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(50, 80));
        Screens.next(main, FrameSelectionActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void myCreationsAndBackOpenTheirScreens() throws Exception {
        MainActivity main = Screens.startApp();
        main.findViewById(R.id.txt_my_creation).performClick();
        Screens.next(main, MyCreationActivity.class);
        // Back is pressed on the same MainActivity after My creations was started, and it must
        // still start the exit screen.
        main.onBackPressed();
        Screens.next(main, ExitActivity.class);
    }
}
