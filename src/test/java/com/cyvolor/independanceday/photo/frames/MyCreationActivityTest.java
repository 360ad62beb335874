/*
 * Tests for the My creations screen, which lists pictures from a folder on external storage named
 * after the app. save writes solid-colour JPEGs there before open(), so the screen finds them when
 * it is created. The tests cover the empty state, the list with its rate prompt, the full-size
 * preview, sharing through the FileProvider, and the delete question, including a file removed
 * after listing. The row, answerDelete and toastText helpers wait for rows to bind and read the
 * latest dialog or toast.
 */
package com.cyvolor.independanceday.photo.frames;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolor.independanceday.photo.frames.Activity.MainActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * The tests fill this folder: the external storage root plus the app_name string. The screen
     * is expected to list this same folder.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.app_name));

    @Test
    public void noPicturesShowsTheTextAndBackFinishes() throws Exception {
        MyCreationActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_my_creation).getVisibility());
        // The rate prompt should only appear when there are pictures, so here the latest dialog
        // must lack the rate-now view.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_rate_now));
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedPicturesAreListedWithTheRatePromptAndOpenFullSize() throws Exception {
        save("IMG_1.jpg", Color.RED);
        save("IMG_2.jpg", Color.RED);
        MyCreationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_my_creation);
        assertEquals(View.GONE, screen.findViewById(R.id.txt_no_image).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // With pictures present, the latest dialog must be the rate prompt, which holds
        // txt_rate_now.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_rate_now));

        row(list, 1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView image = preview.findViewById(R.id.img_full_image);
        Screens.waitFor(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        // The image loader may show a cross-fade TransitionDrawable, whose layer 1 is the newly
        // loaded image.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // JPEG compression shifts the colours slightly, so the centre pixel is checked within a
        // tolerance (red above 240, blue below 15) instead of against Color.RED.
        assertTrue(Color.red(centre) > 240 && Color.blue(centre) < 15);
        // Tapping the preview's image area must dismiss the dialog.
        preview.findViewById(R.id.relative_select_image).performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        File picture = save("IMG_1.jpg", Color.BLUE);
        MyCreationActivity screen = open();
        row(screen.findViewById(R.id.recycler_my_creation), 0).findViewById(R.id.linear_share).performClick();

        // Share must wrap an ACTION_SEND intent in a chooser, with the picture as EXTRA_STREAM.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI must be a content URI under the package name plus ".fileprovider". Reading it
        // back through the content resolver must give the file's exact bytes.
        assertEquals(screen.getPackageName() + ".fileprovider", uri.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void deleteAsksAndYesRemovesTheFileAndItsRow() throws Exception {
        save("IMG_1.jpg", Color.RED);
        save("IMG_2.jpg", Color.BLUE);
        MyCreationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_my_creation);

        // Answering no must leave both the file and its row in place.
        answerDelete(list, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, folder.list().length);
        assertEquals(2, list.getAdapter().getItemCount());

        // Answering yes removes one file and one row and shows the success toast. One picture
        // remains, so the list stays visible.
        answerDelete(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, folder.list().length);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Image Deleted", toastText());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Deleting the last picture must switch to the same empty state a screen with no pictures
        // starts in.
        answerDelete(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, folder.list().length);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_image).getVisibility());
    }

    @Test
    public void deletingAVanishedFileShowsTheError() throws Exception {
        File picture = save("IMG_1.jpg", Color.RED);
        MyCreationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_my_creation);
        // The file is removed after the screen has listed it, so its row remains but deleting it
        // through the screen must fail.
        assertTrue(picture.delete());

        answerDelete(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Error in Deleting Image.", toastText());
        assertEquals(1, list.getAdapter().getItemCount());
        // After the failed delete the row is kept, so the no-image text stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_no_image).getVisibility());
    }

    private static MyCreationActivity open() throws Exception {
        MainActivity main = Screens.startApp();
        main.findViewById(R.id.txt_my_creation).performClick();
        return Screens.next(main, MyCreationActivity.class);
    }

    private File save(String name, int color) throws Exception {
        // mkdirs creates the folder on first use. When the folder already exists it returns false,
        // and that value is ignored.
        folder.mkdirs();
        // A solid 60 by 40 image, saved as a JPEG at quality 90, is enough to tell red and blue
        // pictures apart after compression.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Rows bind only after layout has run on the looper, and findViewHolderForAdapterPosition
        // returns null for unbound positions, so it is polled.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Taps delete on the first row and answers the question with the given button.
    private static void answerDelete(RecyclerView list, int button) throws Exception {
        // Row 0 is always used: after a delete, the remaining picture moves up to position 0.
        row(list, 0).findViewById(R.id.linear_delete).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?",
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(button).performClick();
        // The test waits until the question is dismissed, so the delete and its list update have
        // run before the caller asserts.
        Screens.waitFor(() -> !question.isShowing());
    }

    private static String toastText() {
        // The toast uses a custom layout, so its text is read from the toast_text view inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
