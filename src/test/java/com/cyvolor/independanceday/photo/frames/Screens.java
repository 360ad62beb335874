package com.cyvolor.independanceday.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cyvolor.independanceday.photo.frames.Activity.FrameSelectionActivity;
import com.cyvolor.independanceday.photo.frames.Activity.MainActivity;
import com.cyvolor.independanceday.photo.frames.Activity.SetBackgroundActivity;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait for background work, and touch views as a finger does. */
public class Screens {

    static AppServer server;

    /**
     * Starts the launcher screen as the app starts, with the server stand-in behind IMAGE_API, and
     * waits until its lists are loaded.
     */
    public static MainActivity startApp() throws Exception {
        // Glide keeps one instance for the process; each test has a new application.
        Glide.tearDown();
        if (server == null) {
            server = new AppServer(new File("stubs/appserver/files"));
            AppConstant.IMAGE_API = server.start();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !AppConstant.loader_popup.isShowing());
        return main;
    }

    /** The next screen an activity started, brought up as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The start screen's Start, answered with the photo of answerGallery: the frame selection. */
    public static FrameSelectionActivity openFrames() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.txt_start).performClick();
        answerGallery(main);
        return next(main, FrameSelectionActivity.class);
    }

    /**
     * Picks the photo of answerGallery and taps the frame at position in the mode's strip
     * ("landscape" or "potrait"): the set-background screen, with its controller for later steps.
     */
    public static ActivityController<SetBackgroundActivity> openFrame(String mode, int position) throws Exception {
        FrameSelectionActivity frames = openFrames();
        tapItem(frames.findViewById(mode.equals("landscape")
                ? R.id.recyler_landscape_background : R.id.recyler_potrait_background), position);
        return nextController(frames, SetBackgroundActivity.class);
    }

    /** Answers the request that an activity sent with a picture (left half red, right half blue). */
    public static Bitmap answerGallery(Activity from) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 160; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return photo;
    }

    /** Runs the main looper, 10 ms a step, until the condition holds; Glide and AsyncTask use real threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** A finger going down at (x1, y1), moving to (x2, y2) and lifting, in the view's coordinates. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the list item at position, as RecyclerItemClickListener sees it. */
    public static void tapItem(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
