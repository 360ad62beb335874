/*
 * Robolectric tests for the erase screen. Each test reaches it through Screens by picking the test
 * photo (left half red, right half blue), opening landscape frame 0 and tapping the eraser button.
 * It then drags a finger across the EraserView and reads pixels back. open() fills the erase and
 * eraser fields, so it must run before stroke is called. Pixels come from AppConstant.CropedBitmap
 * after Next, or from eraser.save() while the screen is still open.
 */
package com.cyvolor.independanceday.photo.frames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cyvolor.independanceday.photo.frames.Activity.EraseActivity;
import com.cyvolor.independanceday.photo.frames.Activity.SetBackgroundActivity;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;
import com.cyvolor.independanceday.photo.frames.Utills.EraserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {

    EraseActivity erase;
    EraserView eraser;

    // The erase screen as the user reaches it, once its EraserView is laid out.
    void open() throws Exception {
        SetBackgroundActivity screen = Screens.openFrame("landscape", 0).get();
        screen.findViewById(R.id.linear_eraser).performClick();
        erase = Screens.next(screen, EraseActivity.class);
        RelativeLayout area = erase.findViewById(R.id.mainLayout);
        // The EraserView only becomes the first child of mainLayout after queued work runs, and a
        // zero width would put every stroke point at x 0, so both conditions are polled.
        Screens.waitFor(() -> area.getChildCount() > 0 && area.getChildAt(0).getWidth() > 0);
        eraser = (EraserView) area.getChildAt(0);
    }

    // A horizontal stroke across the middle 60% of the view, dy below its centre line.
    void stroke(float dy) {
        // For example, with a view 400 high and dy -60, y is 200 - 60 = 140, and x runs from 0.2
        // to 0.8 of the width.
        float y = eraser.getHeight() / 2f + dy;
        Screens.drag(eraser, eraser.getWidth() * 0.2f, y, eraser.getWidth() * 0.8f, y);
    }

    // The pixel of the erased bitmap at fractions of its width, dy rows below its centre line.
    static int at(Bitmap b, float fx, int dy) {
        // With fx 0.3 on a bitmap 500 wide, the column is 150. dy is added to the integer middle
        // row, so negative values read rows above the centre.
        return b.getPixel((int) (b.getWidth() * fx), b.getHeight() / 2 + dy);
    }

    @Test
    public void dragErasesWhereItPassedAndNextKeepsIt() throws Exception {
        open();
        stroke(0);
        erase.findViewById(R.id.img_next).performClick();
        assertTrue(erase.isFinishing());

        Bitmap b = AppConstant.CropedBitmap;
        assertEquals(AppConstant.HEIGHT, b.getHeight());
        // Columns 0.3 and 0.7 lie inside the stroke's 0.2 to 0.8 span, so the centre row there
        // must be cleared.
        assertEquals(Color.TRANSPARENT, at(b, 0.3f, 0));
        assertEquals(Color.TRANSPARENT, at(b, 0.7f, 0));
        // Column 0.02 is outside the span, and rows 40 away are past the brush, so the photo's red
        // left half and blue right half remain.
        assertEquals(Color.RED, at(b, 0.02f, 0));
        assertEquals(Color.RED, at(b, 0.3f, -40));
        assertEquals(Color.BLUE, at(b, 0.7f, 40));
    }

    @Test
    public void undoRedoAndResetStepThroughStrokes() throws Exception {
        open();
        erase.findViewById(R.id.linear_undo).performClick(); // nothing to undo yet
        stroke(0);
        stroke(-60);
        // Undo removes only the latest stroke (dy -60), so row 0 stays cleared while row -60 is
        // red again.
        erase.findViewById(R.id.linear_undo).performClick();
        assertEquals(Color.TRANSPARENT, at(eraser.save(), 0.3f, 0));
        assertEquals(Color.RED, at(eraser.save(), 0.3f, -60));

        erase.findViewById(R.id.linear_redo).performClick();
        assertEquals(Color.TRANSPARENT, at(eraser.save(), 0.3f, -60));

        // Reset clears both strokes, and the redo after it must bring nothing back, so both rows
        // read red.
        erase.findViewById(R.id.linear_reset).performClick();
        erase.findViewById(R.id.linear_redo).performClick();
        assertEquals(Color.RED, at(eraser.save(), 0.3f, 0));
        assertEquals(Color.RED, at(eraser.save(), 0.3f, -60));
    }

    @Test
    public void barsSetTheOffsetAndSizeOfTheBrush() throws Exception {
        open();
        ((SeekBar) erase.findViewById(R.id.seek_offset)).setProgress(30);
        ((SeekBar) erase.findViewById(R.id.seek_size)).setProgress(10);
        // With offset 30 and size 10, a stroke 60 below the centre is expected to clear the centre
        // row, while rows 15 and 60 below keep their red.
        stroke(60);
        Bitmap b = eraser.save();
        assertEquals(Color.TRANSPARENT, at(b, 0.3f, 0));
        assertEquals(Color.RED, at(b, 0.3f, 15));
        assertEquals(Color.RED, at(b, 0.3f, 60));
    }
}
