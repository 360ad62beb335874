/*
 * Starts a local image server, points AppConstant.IMAGE_API at it, and launches whatever activity
 * the manifest names as launcher, the same way the system would. Once the loader popup closes, it
 * prints the visible texts and the list sizes the app loaded from the server. It then renders the
 * decor view into target/start-screen.png.
 */
package com.cyvolor.independanceday.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

/**
 * The start (README): launches the manifest's launcher screen as Android does, with the server
 * stand-in behind AppConstant.IMAGE_API, prints what the screen shows and writes
 * target/start-screen.png. Not part of `mvn test`: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The folder path is relative to the working directory, so the run must start at the
        // project root.
        AppServer server = new AppServer(new File("stubs/appserver/files"));
        // Set before the launcher screen is built, so its requests go to the local server.
        AppConstant.IMAGE_API = server.start();
        // Taking the launcher Intent from the package manager means the test follows whichever
        // activity the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible, as a real launch would.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The popup closing is taken as the sign that the lists below are filled.
        Screens.waitFor(() -> !AppConstant.loader_popup.isShowing());

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        System.out.println("Frames from " + AppConstant.IMAGE_API + ": "
                + AppConstant.backgroundList_landscape.size() + " landscape, "
                + AppConstant.backgroundList_potrait.size() + " portrait; other apps: "
                + AppConstant.allAppsModels.size());

        // The decor view's laid-out size sets the screenshot size, and drawing onto a Canvas
        // renders the view tree in the JVM.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
        server.stop();
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped with all its children, so
     * only text on screen prints.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
