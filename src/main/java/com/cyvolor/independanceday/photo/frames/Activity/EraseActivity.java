/*
 * Lets the user erase parts of an image and hands the result back through a shared static. Once
 * mainLayout has been measured, the image is read from a profile.png file, scaled to the screen
 * width and capped at the layout height, then wrapped in an EraserView that is added to that
 * layout. Two seek bars and the undo, redo, reset and eraser buttons drive that view. The next
 * button stores the view's saved image in AppConstant.CropedBitmap. Next and back both log an
 * analytics event when online, then either show a loaded interstitial, whose close listener
 * finishes the activity, or finish at once. mEraserView stays null until the posted layout step
 * runs, so every listener that touches it depends on that step having run first.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;
import com.cyvolor.independanceday.photo.frames.Utills.EraserView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout mainLayout;
    Bitmap bitmap;
    Context context;
    SeekBar seek_offset, seek_size;
    ImageView img_back, img_next;

    Animation topToBottomSwipe, bottomToTopSwipe;
    /**
     * Pixel heights for 110 dp and 60 dp, computed from the display density in
     * setBitmapHeightAndWidth.
     */
    int actionBarHeight, bottombarHeight;
    EraserView mEraserView;
    int viewWidth, viewHeight;
    double mDensity;
    LinearLayout linear_offset, linear_undo, linear_reset, linear_redo, linear_eraser ;
    /**
     * image_height is mainLayout's measured height and caps the scaled image height; final_width
     * is the width that keeps the bitmap's aspect ratio at that height.
     */
    int final_width = 0, image_height = 0;

    AdView adView;
    AdRequest adRequest;

    FirebaseAnalytics mFirebaseAnalytics;

    InterstitialAd interstitialAd;
    /**
     * Starts at 0 and is only ever set to 1, by next and by back, which lets the interstitial's
     * close listener finish the activity; it is never reset.
     */
    int int_click_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        context = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initial image. initImage overwrites it with the decoded profile.png, and keeps this
        // value only if opening the file throws.
        bitmap = AppConstant.CropedBitmap ;

        bottomToTopSwipe = AnimationUtils.loadAnimation(this,
                R.anim.down_to_top_swipe);
        topToBottomSwipe = AnimationUtils.loadAnimation(this,
                R.anim.top_to_down_swipe);

        onBind();
        // onBind has to run first because initImage reads mainLayout, which onBind looks up.
        initImage();
    }

    @Override
    protected void onResume() {

        // This runs on every resume, so the banner and a new interstitial are requested each time
        // the activity returns; the interstitial built here replaces any earlier one.
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_save_unit_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Only closes that follow next or back end the activity.
                if(int_click_from == 1){
                    finish();
                }
            }
        });


        super.onResume();
    }

    private void onBind() {

        mainLayout = findViewById(R.id.mainLayout);
        seek_offset = findViewById(R.id.seek_offset);
        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Circle space changes only while the view is in mode 0, the mode the view starts
                // in. Progress p becomes 2p, so 15 gives 30, and 0 gives 0.
                if (mEraserView.getMode() == 0) {
                    if (progress == 0) {
                        mEraserView.setCircleSpace(0);
                    } else {
                        mEraserView.setCircleSpace(progress * 2);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_size = findViewById(R.id.seek_size);
        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes unchanged to setEraseOffset; the view itself starts with an offset
                // of 50.
                mEraserView.setEraseOffset(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        linear_offset = findViewById(R.id.linear_offset);

        linear_undo = findViewById(R.id.linear_undo);
        linear_undo.setOnClickListener(this);

        linear_redo = findViewById(R.id.linear_redo);
        linear_redo.setOnClickListener(this);

        linear_reset = findViewById(R.id.linear_reset);
        linear_reset.setOnClickListener(this);

        linear_eraser = findViewById(R.id.linear_eraser);
        linear_eraser.setOnClickListener(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        img_next = findViewById(R.id.img_next);
        img_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img_back :

                onBackPressed();
                break;

            case R.id.img_next :

                // Collapses the open eraser panel before saving.
                if (linear_offset.getVisibility() == View.VISIBLE) {
                    hideViewLayout(linear_offset);
                }

                // Replaces the image this activity started from with the edited result.
                AppConstant.CropedBitmap = mEraserView.save();

                // Analytics events are logged only when a connection is available; the action
                // itself runs either way.
                if (AppConstant.isInternetAvailable(EraseActivity.this)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("DONE_CLICK", "Erase Image Done");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }

                int_click_from = 1;

                // When an ad is ready, finishing waits for its close listener; otherwise the
                // activity finishes now.
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    finish();
                }

                break;

            case R.id.linear_eraser :

                if (AppConstant.isInternetAvailable(EraseActivity.this)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("ERASER_CLICK", "Brush Size Layout");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }

                // The eraser button toggles the panel that holds the seek bars.
                if (linear_offset.getVisibility() == View.VISIBLE) {

                    hideViewLayout(linear_offset);

                } else {
                    showViewlayout(linear_offset);

                }

                break;

            case R.id.linear_redo :

                if (AppConstant.isInternetAvailable(EraseActivity.this)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("REDO_CLICK", "Redo button Click");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }

                if (linear_offset.getVisibility() == View.VISIBLE) {
                    hideViewLayout(linear_offset);
                }
                // Redo runs only when the view reports something to redo; undo below follows the
                // same rule.
                if (mEraserView.checkRedoEnable()) {
                    mEraserView.redo();
                }
                break;

            case R.id.linear_reset :

                if (AppConstant.isInternetAvailable(EraseActivity.this)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("RESET_CLICK", "Reset button Click");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }

                if (linear_offset.getVisibility() == View.VISIBLE) {
                    hideViewLayout(linear_offset);
                }
                mEraserView.reset();

                break;

            case R.id.linear_undo :

                if (AppConstant.isInternetAvailable(EraseActivity.this)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("UNDO_CLICK", "Undo button Click");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }

                if (linear_offset.getVisibility() == View.VISIBLE) {
                    hideViewLayout(linear_offset);
                }

                if (mEraserView.checkUndoEnable()) {
                    mEraserView.undo();
                }
                break;
        }
    }

    /**
     * Waits for the first global layout of mainLayout, when its measured height is known, and then
     * removes the listener so the image is loaded only once.
     */
    private void initImage() {
        final ViewTreeObserver observer = mainLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Below Jelly Bean the listener does nothing and stays registered, so no image
                    // is loaded on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        image_height = mainLayout.getMeasuredHeight();

                        Log.e("TAG", "relative height view tree:==>" + image_height);


                        Log.e("TAG", "isAlive baaar");
                        // With a cropfile extra, that extra names the directory holding
                        // profile.png. Otherwise the file is read from the app's private imageDir
                        // directory.
                        if (getIntent().hasExtra("cropfile")) {

                            try {
                                FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"));
                                bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                            Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());

                            setBitmapHeightAndWidth();
                        } else {
                            try {
                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                                FileInputStream in = new FileInputStream(new File(directory, "profile.png"));
                                bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            setBitmapHeightAndWidth();
                        }
                    }
                }
            });
        }
    }

    /**
     * Computes the display size and builds the EraserView. The work is posted to mainLayout, so it
     * runs later on the UI thread.
     */
    private void setBitmapHeightAndWidth() {
        mDensity = getResources().getDisplayMetrics().density;
        actionBarHeight = (int) (110 * mDensity);
        bottombarHeight = (int) (60 * mDensity);

        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = image_height;

                // This width comes from the system display metrics, not the activity's, and is
                // used as the target image width.
                int imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                // Height at full width with the aspect ratio kept. For a 1080-pixel screen and a
                // 600x800 bitmap this is 1080*800/600 = 1440.
                int scaled_height = (imageWidth * bitmap.getHeight())/bitmap.getWidth();


                // The smaller of the scaled height and the layout height is used, so with a
                // 1200-pixel layout 1440 is capped to 1200.
                if (scaled_height <= image_height) {
                    AppConstant.HEIGHT = scaled_height;
                } else {
                    AppConstant.HEIGHT = image_height;
                }
                // Width matching the chosen height, rounded up: 1200*600/800 = 900, so the image
                // becomes 900x1200.
                final_width = (int) Math.ceil((float) AppConstant.HEIGHT * bitmap.getWidth() / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, final_width, AppConstant.HEIGHT, false);

                // The view gets both the scaled image size and the full viewWidth by viewHeight
                // area, which it fills through the layout params.
                mEraserView = new EraserView(EraseActivity.this, bitmap,
                        final_width, AppConstant.HEIGHT, viewWidth, viewHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        viewWidth, viewHeight);
                mEraserView.setLayoutParams(params);
                mainLayout.addView(mEraserView);
                // Starting state is mode 0, so the offset bar applies, with an erase offset of 50
                // and a circle space of 0.
                mEraserView.switchMode(0);
                mEraserView.setEraseOffset(50);
                mEraserView.setCircleSpace(0);
            }
        });
    }

    /**
     * Replaces the default back handling with the same log, flag and interstitial path that the
     * next button uses.
     */
    @Override
    public void onBackPressed() {

        if (AppConstant.isInternetAvailable(EraseActivity.this)) {

            Bundle bundle = new Bundle();
            bundle.putString("BACK_CLICK", "Back From EraseActivity");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        }

        int_click_from = 1;

        if (interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            finish();
        }
    }

    /**
     * The listener goes on the shared Animation object, so each call retargets it; GONE is set
     * only when the animation ends, so the panel stays drawn while it slides.
     */
    private void hideViewLayout(final View view) {

        view.startAnimation(bottomToTopSwipe);

        bottomToTopSwipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The view is made visible before the animation starts so the slide can be drawn; this
     * listener does nothing.
     */
    private void showViewlayout(final View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(topToBottomSwipe);

        topToBottomSwipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
