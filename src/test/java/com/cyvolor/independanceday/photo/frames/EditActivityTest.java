/*
 * Tests EditActivity reached as a user reaches it: a landscape frame is opened through Screens,
 * its background is awaited, and next is pressed. The tests check visible output (the shown
 * bitmap, a view's own drawing, the saved file) through the tolerant near comparison.
 * AppConstant.BackSetBitmap is read only as the reference background.
 */
package com.cyvolor.independanceday.photo.frames;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolor.independanceday.photo.frames.Activity.EditActivity;
import com.cyvolor.independanceday.photo.frames.Activity.FrameSelectionActivity;
import com.cyvolor.independanceday.photo.frames.Activity.SaveActivity;
import com.cyvolor.independanceday.photo.frames.Activity.SetBackgroundActivity;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;
import com.cyvolor.independanceday.photo.frames.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    // The sticker in asset folder "3" is a disc of this colour.
    private static final int FOLDER_3_STICKER = 0xffd4e622;

    private EditActivity open() throws Exception {
        // The frame used is the first landscape one. Next is pressed only after image_background
        // has a drawable.
        SetBackgroundActivity set = Screens.openFrame("landscape", 0).get();
        Screens.waitFor(() -> ((ImageView) set.findViewById(R.id.image_background)).getDrawable() != null);
        set.findViewById(R.id.img_next).performClick();
        return Screens.next(set, EditActivity.class);
    }

    /** Emoji strip, its third entry (folder "3"), the grid's first sticker. */
    private StickerView addSticker(EditActivity edit) throws Exception {
        edit.findViewById(R.id.linear_sticker).performClick();
        Screens.tapItem(edit.findViewById(R.id.recyler_sticker), 2);
        Screens.tapItem(edit.findViewById(R.id.recyler_ALL_sticker), 0);
        return (StickerView) lastChild(edit);
    }

    private static View lastChild(EditActivity edit) {
        // Stickers are appended to relative_main, so its last child is the one added most
        // recently.
        ViewGroup main = edit.findViewById(R.id.relative_main);
        return main.getChildAt(main.getChildCount() - 1);
    }

    private static Bitmap shot(View view) {
        // view.draw renders the view as shown, handles and frame included, into a bitmap of the
        // view's size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap shown(EditActivity edit) {
        // This reads the picture currently shown in image_main, which must be a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.image_main)).getDrawable()).getBitmap();
    }

    // Blending, filtering and JPEG may shift colours a little.
    private static boolean near(int a, int b) {
        // Alpha is ignored and the three channel differences are summed. Example: (200,100,50)
        // against (210,95,60) gives 10+5+10 = 25, so the two are near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    private static void assertNear(int expected, int actual) {
        // On failure the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    @Test
    public void overlayAndBlendModeChangeThePictureAndBackClosesThePanelFirst() throws Exception {
        EditActivity edit = open();
        // The reference colour is read from the overlay resource itself, at the same point that is
        // checked in the result.
        int ol1 = BitmapFactory.decodeResource(edit.getResources(), R.drawable.ol1).getPixel(10, 250);
        edit.findViewById(R.id.linear_overlay).performClick();
        // Multiply (third mode), then the first overlay: over white the picture shows the overlay's colour.
        Screens.tapItem(edit.findViewById(R.id.recyler_overlay_type), 2);
        Screens.tapItem(edit.findViewById(R.id.recyler_overlay), 1);
        Bitmap multiplied = shown(edit);
        assertNear(ol1, multiplied.getPixel(10, 250));
        // The 300 px overlay is stretched to the picture's 358 px height.
        assertNear(ol1, multiplied.getPixel(10, multiplied.getHeight() - 1));

        // Darken keeps that overlay but blends the frame's orange otherwise.
        Screens.tapItem(edit.findViewById(R.id.recyler_overlay_type), 3);
        assertNear(ol1, shown(edit).getPixel(10, 250));
        // At (10, 140) the two blend modes give different pixels, so switching the mode re-renders
        // the picture.
        assertNotEquals(multiplied.getPixel(10, 140), shown(edit).getPixel(10, 140));

        View panel = edit.findViewById(R.id.relative_overlay_container);
        // The first back only hides the overlay panel. The second back opens
        // FrameSelectionActivity and finishes the editor.
        edit.onBackPressed();
        Screens.waitFor(() -> panel.getVisibility() == View.GONE);
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        Screens.next(edit, FrameSelectionActivity.class);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void stickerFromTheChosenFolderMovesAndDeletes() throws Exception {
        EditActivity edit = open();
        StickerView sticker = addSticker(edit);
        // The new sticker is centred in its view, so the view's centre shows the sticker's colour.
        int x = sticker.getWidth() / 2, y = sticker.getHeight() / 2;
        assertNear(FOLDER_3_STICKER, shot(sticker).getPixel(x, y));

        Screens.drag(sticker, x, y, x + 60, y + 60);
        Bitmap moved = shot(sticker);
        assertNear(FOLDER_3_STICKER, moved.getPixel(x + 60, y + 60));
        // With a 96 px sticker moved 60 px right, its left edge is at x - 48 + 60 = x + 12, so x -
        // 30 now lies outside it.
        assertEquals(Color.TRANSPARENT, moved.getPixel(x - 30, y));

        // The delete handle sits on the top-left corner of the 96 px sticker.
        Screens.drag(sticker, x + 12, y + 12, x + 12, y + 12);
        // An index of -1 shows that the sticker was removed from relative_main.
        assertEquals(-1, ((ViewGroup) edit.findViewById(R.id.relative_main)).indexOfChild(sticker));
    }

    @Test
    public void textStickerTakesTheFontAndPickedColour() throws Exception {
        EditActivity edit = open();
        edit.findViewById(R.id.linear_text).performClick();
        // Done with empty text gives the "Enter Text" toast and adds no sticker.
        edit.findViewById(R.id.textView_done).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Enter Text", toast.getText().toString());

        EditText text = edit.findViewById(R.id.edit_add_text);
        Screens.tapItem(edit.findViewById(R.id.recycler_font_list), 1);
        Paint paint = new Paint(text.getPaint());
        paint.setTypeface(Typeface.createFromAsset(edit.getAssets(), "fonts/" + edit.getAssets().list("fonts")[1]));
        // The width of the same text is measured with the second file listed under assets/fonts,
        // which ties list position 1 to that file.
        assertEquals(paint.measureText("Wide Words"), text.getPaint().measureText("Wide Words"), 0.01);

        edit.findViewById(R.id.img_select_color).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View picker = shadowOf(dialog).getView();
        // The test waits until the picker is laid out, so that the fractions of its size give a
        // real touch point.
        Screens.waitFor(() -> picker.getWidth() > 0);
        // A touch at 4 o'clock picks a green dot of the ring.
        float x = picker.getWidth() * 0.8f, y = picker.getHeight() * 0.65f;
        Screens.drag(picker, x, y, x, y);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !dialog.isShowing());
        int green = text.getCurrentTextColor();
        // The picked colour must be full green with no red.
        assertTrue(Color.green(green) == 255 && Color.red(green) == 0);

        text.setText("HELLO");
        edit.findViewById(R.id.textView_done).performClick();
        Screens.waitFor(() -> lastChild(edit) instanceof StickerView);
        Bitmap drawn = shot(lastChild(edit));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // More than 10 pixels near the picked colour show the text was drawn in that colour.
        assertTrue(Arrays.stream(pixels).filter(p -> near(p, green)).count() > 10);
    }

    @Test
    public void saveWritesThePictureWithStickersAndNoHandles() throws Exception {
        EditActivity edit = open();
        StickerView sticker = addSticker(edit);
        int x = sticker.getWidth() / 2, y = sticker.getHeight() / 2;
        edit.findViewById(R.id.linear_save).performClick();
        // Saving starts the next activity, and its "path" extra names the written file.
        Screens.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);

        File file = new File(shadowOf(edit).peekNextStartedActivity().getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name)),
                file.getParentFile());
        // The file lives in a folder named after the app on external storage and is called IMG_
        // followed by digits and .jpg.
        assertTrue(file.getName().matches("IMG_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The test takes a point in the sticker view to be the same point in the saved picture.
        assertNear(FOLDER_3_STICKER, saved.getPixel(x, y));
        // Where the delete (top-left) and resize (bottom-right) handles were, the picture shows through.
        Bitmap back = AppConstant.BackSetBitmap;
        // These points lie just outside the sticker's top-left corner (x - 48, y - 48) and
        // bottom-right corner (x + 48, y + 48), where a handle would be drawn. They must match the
        // background.
        assertNear(back.getPixel(x - 58, y - 48), saved.getPixel(x - 58, y - 48));
        assertNear(back.getPixel(x + 58, y + 48), saved.getPixel(x + 58, y + 48));

        ImageView image = Screens.next(edit, SaveActivity.class).findViewById(R.id.img_saved);
        Screens.waitFor(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // SaveActivity loads the file from the path extra, and the picture's centre shows the
        // sticker placed there.
        assertNear(FOLDER_3_STICKER, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
