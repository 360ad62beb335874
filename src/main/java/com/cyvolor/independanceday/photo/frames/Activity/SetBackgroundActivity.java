/*
 * Lets the user place a cut-out image (AppConstant.CropedBitmap) over a background and then
 * snapshot the result for the next screen. The "mode" intent extra chooses the landscape or
 * "potrait" layout and background list, and "position" picks the first background; later
 * backgrounds come from the horizontal list or from the gallery. Each cut-out ImageView is
 * dragged, pinch-scaled and rotated by its own MultiTouchListener_BG, but the gesture mode,
 * spacing and angle live in activity fields that both listeners share. Next renders the visible
 * container into AppConstant.BackSetBitmap and opens EditActivity, and Back opens MainActivity.
 * Both go through an interstitial when one is loaded, and int_click_from tells the ad's close
 * handler which of the two moves to finish.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolor.independanceday.photo.frames.Adapter.BackgroundAdapter;
import com.cyvolor.independanceday.photo.frames.Model.BackgroundModel;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;
import com.cyvolor.independanceday.photo.frames.Utills.RecyclerItemClickListener;
import com.cyvolor.independanceday.photo.frames.view.StickerView_bike;

import java.util.ArrayList;
import java.util.List;

public class SetBackgroundActivity extends AppCompatActivity implements View.OnClickListener
{
    String TAG = "SetBackgroundActivity";
    /**
     * Loaded once in onCreate and reused by hideViewLayout and showViewlayout, which each set a
     * fresh listener on the shared Animation every time they run.
     */
    Animation bottomToTopSwipe;
    Animation topToBottomSwipe;

    RelativeLayout relative_main;
    RelativeLayout relative_main_potrait;
    RelativeLayout relative_background_container;

    ImageView image_main;
    ImageView image_main_potrait;

    ImageView image_background;
    ImageView image_background_potrait;

    TextView img_back;
    ImageView img_next;

    LinearLayout linear_eraser;
    LinearLayout linear_flip;
    LinearLayout linear_background;
    ImageView img_gallery;

    AssetManager assetManager;
    List<String> img_list;

    RecyclerView recyler_background;
    BackgroundAdapter backgroundAdapter;
    ArrayList<BackgroundModel> backgroundModels;
    /**
     * Index into the chosen background list, kept as the intent's string and parsed with
     * Integer.parseInt in onCreate.
     */
    String st_position;
    RelativeLayout lay_img_main;

    /**
     * Navigation target that the interstitial's onAdClosed reads: 1 is set by Next (EditActivity),
     * 2 by Back (MainActivity). It must be set before show() is called.
     */
    int int_click_from;

    /**
     * Gesture state (NONE, DRAG or ZOOM), shared by both MultiTouchListener_BG instances because
     * it is an activity field, not a listener field.
     */
    private int mode = NONE;

    /**
     * Finger spacing at the last scale that was applied, so each zoom step is measured against it.
     */
    private float oldDist = 1f;
    /**
     * Angle in degrees of the line between the two pointers at the previous event. Each ZOOM move
     * rotates the view by the difference from this value.
     */
    private float oldRotation = 0;
    private float newRot = 0;

    /**
     * Last accepted scale factor, added to the margins while zooming.
     */
    float scalediff;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    RelativeLayout lay_main_potrait;
    RelativeLayout lay_main_landscape;

    Context context;
    /**
     * Static reference that remove_Sticker_focus takes out of edit, and that Next and Back clear
     * before leaving this screen.
     */
    public static StickerView_bike mCurrentView_bike;
    String st_mode = null;

    InterstitialAd interstitialAd;

    AdView adView;
    AdRequest adRequest;

    FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background);
        context = SetBackgroundActivity.this;

        // Only "landscape" and "potrait" select a list and a visible layout below.
        st_mode = getIntent().getStringExtra("mode");

        st_position = getIntent().getStringExtra("position");

        assetManager = SetBackgroundActivity.this.getAssets();

        img_list = new ArrayList<>();
        bottomToTopSwipe = AnimationUtils.loadAnimation(SetBackgroundActivity.this, R.anim.down_to_top_swipe);
        topToBottomSwipe = AnimationUtils.loadAnimation(SetBackgroundActivity.this, R.anim.top_to_down_swipe);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        onBind();

        if (st_mode != null && st_mode.equals("landscape"))
        {
            backgroundModels = AppConstant.backgroundList_landscape;

            lay_main_landscape.setVisibility(View.VISIBLE);
            lay_main_potrait.setVisibility(View.GONE);

            if (backgroundModels != null && backgroundModels.size() != 0) {
                // For example, position "3" loads the fourth entry's image path with Glide into
                // the landscape background view.
                Glide.with(this).load(backgroundModels.get(Integer.parseInt(st_position))
                        .getImg_path()).into(image_background);
            }
        }
        else if (st_mode != null && st_mode.equals("potrait")) {
            backgroundModels = AppConstant.backgroundList_potrait;

            lay_main_landscape.setVisibility(View.GONE);
            lay_main_potrait.setVisibility(View.VISIBLE);

            if (backgroundModels != null && backgroundModels.size() != 0)
            {
                Glide.with(this).load(backgroundModels.get(Integer.parseInt(st_position))
                        .getImg_path()).into(image_background_potrait);
            }
        }


            // The background is sized to a third of the display height, e.g. 1920 gives 640. The
            // value is also stored in AppConstant.background_image_height. The same three steps
            // are repeated after a list pick and after a gallery pick.
            int intScreenHeight = getWindowManager().getDefaultDisplay().getHeight();


            // The new height is written into the view's existing params object, and only the
            // landscape background view's params are changed.
            ViewGroup.LayoutParams layoutParams = image_background.getLayoutParams();

            int int_height = intScreenHeight / 3;

            layoutParams.height = int_height;

            lay_img_main.setMinimumHeight(int_height);

            AppConstant.background_image_height = int_height;


        // The adapter gets the same list object that the click handler indexes, so a clicked
        // position maps straight to an entry in backgroundModels.
        backgroundAdapter = new BackgroundAdapter(SetBackgroundActivity.this, backgroundModels);

        recyler_background.setAdapter(backgroundAdapter);

        recyler_background.addOnItemTouchListener(new RecyclerItemClickListener(SetBackgroundActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // A picked background is loaded into both background views, whichever layout is
                // visible, so the two layouts stay in step.
                Glide.with(SetBackgroundActivity.this).load(backgroundModels.get(position)
                        .getImg_path()).into(image_background);

                Glide.with(SetBackgroundActivity.this).load(backgroundModels.get(position)
                        .getImg_path()).into(image_background_potrait);


                int intScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

                ViewGroup.LayoutParams layoutParams = image_background.getLayoutParams();

                int int_height = intScreenHeight / 3;

                layoutParams.height = int_height;

                lay_img_main.setMinimumHeight(int_height);

                AppConstant.background_image_height = int_height;
            }
        }));
    }


    /**
     * Called on every onClick and on every touch of either container, so the sticker is never left
     * in edit mode while the user works elsewhere.
     */
    public void remove_Sticker_focus()
    {
        if ((mCurrentView_bike != null)) {
            mCurrentView_bike.setInEdit(false);
            }
        }


    @Override
    protected void onResume()
    {

        // Ads are set up again on every resume, so each return to this screen builds and loads a
        // new interstitial, replacing the previous one.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        adView = (AdView) findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();

        // The banner stays hidden unless an ad actually loads.
        adView.setAdListener(new AdListener()
        {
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


        interstitialAd = new InterstitialAd(SetBackgroundActivity.this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_background_unit_id));

        interstitialAd.loadAd(adRequest);

        // After the user closes the ad, navigation happens here instead of in onClick or
        // onBackPressed. If int_click_from is still 0, closing the ad does nothing.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();

                if (int_click_from == 1)
                {
                    startActivity(new Intent(SetBackgroundActivity.this, EditActivity.class));
                    finish();
                }
                else if (int_click_from == 2)
                {
                    startActivity(new Intent(SetBackgroundActivity.this, MainActivity.class));
                    SetBackgroundActivity.this.overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);
                    finish();
                }
            }
        });


        super.onResume();
        // The cut-out is read again from AppConstant on every resume, so whatever bitmap it holds
        // after another screen (such as EraseActivity) returns here is what gets shown.
        image_main.setImageBitmap(AppConstant.CropedBitmap);

        image_main_potrait.setImageBitmap(AppConstant.CropedBitmap);

        // Fresh params at half the bitmap's pixel size, e.g. 800x600 gives 400x300. Their margins
        // start at zero, so the cut-out goes back to the top-left on each resume. Both views get
        // this one instance, so margins written while dragging either view are held by both.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConstant.CropedBitmap.getWidth() / 2, AppConstant.CropedBitmap.getHeight() / 2);

        image_main.setLayoutParams(params);
        image_main_potrait.setLayoutParams(params);


        // Each view gets its own listener object for offsets and params. The gesture mode, spacing
        // and rotation are still the shared activity fields.
        image_main.setOnTouchListener(new MultiTouchListener_BG());
        // post runs after the next layout pass, so the measured height it logs is the laid-out
        // one.
        image_main.post(new Runnable() {
            @Override
            public void run()
            {
                Log.e("SetBackGroundActivity", " image_main : " + image_main.getMeasuredHeight());
            }
        });


        image_main_potrait.setOnTouchListener(new MultiTouchListener_BG());
        image_main_potrait.post(new Runnable() {
            @Override
            public void run()
            {
                image_main_potrait.getMeasuredHeight();
            }
        });

    }


    /**
     * Must run in onCreate before the mode branch, because that branch and the sizing code use the
     * views found here.
     */
    private void onBind()
    {
        img_back = (TextView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        img_next = (ImageView) findViewById(R.id.img_next);
        img_next.setOnClickListener(this);

        relative_background_container = (RelativeLayout) findViewById(R.id.relative_background_container);

        relative_main = (RelativeLayout) findViewById(R.id.relative_main);

        // Returning false lets the touch continue, so child views and click handling still receive
        // it after sticker focus is cleared.
        relative_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                remove_Sticker_focus();

                return false;
            }
        });

        relative_main_potrait = (RelativeLayout) findViewById(R.id.relative_main_potrait);

        relative_main_potrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                remove_Sticker_focus();

                return false;
            }
        });

        lay_img_main = (RelativeLayout) findViewById(R.id.lay_img_main);


        linear_eraser = (LinearLayout) findViewById(R.id.linear_eraser);
        linear_eraser.setOnClickListener(this);

        linear_flip = (LinearLayout) findViewById(R.id.linear_flip);
        linear_flip.setOnClickListener(this);

        linear_background = (LinearLayout) findViewById(R.id.linear_background);
        linear_background.setOnClickListener(this);

        image_main = (ImageView) findViewById(R.id.image_main);
        image_background = (ImageView) findViewById(R.id.image_background);

        img_gallery = (ImageView) findViewById(R.id.img_gallery);
        img_gallery.setOnClickListener(this);

        image_main_potrait = (ImageView) findViewById(R.id.image_main_potrait);
        image_background_potrait = (ImageView) findViewById(R.id.image_background_potrait);

        recyler_background = (RecyclerView) findViewById(R.id.recyler_background);
        // Horizontal, non-reversed list of background thumbnails.
        recyler_background.setLayoutManager(new LinearLayoutManager(SetBackgroundActivity.this, LinearLayoutManager.HORIZONTAL, false));
        lay_main_landscape = (RelativeLayout) findViewById(R.id.lay_main_landscape);
        lay_main_potrait = (RelativeLayout) findViewById(R.id.lay_main_potrait);
    }


    @Override
    public void onClick(View v)
    {
        remove_Sticker_focus();

        switch (v.getId())
        {
            case R.id.img_back:

                onBackPressed();

                break;

            case R.id.img_gallery:

                // Analytics events are logged only when AppConstant reports a connection. The
                // action itself runs either way.
                if (AppConstant.isInternetAvailable(SetBackgroundActivity.this))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("GALLERY_SELECT", "Choose Image For Background");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                }

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 100 is the one onActivityResult checks for a gallery pick.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),100);

                if (relative_background_container.getVisibility() == View.VISIBLE)
                    hideViewLayout(relative_background_container);
                break;

            case R.id.img_next:

                if (AppConstant.isInternetAvailable(SetBackgroundActivity.this))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("NEXT_CLICK", "Go To EditActivity");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                }

                if (relative_background_container.getVisibility() == View.VISIBLE)
                    hideViewLayout(relative_background_container);

                // The drawing caches of both containers are built, but only the container for the
                // current mode is copied into BackSetBitmap. The copy holds the background and the
                // cut-out at its dragged, scaled and rotated position.
                relative_main.setDrawingCacheEnabled(true);
                relative_main.buildDrawingCache(true);
                relative_main_potrait.setDrawingCacheEnabled(true);
                relative_main_potrait.buildDrawingCache(true);

                if (st_mode.equals("landscape")) {
                    AppConstant.BackSetBitmap = Bitmap.createBitmap(relative_main.getDrawingCache());
                }
                else if (st_mode.equals("potrait"))
                {
                    AppConstant.BackSetBitmap = Bitmap.createBitmap(relative_main_potrait.getDrawingCache());
                }

                relative_main.setDrawingCacheEnabled(false);
                relative_main_potrait.setDrawingCacheEnabled(false);

                mCurrentView_bike = null;

                // The next screen reads the mode from AppConstant instead of from an intent extra.
                AppConstant.st_mode = st_mode;

                int_click_from = 1;

                // With no loaded interstitial the move happens at once. Otherwise onAdClosed
                // performs it after the ad is dismissed.
                if (interstitialAd != null && interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                else
                {
                    startActivity(new Intent(SetBackgroundActivity.this, EditActivity.class));
                    finish();
                }

                break;

            case R.id.linear_background:

                if (AppConstant.isInternetAvailable(SetBackgroundActivity.this))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("BACKGROUND_BUTTON_SELECT", "Open Background Image List");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                }

                // The same button opens and closes the background list panel.
                if (relative_background_container.getVisibility() == View.VISIBLE)
                    hideViewLayout(relative_background_container);
                else
                    showViewlayout(relative_background_container);
                break;

            case R.id.linear_eraser:

                if (AppConstant.isInternetAvailable(SetBackgroundActivity.this))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("ERASE_BUTTON_SELECT", "Go To EraseActivity");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                }

                if (relative_background_container.getVisibility() == View.VISIBLE)
                    hideViewLayout(relative_background_container);

                // This activity is not finished, so coming back passes through onResume, which
                // reloads AppConstant.CropedBitmap into both views.
                startActivity(new Intent(this, EraseActivity.class));

                break;

            case R.id.linear_flip:

                if (AppConstant.isInternetAvailable(SetBackgroundActivity.this))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("FLIP_BUTTON_SELECT", "Flip Image Horizontally");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                }

                if (relative_background_container.getVisibility() == View.VISIBLE)
                    hideViewLayout(relative_background_container);

                // The flipped copy replaces the shared bitmap, so later screens and the next
                // onResume see the mirrored version.
                AppConstant.CropedBitmap = flipImage(AppConstant.CropedBitmap, 2); // 1-->vertical, 2 -->horizontal


                image_main.setImageBitmap(AppConstant.CropedBitmap);

                image_main_potrait.setImageBitmap(AppConstant.CropedBitmap);

                break;

            default:
                break;

        }
    }


    /**
     * Builds a mirroring Matrix: type 1 scales y by -1 (vertical flip), type 2 scales x by -1
     * (horizontal flip). Any other type returns null. The result keeps the source's width and
     * height and is drawn with filtering.
     */
    public Bitmap flipImage(Bitmap src, int type)
    {
        Matrix matrix = new Matrix();

        if (type == 1)
        {
            matrix.preScale(1.0f, -1.0f);
        }

        else if(type == 2)
        {
            matrix.preScale(-1.0f, 1.0f);
        }
        else
        {
            return null;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

    }

    /**
     * Only a successful result for request code 100 with a non-null Uri changes the backgrounds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (resultCode == RESULT_OK)
        {
            if (requestCode == 100)
            {
                Uri imgUri = data.getData();

                if (imgUri != null)
                {
                    getPathFromURI(imgUri);
                    // The picked image goes into both background views, like a list pick, and the
                    // background height is then reset to a third of the screen.
                    image_background.setImageURI(imgUri);

                    image_background_potrait.setImageURI(imgUri);

                    int intScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

                    ViewGroup.LayoutParams layoutParams = image_background.getLayoutParams();

                    int int_height = intScreenHeight / 3;

                    layoutParams.height = int_height;

                    lay_img_main.setMinimumHeight(int_height);

                    AppConstant.background_image_height = int_height;
                }
            }
        }

    }

    /**
     * Reads the file-path column for a content Uri. Returns null when the query has no cursor, no
     * row or no such column.
     */
    public String getPathFromURI(Uri contentUri)
    {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // The query asks for the single MediaStore DATA column.
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
        {
            return null;
        }
        // getColumnIndex gives -1 when the provider has no such column, so both checks are needed
        // before reading the row.
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index >= 0 && cursor.moveToFirst())
        {
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }


    /**
     * Plays the swipe animation first and sets the view to GONE only when it ends, so the panel
     * stays visible while animating out.
     */
    private void hideViewLayout(final View view)
    {
        view.startAnimation(bottomToTopSwipe);

        bottomToTopSwipe.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The view is made visible before the animation starts, otherwise the swipe-in would not be
     * drawn.
     */
    private void showViewlayout(final View view)
    {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(topToBottomSwipe);

        topToBottomSwipe.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

    }


    /**
     * Drag, pinch-scale and rotate handler for one cut-out view. Dragging moves the view's
     * RelativeLayout margins, while zoom changes scaleX/scaleY and rotation.
     */
    private final class MultiTouchListener_BG implements View.OnTouchListener
    {
        /**
         * dx and dy are the offsets between the finger's raw screen position and the view's
         * margins at ACTION_DOWN.
         */
        float dx = 0, dy = 0, x = 0, y = 0, angle = 0;

        RelativeLayout.LayoutParams parms;

        int startwidth;
        int startheight;


        public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;

            // handle touch events here

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // For example, a raw x of 500 with leftMargin 200 gives dx 300, so moving the
                // finger to 550 later sets leftMargin to 250 and the view keeps its grip point.
                parms = (RelativeLayout.LayoutParams) view.getLayoutParams();
                startwidth = parms.width;
                startheight = parms.height;
                dx = event.getRawX() - parms.leftMargin;
                dy = event.getRawY() - parms.topMargin;
                mode = DRAG;

                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                // A second finger switches to ZOOM only when the two fingers are more than 10 px
                // apart. Otherwise the mode stays DRAG from ACTION_DOWN.
                oldDist = spacing(event);

                if (oldDist > 10f) {
                    mode = ZOOM;
                }

                oldRotation = rotation(event);

                break;

            case MotionEvent.ACTION_POINTER_UP:

                // Lifting either finger ends the gesture, so the remaining finger does not drag
                // until a new ACTION_DOWN sets DRAG again.
                mode = NONE;


                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG)
                {
                    x = event.getRawX();
                    y = event.getRawY();

                    // The right and bottom margins end up at leftMargin + 5×width and topMargin +
                    // 10×height, e.g. leftMargin 250 and width 400 give rightMargin 2250.
                    parms.leftMargin = (int) (x - dx);
                    parms.topMargin = (int) (y - dy);
                    parms.rightMargin = 0;
                    parms.bottomMargin = 0;
                    parms.rightMargin = parms.leftMargin + (5 * parms.width);
                    parms.bottomMargin = parms.topMargin
                            + (10 * parms.height);

                    view.setLayoutParams(parms);
                }
                else if (mode == ZOOM) {

                    // Zoom and rotation only run while exactly two pointers are down.
                    if (event.getPointerCount() == 2) {

                        // For example, a pointer line at 30° last move and 35° now gives angle 5,
                        // and oldRotation becomes 35 for the next move.
                        newRot = rotation(event);
                        angle = newRot - oldRotation;
                        oldRotation = newRot;
                        x = event.getRawX();
                        y = event.getRawY();

                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            // The scale is relative to the current scaleX and the spacing it was
                            // set at, e.g. spacing from 100 to 150 at scaleX 1.2 gives 1.8. Results
                            // at or below 0.6 are ignored, so the view cannot shrink further.
                            float scale = (newDist / oldDist) * view.getScaleX();

                            if (scale > 0.6) {
                                scalediff = scale;
                                oldDist = newDist;
                                view.setScaleX(scale);
                                view.setScaleY(scale);
                            }

                        }

                        // A duration of 0 applies the rotation at once. angle is measured from the
                        // rotation at the previous move.
                        view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();


                        x = event.getRawX();
                        y = event.getRawY();

                        // The last scale is added to the dragged margins before truncation to int,
                        // e.g. x - dx of 250.0 plus 1.5 gives leftMargin 251.
                        parms.leftMargin = (int) ((x - dx) + scalediff);
                        parms.topMargin = (int) ((y - dy) + scalediff);

                        parms.rightMargin = 0;
                        parms.bottomMargin = 0;
                        parms.rightMargin = parms.leftMargin + (5 * parms.width);
                        parms.bottomMargin = parms.topMargin
                                + (10 * parms.height);

                        view.setLayoutParams(parms);
                    }
                }
                break;
        }
            // Every event is consumed, so this view keeps receiving the move and up events of the
            // gesture.
            return true;
        }
    }


    /**
     * Distance in view coordinates between pointers 0 and 1, e.g. (0,0) and (30,40) give 50. The
     * event must carry two pointers.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sets point to the average of the first two pointers' positions.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * atan2 of the pointer difference, converted to degrees in the range -180 to 180, e.g. a
     * difference of (10,10) gives 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    /**
     * super.onBackPressed is not called. This screen opens MainActivity itself, directly or after
     * the interstitial, and then finishes.
     */
    @Override
    public void onBackPressed()
    {
        if (AppConstant.isInternetAvailable(SetBackgroundActivity.this))
        {
            Bundle bundle = new Bundle();
            bundle.putString("BACK_CLICK", "Back From SetBackgroundActivity");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
        }


        mCurrentView_bike = null;

        // Set before show() so that onAdClosed takes the MainActivity branch.
        int_click_from = 2;

        if (interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            startActivity(new Intent(SetBackgroundActivity.this, MainActivity.class));
            SetBackgroundActivity.this.overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            finish();
        }
    }
}
