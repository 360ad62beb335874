/*
 * Runs the start screen. onCreate wires the two buttons and starts LoadLists, which downloads
 * AppConstant.IMAGE_API off the main thread and then, in onPostExecute, refills the shared frame
 * and app lists held in AppConstant. A picked gallery image goes through onActivityResult: it is
 * decoded into AppConstant.CropedBitmap, written to imageDir/profile.png, and
 * FrameSelectionActivity is opened. onResume requests a banner ad each time the screen comes back
 * and shows the banner only once an ad has loaded.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cyvolor.independanceday.photo.frames.Model.BackgroundModel;
import com.cyvolor.independanceday.photo.frames.Model.C_Image_Model;
import com.cyvolor.independanceday.photo.frames.Model.MoreApplications;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Start screen. Loads the frame lists and the other apps from the app's server, lets the user
 * pick a photo from the gallery for frame selection, and opens the saved creations.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    TextView txt_start, txt_my_creation;
    /**
     * Both are assigned in onResume, so they are null until the first resume.
     */
    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        txt_start = findViewById(R.id.txt_start);
        txt_start.setOnClickListener(this);

        txt_my_creation = findViewById(R.id.txt_my_creation);
        txt_my_creation.setOnClickListener(this);

        // Each new MainActivity runs LoadLists again. SaveActivity's back button starts a new
        // MainActivity, so returning from a save reloads the lists.
        new LoadLists().execute();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, before loadAd, so the ads SDK is initialised with the app id
        // from resources before the banner is requested.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // On failure the banner is set to GONE so it takes no space; it becomes visible again only
        // after a later request loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_start:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
                break;

            case R.id.txt_my_creation:
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 101 that carries a content Uri is handled. Any
        // other result leaves this screen open as it is.
        if (resultCode == RESULT_OK && requestCode == 101 && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The decoded bitmap is kept in the shared AppConstant field so the following
                // screens can use it without decoding again.
                AppConstant.CropedBitmap = BitmapFactory.decodeStream(in);
                in.close();

                // EraseActivity reads the photo back from imageDir/profile.png.
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // getDir returns the app-private directory for this name and creates it if needed.
                // profile.png is overwritten on every pick.
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                FileOutputStream out = new FileOutputStream(new File(directory, "profile.png"));
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                AppConstant.CropedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                // Frame selection's back starts a new MainActivity, so this one finishes.
                startActivity(new Intent(MainActivity.this, FrameSelectionActivity.class));
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the app directly: it opens ExitActivity and finishes this screen.
        startActivity(new Intent(MainActivity.this, ExitActivity.class));
        finish();
    }

    /**
     * Reads AppConstant.IMAGE_API on a background thread, then fills the shared lists on the main
     * thread. The lists are cleared first, so opening this screen again does not double them.
     */
    private class LoadLists extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader dialog covers the download and is dismissed at the start of
            // onPostExecute, whether the download succeeded or not.
            AppConstant.OpenLoaderDialog(MainActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // openConnection on an http or https URL performs a GET. The whole body is read
                // into memory before any parsing.
                InputStream in = new URL(AppConstant.IMAGE_API).openConnection().getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read fills at most 4096 bytes per call and returns -1 at end of stream, which
                // ends the loop.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // The bytes are decoded as UTF-8 only after the whole body is in. A multi-byte
                // character split across two reads therefore still decodes correctly.
                return out.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                // null tells onPostExecute that the download failed.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (AppConstant.loader_popup != null && AppConstant.loader_popup.isShowing()) {
                AppConstant.loader_popup.dismiss();
            }
            // When the download fails, the lists are left exactly as the previous load left them,
            // because nothing has been cleared yet.
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);

                // Clearing happens only after the text parses as JSON. If "images" is then
                // missing, the JSONException leaves both frame lists empty while allAppsModels
                // keeps its old entries.
                AppConstant.backgroundList_landscape.clear();
                AppConstant.backgroundList_potrait.clear();
                // Each item must carry all five string keys. A missing key throws, which stops the
                // loop, keeps the items already added and skips the apps section.
                JSONArray images = json.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    JSONObject item = images.getJSONObject(i);
                    C_Image_Model image = new C_Image_Model();
                    image.setI_id(item.getString("I_id"));
                    image.setI_URL(item.getString("I_URL"));
                    image.setI_IMAGE(item.getString("I_IMAGE"));
                    image.setI_TYPE(item.getString("I_TYPE"));
                    image.setI_FLAG(item.getString("I_FLAG"));

                    BackgroundModel background = new BackgroundModel();
                    background.setImg_path(image.getI_URL());
                    // Only the exact strings "landscape" and "potrait" are matched; items of any
                    // other type are dropped. Only I_URL is kept from each item.
                    if (image.getI_TYPE().equals("landscape")) {
                        AppConstant.backgroundList_landscape.add(background);
                    } else if (image.getI_TYPE().equals("potrait")) {
                        AppConstant.backgroundList_potrait.add(background);
                    }
                }

                // The apps list is cleared separately, so a parse error in the images section
                // leaves the apps from the previous load in place.
                AppConstant.allAppsModels.clear();
                JSONArray apps = json.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // Arguments go in this order: id, name, package_name, link, image, live.
                    AppConstant.allAppsModels.add(new MoreApplications(app.getString("id"),
                            app.getString("name"), app.getString("package_name"),
                            app.getString("link"), app.getString("image"), app.getString("live")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
