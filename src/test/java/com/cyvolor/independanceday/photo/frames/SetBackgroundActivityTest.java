/*
 * Tests the frame screen by opening it in a mode and at a frame index, then driving it through
 * clicks, built touch events and returned activity results. Each test checks pixels of the shown
 * bitmaps, layout params, and the static AppConstant fields that the screen fills: CropedBitmap,
 * BackSetBitmap and st_mode. Frame images arrive asynchronously, so every check on a frame first
 * waits for a drawable, and expected corner colours come from the constants below. Helpers build
 * multi-finger MotionEvents and answer a gallery pick through the shadow content resolver.
 */
package com.cyvolor.independanceday.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvolor.independanceday.photo.frames.Activity.EditActivity;
import com.cyvolor.independanceday.photo.frames.Activity.EraseActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MainActivity;
import com.cyvolor.independanceday.photo.frames.Activity.SetBackgroundActivity;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's runner gives real Android views, bitmaps and a main looper in the JVM;
 * AppConstant's fields are static and shared, so each test reads them right after the action that
 * sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class SetBackgroundActivityTest {

    // Corner colours of the server stand-in's frames.
    static final int LANDSCAPE_1 = 0xffff9933, LANDSCAPE_2 = 0xff138808, POTRAIT_1 = 0xffc81e3c, POTRAIT_3 = 0xff0096a0;

    /**
     * Reads one ARGB pixel of the shown bitmap; with no drawable yet the cast yields null and
     * getBitmap throws NullPointerException, which is why frame checks go through loaded first.
     */
    static int pixel(ImageView view, int x, int y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    // Waits for Glide to put a frame into the view.
    static ImageView loaded(ImageView view) throws InterruptedException {
        Screens.waitFor(() -> view.getDrawable() != null);
        // Returns the same view so a call can wrap findViewById inline, as in pixel(loaded(...),
        // 2, 2).
        return view;
    }

    static SetBackgroundActivity open(String mode, int position) throws Exception {
        // Tests that later pause or restart the screen call Screens.openFrame themselves to keep
        // the controller; here only the activity is returned.
        return Screens.openFrame(mode, position).get();
    }

    @Test
    public void chosenFrameAndPhotoShow() throws Exception {
        SetBackgroundActivity screen = open("landscape", 1);
        // Index 1 picks the second landscape frame, so its corner is LANDSCAPE_2 rather than
        // LANDSCAPE_1.
        assertEquals(LANDSCAPE_2, pixel(loaded(screen.findViewById(R.id.image_background)), 2, 2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_main_landscape).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lay_main_potrait).getVisibility());
        ImageView photo = screen.findViewById(R.id.image_main);
        // (50, 80) lies in the photo's red part; flipMirrorsThePhoto checks the same point turns
        // blue after a flip.
        assertEquals(Color.RED, pixel(photo, 50, 80));
        // getWidth is nonzero only after a layout pass, so this also shows the screen is laid out
        // by the time open returns.
        assertEquals(100, photo.getWidth());
    }

    @Test
    public void dragMovesThePhoto() throws Exception {
        ImageView photo = open("landscape", 0).findViewById(R.id.image_main);
        // The finger moves by (50, 30); the expected margins equal that offset, so the photo must
        // start at margin 0 and follow the finger one to one.
        Screens.drag(photo, 10, 10, 60, 40);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(30, params.topMargin);
        // getLeft shows the new margin reached layout, not just the params object.
        assertEquals(50, photo.getLeft());
    }

    @Test
    public void twoFingersScaleAndTurnThePhotoAsFarAsTheyMove() throws Exception {
        ImageView photo = open("landscape", 0).findViewById(R.id.image_main);
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 120, 20));
        // A second pointer lands at (20, 20), 100 px left of the first; its index 1 is packed into
        // the bits above ACTION_POINTER_INDEX_SHIFT.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 120, 20, 20, 20));
        // The second finger moves from 100 px to 150 px away, turned by 10 degrees, and holds there.
        double turn = Math.toRadians(10);
        // Each move puts the second finger at about (-27.7, -6.0), 150 px from the first at 10
        // degrees past its start; repeating the same move three times must not compound, so scale
        // stays 150 / 100 = 1.5 and rotation 10.
        for (int i = 0; i < 3; i++) {
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 120, 20,
                    120 - 150 * (float) Math.cos(turn), 20 - 150 * (float) Math.sin(turn)));
            // Advances the main looper 100 ms so any work posted between moves runs before the
            // next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1.5f, photo.getScaleX(), 0.01f);
        assertEquals(10f, photo.getRotation(), 0.1f);
    }

    /** A touch event with a finger at each (x, y) pair. */
    private static MotionEvent fingers(int action, float... xy) {
        // xy holds x0, y0, x1, y1 and so on; an odd trailing value is dropped by the integer
        // division.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals its index, so finger 1 keeps id 1 from POINTER_DOWN through
            // the moves and the gesture can track it.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both now; the trailing arguments are metaState,
        // buttonState, x and y precision 1, deviceId, edgeFlags, source and flags.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        SetBackgroundActivity screen = open("landscape", 0);
        // After a flip AppConstant.CropedBitmap is mirrored, so x = 50 turns blue and x = 150 red,
        // and the view shows the flipped bitmap too.
        screen.findViewById(R.id.linear_flip).performClick();
        assertEquals(Color.BLUE, AppConstant.CropedBitmap.getPixel(50, 80));
        assertEquals(Color.RED, AppConstant.CropedBitmap.getPixel(150, 80));
        assertEquals(Color.BLUE, pixel(screen.findViewById(R.id.image_main), 50, 80));
    }

    @Test
    public void backgroundStripChangesTheFrame() throws Exception {
        SetBackgroundActivity screen = open("potrait", 0);
        // Portrait mode draws into its own background view, whose frame 0 has POTRAIT_1 in its
        // corner.
        ImageView frame = loaded(screen.findViewById(R.id.image_background_potrait));
        assertEquals(POTRAIT_1, pixel(frame, 2, 2));
        screen.findViewById(R.id.linear_background).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_background_container).getVisibility());
        RecyclerView strip = screen.findViewById(R.id.recyler_background);
        assertEquals(3, strip.getAdapter().getItemCount());
        // The condition checks the pixel as well, since the old frame's drawable stays non-null
        // until the third frame, POTRAIT_3, replaces it.
        Screens.tapItem(strip, 2);
        Screens.waitFor(() -> frame.getDrawable() != null && pixel(frame, 2, 2) == POTRAIT_3);
    }

    @Test
    public void galleryPictureBecomesTheBackground() throws Exception {
        SetBackgroundActivity screen = open("landscape", 0);
        ImageView frame = loaded(screen.findViewById(R.id.image_background));
        screen.findViewById(R.id.linear_background).performClick();
        // The gallery button starts a pick for result with request code 100; that one Intent is
        // answered several times below.
        screen.findViewById(R.id.img_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);

        // A cancelled pick keeps the frame.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(LANDSCAPE_1, pixel(frame, 2, 2));

        // The gallery's provider: one row with the file path, and the picture's bytes.
        answer(screen, pick.intent, "7", Color.YELLOW, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return "/storage/emulated/0/DCIM/picture.png"; }
            @Override public void close() { }
        });
        // A provider with no cursor, or one without the file path, still gives its picture.
        answer(screen, pick.intent, "8", Color.GREEN, null);
        // getColumnIndex reports the column missing and getColumnIndexOrThrow throws, as Android
        // cursors do for an unknown column; the picture must still arrive.
        answer(screen, pick.intent, "9", Color.CYAN, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return -1; }
            @Override public int getColumnIndexOrThrow(String column) { throw new IllegalArgumentException(column); }
            @Override public void close() { }
        });
    }

    /**
     * Registers a 40x30 picture of one colour under a media-documents Uri, optionally with a query
     * cursor, returns RESULT_OK with that Uri, and checks both background views at (20, 15), the
     * picture's centre.
     */
    private static void answer(SetBackgroundActivity screen, Intent request, String id, int colour, BaseCursor cursor) {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + id);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG-encoding makes the screen decode real image bytes rather than receive a Bitmap.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier makes a fresh stream on every open, so the screen may open the Uri more
        // than once.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        if (cursor != null) {
            shadowOf(screen.getContentResolver()).setCursor(uri, cursor);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        // Nothing waits after receiveResult, so the screen must apply the picture before the
        // result delivery returns.
        assertEquals(colour, pixel(screen.findViewById(R.id.image_background), 20, 15));
        assertEquals(colour, pixel(screen.findViewById(R.id.image_background_potrait), 20, 15));
    }

    @Test
    public void erasedPhotoShowsOnReturn() throws Exception {
        // Keeps the controller so the frame screen can be paused, stopped and restarted around the
        // eraser, as on a device.
        ActivityController<SetBackgroundActivity> controller = Screens.openFrame("landscape", 0);
        SetBackgroundActivity screen = controller.get();
        screen.findViewById(R.id.linear_eraser).performClick();
        EraseActivity erase = Screens.next(screen, EraseActivity.class);
        RelativeLayout area = erase.findViewById(R.id.mainLayout);
        // The drag below uses fractions of the eraser view's size, so it must first exist and be
        // laid out with a width.
        Screens.waitFor(() -> area.getChildCount() > 0 && area.getChildAt(0).getWidth() > 0);
        View eraser = area.getChildAt(0);
        float y = eraser.getHeight() / 2f;
        // Drags across the middle 60% at half height, through the centre pixel checked below.
        Screens.drag(eraser, eraser.getWidth() * 0.2f, y, eraser.getWidth() * 0.8f, y);
        // Stopping the frame screen first means returning replays restart and resume, where it
        // must pick up the erased bitmap.
        controller.pause().stop();
        erase.findViewById(R.id.img_next).performClick();
        assertTrue(erase.isFinishing());
        controller.restart().resume();

        ImageView photo = screen.findViewById(R.id.image_main);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The view shows the same bitmap object as AppConstant.CropedBitmap, not a copy, and its
        // centre is now fully transparent.
        assertSame(AppConstant.CropedBitmap, shown);
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        // The photo view is sized to half the bitmap width: a 200 px wide bitmap gives a 100 px
        // view.
        assertEquals(shown.getWidth() / 2, photo.getLayoutParams().width);
    }

    @Test
    public void nextComposesFrameAndPhotoForEdit() throws Exception {
        for (String mode : new String[]{"landscape", "potrait"}) {
            SetBackgroundActivity screen = open(mode, 0);
            // Waiting for the frame matters, since composing before it arrives would miss the
            // frame's corner colour.
            loaded(screen.findViewById(mode.equals("landscape") ? R.id.image_background : R.id.image_background_potrait));
            screen.findViewById(R.id.img_next).performClick();

            // BackSetBitmap holds the frame with the photo drawn on it: photo pixels red and blue
            // on the left, and the mode's frame colour 10 px in from the top right corner.
            Bitmap picture = AppConstant.BackSetBitmap;
            assertEquals(Color.RED, picture.getPixel(20, 40));
            assertEquals(Color.BLUE, picture.getPixel(80, 40));
            assertEquals(mode.equals("landscape") ? LANDSCAPE_1 : POTRAIT_1, picture.getPixel(picture.getWidth() - 10, 10));
            // Next also records the mode, starts EditActivity and finishes this screen.
            assertEquals(mode, AppConstant.st_mode);
            assertEquals(EditActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backGoesToMain() throws Exception {
        SetBackgroundActivity screen = open("potrait", 0);
        screen.findViewById(R.id.img_back).performClick();
        // Back leads to MainActivity and finishes this screen.
        Screens.next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }
}
