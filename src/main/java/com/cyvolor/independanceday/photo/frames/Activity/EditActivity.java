/*
 * Lets the user decorate a background bitmap taken from AppConstant.BackSetBitmap with a
 * blend-mode overlay, image stickers from asset folders and text stickers, then writes the
 * composed view to a JPEG and opens SaveActivity. AppConstant.st_mode picks whether the landscape
 * or the portrait set of views is used, and every drawing or adding step branches on it. onCreate
 * binds the views in onBind, loads the two slide animations, shows the background and then wires
 * the lists in startApp. The selected overlay, blend mode and font indexes live in static
 * AppConstant fields that the inner adapters read to draw their highlight. Saving and leaving go
 * through an interstitial ad whose close callback reads int_click_from to pick the next screen.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolor.independanceday.photo.frames.Adapter.Stickers_adapter;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;
import com.cyvolor.independanceday.photo.frames.Utills.RecyclerItemClickListener;
import com.cyvolor.independanceday.photo.frames.stickerText.StickerBtn;
import com.cyvolor.independanceday.photo.frames.view.StickerTextView;
import com.cyvolor.independanceday.photo.frames.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds both orientation layouts at once. Only the one matching AppConstant.st_mode is made
 * visible, and stickers, text and saves go to that one.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    TextView img_back;
    Context context;
    ImageView image_main, image_main_potrait;

    /**
     * Container panels that slide in and out via showViewlayout and hideViewLayout. The overlay,
     * sticker and add-text panels are toggled from the bottom tabs, which hide the other two
     * before showing one.
     */
    RelativeLayout relative_sticker_container, lay_main_landscape, lay_main_potrait,
            relative_All_sticker_container, relative_overlay_container;

    ImageView img_select_color, img_selected_color;

    public StickerBtn sticker_view;
    EditText edit_add_text;
    TextView textView_done;

    LinearLayout linear_overlay, linear_save, linear_text, linear_sticker;

    RelativeLayout relative_root, relative_main, relative_add_text, relative_main_potrait;

    AssetManager assetManager;
    RecyclerView recyler_sticker, recyler_ALL_sticker, recyler_overlay, recyler_overlay_type;
    RecyclerView recycler_font_list;

    /**
     * emoji_list holds drawable ids for the category row and overlay_list holds drawable ids for
     * the overlay row, where index 0 is the "none" thumbnail. img_list holds asset file names of
     * the open sticker category and fonts_list holds file names under assets/fonts.
     */
    List<Integer> emoji_list, overlay_list;
    List<String> img_list, fonts_list;

    /**
     * Each animation object is shared by every panel, so each call to hideViewLayout or
     * showViewlayout replaces the listener set by the call before it.
     */
    Animation bottomToTopSwipe, topToBottomSwipe;

    Stickers_adapter stickers_adapter;

    Overlay_adapter overlay_adapter;

    Overlay_type_adapter overlay_type_adapter;

    Fonts_adapter fonts_adapter;

    /**
     * mViews tracks the StickerViews added by addStickerView in insertion order, and onTop moves a
     * sticker to its end. mTextViews is only read, by remove_TextSticker_focus, which casts each
     * non-null entry to StickerTextView.
     */
    private ArrayList<View> mViews, mTextViews;

    /**
     * Static, so the sticker in edit mode is shared by all instances and reachable from the static
     * remove_Sticker_focus.
     */
    public static StickerView mCurrentView;
    private StickerTextView mStickerTextView;

    AdRequest adRequest;
    AdView adView;
    InterstitialAd interstitialAd;


    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Blend mode for ApplyOverlay. It starts as OVERLAY, which matches getSelectedMode(0) and the
     * default Overlay_type_pos of 0.
     */
    private PorterDuff.Mode selectedMode = PorterDuff.Mode.OVERLAY;
    /**
     * Reused by ApplyOverlay, which resets it first because postScale multiplies onto the current
     * matrix and would otherwise compound the scale on every call.
     */
    private Matrix matrix = new Matrix();


    File file;
    String fileName;
    /**
     * 0 until a save or a back press sets it to 1 or 2, so an ad closed while it is still 0 starts
     * nothing.
     */
    int int_click_from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onBind, whose findViewById calls return views only from
        // the inflated content.
        setContentView(R.layout.activity_edit);
        context = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Assets Folder
        assetManager = getAssets();


        //Create LIst
        emoji_list = new ArrayList<>();
        // The lists are created before onBind and startApp because startApp fills emoji_list and
        // overlay_list and listAllFonts fills fonts_list.
        overlay_list = new ArrayList<>();
        img_list = new ArrayList<>();
        mViews = new ArrayList<>();
        mTextViews = new ArrayList<>();
        fonts_list = new ArrayList<>();

        //OnBind and Click Event
        onBind();


        //Load Animations
        bottomToTopSwipe = AnimationUtils.loadAnimation(this, R.anim.down_to_top_swipe); // Down to Top
        // The animations are loaded before startApp, whose root touch listener may call
        // hideViewLayout, which starts bottomToTopSwipe.
        topToBottomSwipe = AnimationUtils.loadAnimation(this, R.anim.top_to_down_swipe); // Top to Down


        // Shows the unblended background in the view of the current orientation. If st_mode is
        // neither string, no image is set.
        if (AppConstant.st_mode.equals("landscape")) {
            image_main.setImageBitmap(AppConstant.BackSetBitmap);
        } else if (AppConstant.st_mode.equals("potrait")) {
            image_main_potrait.setImageBitmap(AppConstant.BackSetBitmap);
        }


        startApp();

    }

    @Override
    protected void onResume() {
        // Everything below runs on every resume, so a fresh banner request and a fresh
        // interstitial are built each time the activity comes back to the front.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();

        // The banner stays hidden unless a load succeeds, so a failed request takes up no space.
        adView.setAdListener(new AdListener() {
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


        // The interstitial loads in the background. SaveTask and onBackPressed show it only if
        // isLoaded() is true and otherwise navigate directly, so either path ends at the same
        // screen.
        interstitialAd = new InterstitialAd(EditActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_edit_unit_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // 1 comes from a save and needs file and fileName set by SaveTask. 2 comes from
                // back and returns to frame selection.
                if (int_click_from == 1) {
                    Intent in = new Intent(EditActivity.this, SaveActivity.class);
                    in.putExtra("path", file.getAbsolutePath() + "/" + fileName);
                    System.err.println(
                            "put " + file.getAbsolutePath() + "/" + fileName);
                    startActivity(in);
                    finish();
                } else if (int_click_from == 2) {
                    startActivity(new Intent(EditActivity.this, FrameSelectionActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
            }
        });

        super.onResume();
    }


    /**
     * Looks up every view and attaches this activity as click listener for the tabs, the color
     * swatches and the done button. It then shows only the layout that matches
     * AppConstant.st_mode.
     */
    private void onBind() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        image_main = findViewById(R.id.image_main);
        image_main_potrait = findViewById(R.id.image_main_potrait);

        //TextSticker
        img_select_color = findViewById(R.id.img_select_color);
        img_select_color.setOnClickListener(this);

        img_selected_color = findViewById(R.id.img_selected_color);
        img_selected_color.setOnClickListener(this);

        //Sticker
        sticker_view = findViewById(R.id.sticker_view);

        edit_add_text = findViewById(R.id.edit_add_text);
        // On Enter key-down the keyboard is hidden and true is returned, which consumes the key so
        // no newline is inserted into the text. Other keys and key-up events return false and
        // reach the EditText as usual.
        edit_add_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) EditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        textView_done = findViewById(R.id.textView_done);
        textView_done.setOnClickListener(this);

        linear_overlay = findViewById(R.id.linear_overlay);
        linear_overlay.setOnClickListener(this);

        linear_text = findViewById(R.id.linear_text);
        linear_text.setOnClickListener(this);

        linear_sticker = findViewById(R.id.linear_sticker);
        linear_sticker.setOnClickListener(this);

        linear_save = findViewById(R.id.linear_save);
        linear_save.setOnClickListener(this);


        relative_root = findViewById(R.id.relative_root);
        relative_main = findViewById(R.id.relative_main);
        relative_sticker_container = findViewById(R.id.relative_sticker_container);
        relative_All_sticker_container = findViewById(R.id.relative_All_sticker_container);
        relative_overlay_container = findViewById(R.id.relative_overlay_container);
        relative_add_text = findViewById(R.id.relative_add_text);
        relative_main_potrait = findViewById(R.id.relative_main_potrait);

        recyler_sticker = findViewById(R.id.recyler_sticker);
        recyler_sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recyler_ALL_sticker = findViewById(R.id.recyler_ALL_sticker);
        // The full sticker list of a category is a 4-column grid, while the category, overlay,
        // blend-type and font rows scroll horizontally.
        recyler_ALL_sticker.setLayoutManager(new GridLayoutManager(this, 4));

        recyler_overlay = findViewById(R.id.recyler_overlay);
        recyler_overlay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recyler_overlay_type = findViewById(R.id.recyler_overlay_type);
        recyler_overlay_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recycler_font_list = findViewById(R.id.recycler_font_list);
        recycler_font_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        lay_main_landscape = findViewById(R.id.lay_main_landscape);
        lay_main_potrait = findViewById(R.id.lay_main_potrait);

        if (AppConstant.st_mode.equals("landscape")) {
            lay_main_landscape.setVisibility(View.VISIBLE);
            lay_main_potrait.setVisibility(View.GONE);
        } else if (AppConstant.st_mode.equals("potrait")) {
            lay_main_potrait.setVisibility(View.VISIBLE);
            lay_main_landscape.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the touch and item-click listeners and fills the emoji and overlay lists. It runs once
     * from onCreate after onBind, so every RecyclerView it uses is already found.
     */
    private void startApp() {

        // Returns false so the touch keeps going to the views below. It only closes the full
        // sticker grid and clears the edit focus of every sticker as a side effect.
        relative_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {   //for hide layout

                if (relative_All_sticker_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_All_sticker_container);
                }

                //remove sticker and text sticker focus on touching the screen
                remove_Sticker_focus();
                remove_TextSticker_focus();
                return false;

            }
        });

        //Font List
        fonts_adapter = new Fonts_adapter(this, listAllFonts());
        recycler_font_list.setAdapter(fonts_adapter);

        // Starts the input with the first font file, so assets/fonts must hold at least one file
        // or get(0) throws IndexOutOfBoundsException.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fonts_list.get(0));
        edit_add_text.setTypeface(typeface);

        // Stores the tapped index in AppConstant.Font_pos before notifyDataSetChanged, so the
        // rebinding Fonts_adapter moves its highlight to that row.
        recycler_font_list.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppConstant.Font_pos = position;
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fonts_list.get(position));
                edit_add_text.setTypeface(typeface);
                fonts_adapter.notifyDataSetChanged();
            }
        }));


        //EMOJIS LIST
        emoji_list.add(R.drawable.e_1);
        emoji_list.add(R.drawable.e_2);
        emoji_list.add(R.drawable.e_3);
        emoji_list.add(R.drawable.e_4);
        emoji_list.add(R.drawable.e_5);
        emoji_list.add(R.drawable.e_6);
        emoji_list.add(R.drawable.e_7);
        emoji_list.add(R.drawable.e_9);
        emoji_list.add(R.drawable.e_8);
        emoji_list.add(R.drawable.e_10);
        emoji_list.add(R.drawable.e_11);


        //ALL EMOJIS LIST ADD TO RECYCLE
        recyler_sticker.setAdapter(new Emoji_adapter(this, emoji_list));
        // The category index becomes the asset folder name counted from 1. Tapping position 0 sets
        // Asset_F_Name to "1" and lists the files in assets/1 in the grid.
        recyler_sticker.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppConstant.Asset_F_Name = String.valueOf(position + 1);

                listAllImages(AppConstant.Asset_F_Name);
            }
        }));


        // Opens the tapped file from the folder last stored in Asset_F_Name, decodes it and adds
        // it as a new sticker, then closes the grid. An IOException while opening is printed and
        // no sticker is added.
        recyler_ALL_sticker.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    InputStream iconStream = getAssets().open(AppConstant.Asset_F_Name + "/" + img_list.get(position));
                    Bitmap iconBitmap = BitmapFactory.decodeStream(iconStream);
                    iconStream.close();
                    // The analytics event is logged only when AppConstant reports a network
                    // connection. The same check guards every logEvent call in this class.
                    if (AppConstant.isInternetAvailable(EditActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("STICKER_ADD", "STICKER ADDED");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }
                    addStickerView(iconBitmap);
                    if (relative_All_sticker_container.getVisibility() == View.VISIBLE) {
                        hideViewLayout(relative_All_sticker_container);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }));


        // Overlay Type List
        overlay_type_adapter = new Overlay_type_adapter(this);
        recyler_overlay_type.setAdapter(overlay_type_adapter);
        // Changing the blend type re-blends the overlay already chosen (Overlay_pos) in the new
        // mode, so the picture updates without picking the overlay again.
        recyler_overlay_type.addOnItemTouchListener(new RecyclerItemClickListener(EditActivity.this, new RecyclerItemClickListener.OnItemClickListener() {

            public void onItemClick(View view, int pos) {
                AppConstant.Overlay_type_pos = pos;

                selectedMode = getSelectedMode(AppConstant.Overlay_type_pos);
                ApplyOverlay(AppConstant.Overlay_pos);

                overlay_type_adapter.notifyDataSetChanged();
            }
        }));


        //OVERLAY LIST
        overlay_list.add(R.drawable.none);
        overlay_list.add(R.drawable.ol1);
        overlay_list.add(R.drawable.ol2);
        overlay_list.add(R.drawable.ol3);
        overlay_list.add(R.drawable.ol4);
        overlay_list.add(R.drawable.ol5);
        overlay_list.add(R.drawable.ol6);
        overlay_list.add(R.drawable.ol7);
        overlay_list.add(R.drawable.ol8);
        overlay_list.add(R.drawable.ol9);
        overlay_list.add(R.drawable.ol10);
        overlay_list.add(R.drawable.ol11);
        overlay_list.add(R.drawable.ol12);
        overlay_list.add(R.drawable.ol13);
        overlay_list.add(R.drawable.ol14);
        overlay_list.add(R.drawable.ol15);
        overlay_list.add(R.drawable.ol16);
        overlay_list.add(R.drawable.ol17);
        overlay_list.add(R.drawable.ol18);
        overlay_list.add(R.drawable.ol19);


        //ALL OVERLAYS LIST ADD TO RECYCLE
        overlay_adapter = new Overlay_adapter(this, overlay_list);
        recyler_overlay.setAdapter(overlay_adapter);
        // Stores the overlay index and re-blends with the current selectedMode.
        // notifyDataSetChanged then lets Overlay_adapter move its border to the new Overlay_pos.
        recyler_overlay.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                AppConstant.Overlay_pos = position;
                ApplyOverlay(AppConstant.Overlay_pos);
                overlay_adapter.notifyDataSetChanged();
            }
        }));


    }

    /**
     * Maps a blend-type row index to a PorterDuff mode. Indexes 0 to 5 give OVERLAY, SCREEN,
     * MULTIPLY, DARKEN, LIGHTEN and ADD, and any other value falls back to OVERLAY.
     */
    private PorterDuff.Mode getSelectedMode(int position) {
        switch (position) {
            case 0:
                return PorterDuff.Mode.OVERLAY;
            case 1:
                return PorterDuff.Mode.SCREEN;
            case 2:
                return PorterDuff.Mode.MULTIPLY;
            case 3:
                return PorterDuff.Mode.DARKEN;
            case 4:
                return PorterDuff.Mode.LIGHTEN;
            case 5:
                return PorterDuff.Mode.ADD;
        }
        return PorterDuff.Mode.OVERLAY;
    }

    /**
     * Blends the overlay at index position over AppConstant.BackSetBitmap using selectedMode and
     * shows the result.
     */
    private void ApplyOverlay(int position) {

        matrix.reset();

        Bitmap bitmap = null;
        try {
            Bitmap backgroundBmp = AppConstant.BackSetBitmap;
            Bitmap overlayBmp;
            if (position == 0) {
                overlayBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ol);
            } else {
                overlayBmp = BitmapFactory.decodeResource(getResources(), overlay_list.get(position));
            }


            // getConfig can return null for some bitmaps, and createBitmap needs a config, so
            // ARGB_8888 is used then.
            Bitmap.Config config = backgroundBmp.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }

            bitmap = Bitmap.createBitmap(backgroundBmp.getWidth(), backgroundBmp.getHeight(), config);

            try {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(backgroundBmp, 0, 0, null);

                Paint paint = new Paint();
                paint.setXfermode(
                        new PorterDuffXfermode(this.selectedMode));

                if (backgroundBmp.getHeight() > backgroundBmp.getWidth()) {
                    // The 300 px overlay is stretched to the longer side. A 1200 px tall
                    // background gives 1200 / 300 = 4, and a 1000 px one gives 3.33.
                    matrix.postScale(backgroundBmp.getHeight() / 300f, backgroundBmp.getHeight() / 300f);
                } else {
                    // Landscape and square backgrounds scale by width: a 1600 px wide background
                    // gives 1600 / 300 = 5.33 on both axes, so the overlay keeps its aspect ratio.
                    matrix.postScale(backgroundBmp.getWidth() / 300f, backgroundBmp.getWidth() / 300f);
                }


                canvas.drawBitmap(overlayBmp, this.matrix, paint);
            } catch (Exception e) {
                e.printStackTrace();

                // If drawing fails after the target bitmap was created, the partly drawn bitmap is
                // shown; if it was never created, the plain background is shown.
                if (bitmap == null) {
                    if (AppConstant.st_mode.equals("landscape")) {
                        image_main.setImageBitmap(AppConstant.BackSetBitmap);
                    } else if (AppConstant.st_mode.equals("potrait")) {
                        image_main_potrait.setImageBitmap(AppConstant.BackSetBitmap);
                    }
                } else {
                    if (AppConstant.st_mode.equals("landscape")) {
                        image_main.setImageBitmap(bitmap);
                    } else if (AppConstant.st_mode.equals("potrait")) {
                        image_main_potrait.setImageBitmap(bitmap);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

            // A failure before or during createBitmap clears the image. The block after the try
            // then sets the image again from bitmap, which is null in this case, so the plain
            // background ends up shown.
            if (AppConstant.st_mode.equals("landscape")) {
                image_main.setImageBitmap(null);
            } else if (AppConstant.st_mode.equals("potrait")) {
                image_main_potrait.setImageBitmap(null);
            }

        }

        // Final display step on every path: the blended bitmap if one was created, otherwise the
        // original background.
        if (bitmap == null) {
            if (AppConstant.st_mode.equals("landscape")) {
                image_main.setImageBitmap(AppConstant.BackSetBitmap);
            } else if (AppConstant.st_mode.equals("potrait")) {
                image_main_potrait.setImageBitmap(AppConstant.BackSetBitmap);
            }
        } else {
            if (AppConstant.st_mode.equals("landscape")) {
                image_main.setImageBitmap(bitmap);
            } else if (AppConstant.st_mode.equals("potrait")) {
                image_main_potrait.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first takes edit focus away from image and text stickers, so their handles
        // are hidden before panels change or a save captures the view.
        remove_Sticker_focus();
        remove_TextSticker_focus();
        switch (v.getId()) {

            case R.id.img_back:
                onBackPressed();
                break;


            case R.id.img_select_color:
                if (AppConstant.isInternetAvailable(EditActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECT_COLOR", "OPEN COLOR PICKER");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                Color_picker();
                break;

            case R.id.img_selected_color:
                if (AppConstant.isInternetAvailable(EditActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECT_COLOR", "OPEN COLOR PICKER");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                Color_picker();
                break;

            //TextSticker
            case R.id.textView_done:
                // Only non-empty text becomes a sticker; an empty field shows a toast and leaves
                // the add-text panel open.
                if (edit_add_text.getText().length() != 0) {
                    if (relative_add_text.getVisibility() == View.VISIBLE) {
                        hideViewLayout(relative_add_text);
                    }

                    InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (keyboard.isAcceptingText()) {
                        keyboard.hideSoftInputFromWindow(textView_done.getApplicationWindowToken(), 0);
                    }

                    if (AppConstant.isInternetAvailable(EditActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ADD_TEXT_STICKER", "Text Sticker Added");
                        bundle.putString("STICKER_TEXT", edit_add_text.getText().toString());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }

                    addTextSticker();

                } else {
                    AppConstant.displayToast(this, "Enter Text");
                }

                break;

            case R.id.linear_overlay:

                if (AppConstant.isInternetAvailable(EditActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("OVERLAY_CLICK", "Open Overlay List");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }

                // Toggles the overlay panel and highlights or resets the tab colors to match, then
                // closes the sticker and text panels if they are open.
                if (relative_overlay_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_overlay_container);
                    UnChangeBackColor(linear_overlay, linear_sticker, linear_text, linear_save);
                } else {
                    showViewlayout(relative_overlay_container);
                    ChangeBackColor(linear_overlay, linear_sticker, linear_text, linear_save);
                }
                if (relative_sticker_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_sticker_container);
                }
                if (relative_add_text.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_add_text);
                }

                break;

            case R.id.linear_sticker:
                if (AppConstant.isInternetAvailable(EditActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ADD_STICKER_CLICK", "Open Add Sticker List");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                if (relative_overlay_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_overlay_container);
                }
                if (relative_add_text.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_add_text);
                }

                if (relative_sticker_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_sticker_container);
                    UnChangeBackColor(linear_overlay, linear_sticker, linear_text, linear_save);

                } else {
                    showViewlayout(relative_sticker_container);
                    // ChangeBackColor highlights only its first argument, so passing
                    // linear_sticker first marks the sticker tab.
                    ChangeBackColor(linear_sticker, linear_text, linear_overlay, linear_save);
                }

                break;

            case R.id.linear_text:
                if (AppConstant.isInternetAvailable(EditActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ADD_TEXT_CLICK", "Open Add Text Layout");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                if (relative_sticker_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_sticker_container);
                }

                if (relative_overlay_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_overlay_container);
                }

                // view_temp is shown together with the add-text panel and hidden when it closes.
                if (relative_add_text.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.view_temp).setVisibility(View.GONE);
                    hideViewLayout(relative_add_text);
                    UnChangeBackColor(linear_overlay, linear_sticker, linear_text, linear_save);
                } else {
                    showViewlayout(relative_add_text);
                    ChangeBackColor(linear_text, linear_sticker, linear_overlay, linear_save);
                    findViewById(R.id.view_temp).setVisibility(View.VISIBLE);
                }


                break;

            case R.id.linear_save:

                if (AppConstant.isInternetAvailable(EditActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SAVE_CLICK", "Save Image");
                    bundle.putString("SAVE_GO_NEXT", "Go To SaveActivity");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }

                if (relative_overlay_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_overlay_container);
                }
                if (relative_sticker_container.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_sticker_container);
                }
                if (relative_add_text.getVisibility() == View.VISIBLE) {
                    hideViewLayout(relative_add_text);
                }


                // Closes all panels, marks the save tab and starts SaveTask, which captures the
                // picture in onPreExecute right away.
                ChangeBackColor(linear_save, linear_text, linear_overlay, linear_sticker);
                new SaveTask().execute();

                break;
        }
    }


    /**
     * Scales a bitmap to the given size with separate x and y factors, so the aspect ratio changes
     * when the ratios differ. A 720 x 1000 source taken to width 1080 and height 1920 uses 1080 /
     * 720 = 1.5 across and 1920 / 1000 = 1.92 down.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Captures the editing container in onPreExecute, which runs on the main thread.
     * doInBackground returns null, and the JPEG is written in onPostExecute, which also runs on
     * the main thread. The captured bitmap is kept in a field between the two.
     */
    private class SaveTask extends AsyncTask<String, Void, String> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppConstant.displayProgressIn(EditActivity.this, true);

            // Views are drawn on the main thread only. Landscape saves the container's drawing
            // cache at its on-screen size.
            if (AppConstant.st_mode.equals("landscape")) {
                relative_main.setDrawingCacheEnabled(true);
                bitmap = relative_main.getDrawingCache();

            } else if (AppConstant.st_mode.equals("potrait")) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Portrait saves take the display size in pixels and stretch the drawing cache to
                // exactly that width and height via getResizedBitmap.
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;

                relative_main_potrait.setDrawingCacheEnabled(true);
                bitmap = relative_main_potrait.getDrawingCache();

                bitmap = getResizedBitmap(bitmap, height, width);
            }
        }

        @Override
        protected String doInBackground(String... param) {

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // The progress indicator is dismissed before writing, so it is already gone if
                // writing throws.
                AppConstant.displayProgressIn(EditActivity.this, false);



                // file and fileName are fields because onAdClosed in onResume rebuilds the same
                // path to pass to SaveActivity.
                file = new File(Environment.getExternalStorageDirectory()
                        + "/" + getString(R.string.app_name));
                // mkdirs creates the app-named folder and any missing parents on the first save;
                // its return value is not checked.
                if (!file.exists()) {
                    Log.i("LLLLL_C", "CREATE");
                    file.mkdirs();
                }
                // The file name is IMG_ followed by the current time in milliseconds, so two saves
                // in the same millisecond would produce the same name.
                fileName = "IMG_" + System.currentTimeMillis() + ".jpg";

                File fileEffects = new File(file.getAbsolutePath() + "/" + fileName);
                Log.i("path...", "" + fileEffects.getAbsolutePath());
                FileOutputStream out = new FileOutputStream(fileEffects);
                // JPEG at quality 100 drops the alpha channel, so transparent areas of the capture
                // come out filled in.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

                // Asks the media scanner to index the new file so it shows up in gallery apps; the
                // completion callback is empty.
                MediaScannerConnection.scanFile(EditActivity.this, new String[]{
                        fileEffects.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                sticker_view.setVisibility(View.GONE);

                // Marks the save path for onAdClosed, which must read 1 here to open SaveActivity
                // with the same path built below.
                int_click_from = 1;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent in = new Intent(EditActivity.this, SaveActivity.class);
                    in.putExtra("path", file.getAbsolutePath() + "/" + fileName);
                    System.err.println(
                            "put " + file.getAbsolutePath() + "/" + fileName);
                    startActivity(in);
                    finish();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens a color wheel dialog starting at the orange progress tint. Only the OK button applies
     * a color, tinting the swatch and setting the input text color; live selection and cancel do
     * nothing.
     */
    private void Color_picker() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose Color")
                .initialColor(getResources().getColor(R.color.orange_progresstint))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The int is turned into hex text and parsed back for the tint. A fully
                        // opaque 0xFFFF8800 becomes "#ffff8800".
                        img_select_color.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + Integer.toHexString(selectedColor))));
                        edit_add_text.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Reassigned by every addTextSticker call, so it holds only the most recent hidden text view.
     */
    TextView txtHidden;

    /**
     * Builds an invisible TextView with the input's text, color and typeface, adds it to the
     * current container and turns its drawing cache into an image sticker after a delay. The
     * hidden view stays in the container afterwards, and the input is cleared right away, which is
     * safe because the text was already copied.
     */
    private void addTextSticker() {
        txtHidden = new TextView(EditActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtHidden.setLayoutParams(params);
        txtHidden.setTextColor(edit_add_text.getTextColors());
        txtHidden.setTypeface(edit_add_text.getTypeface());
        txtHidden.setText(edit_add_text.getText().toString());

        txtHidden.setVisibility(View.INVISIBLE);
        // Turning the cache off and then on around addView drops any stale cache so the next build
        // draws the current text.
        txtHidden.setDrawingCacheEnabled(false);
        if (AppConstant.st_mode.equals("landscape")) {
            relative_main.addView(txtHidden);
        } else if (AppConstant.st_mode.equals("potrait")) {
            relative_main_potrait.addView(txtHidden);
        }

        txtHidden.setDrawingCacheEnabled(true);
        txtHidden.buildDrawingCache();

        // The hidden TextView has only just been added to its parent, so its cache is built again
        // after 1000 ms. By then layout has run, and that bitmap becomes the sticker.
        // Each call keeps its own view, so a second text within the delay doesn't replace it.
        final TextView hiddenText = txtHidden;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hiddenText.setDrawingCacheEnabled(true);
                hiddenText.buildDrawingCache();

                addStickerView(hiddenText.getDrawingCache());
            }
        }, 1000);


        // Resets every tab to the normal color, since the add-text panel was closed by the done
        // handler.
        UnChangeBackColor(linear_overlay, linear_text, linear_sticker, linear_save);
        edit_add_text.setText("");
    }

    /**
     * Wraps a bitmap in a StickerView that fills the current container, records it in mViews and
     * makes it the sticker in edit mode. The listener keeps mViews and the container in step on
     * delete.
     */
    private void addStickerView(Bitmap stickerBitmap) {
        StickerView view = new StickerView(this);
        view.setBitmap(stickerBitmap);
        view.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick(StickerView _mCurrentView) {
                // Delete removes the sticker from both the tracking list and whichever container
                // matches st_mode, the same one it was added to.
                mViews.remove(_mCurrentView);

                if (AppConstant.st_mode.equals("landscape")) {
                    relative_main.removeView(_mCurrentView);
                } else if (AppConstant.st_mode.equals("potrait")) {
                    relative_main_potrait.removeView(_mCurrentView);
                }

            }

            @Override
            public void onEdit(StickerView _mCurrentView) {
                remove_TextSticker_focus();
                // mCurrentView is non-null here because addStickerView calls setCurrentEdit on
                // each sticker it adds, before any edit callback can fire.
                mCurrentView.setInEdit(false);
                mCurrentView = _mCurrentView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView _mCurrentView) {
                // Moves the sticker to the end of mViews unless it is already last. Only the list
                // order changes; the view's place in its parent is not touched here.
                int position = mViews.indexOf(_mCurrentView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerView = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (AppConstant.st_mode.equals("landscape")) {
            relative_main.addView(view, layoutParams);
        } else if (AppConstant.st_mode.equals("potrait")) {
            relative_main_potrait.addView(view, layoutParams);
        }
        mViews.add(view);
        setCurrentEdit(view);
    }

    /**
     * 切换当前操作的贴纸
     * @param _mCurrentView
     */
    private void setCurrentEdit(StickerView _mCurrentView) {
        // Clears the edit state of the previous sticker first, so at most one StickerView set by
        // this method is in edit mode.
        if (null != mCurrentView) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = _mCurrentView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Static so it needs no instance; it works on the static mCurrentView and does nothing before
     * the first sticker is added.
     */
    public static void remove_Sticker_focus() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

    }

    /**
     * Clears focus on the StickerBtn and hides the control handles of every StickerTextView in
     * mTextViews, skipping null entries.
     */
    private void remove_TextSticker_focus() {
        sticker_view.disableAllfocus();

        for (int i = 0; i < mTextViews.size(); i++) {
            if (mTextViews.get(i) != null) {
                mStickerTextView = (StickerTextView) mTextViews.get(i);
                mStickerTextView.setControlItemsHidden(true);

            }
        }
    }


    /**
     * Shows the sticker grid if it is hidden and replaces its contents with the file names under
     * the given asset folder. A new Stickers_adapter is set each time, so the grid restarts at the
     * top; if listing fails, the grid is empty.
     */
    public void listAllImages(String folderName) {
        if (relative_All_sticker_container.getVisibility() == View.GONE) {
            showViewlayout(relative_All_sticker_container);
        }

        img_list.clear();
        try {
            String[] fileNames = assetManager.list(folderName);
            for (int i = 0; i < fileNames.length; i++) {
                img_list.add(fileNames[i]);
            }
        } catch (IOException e) {
            Log.e("LLLLLL", e.getMessage());
        }

        stickers_adapter = new Stickers_adapter(this, folderName, img_list, assetManager);
        recyler_ALL_sticker.setAdapter(stickers_adapter);
    }

    /**
     * Refills and returns the shared fonts_list from assets/fonts. Calling it again clears the
     * list the Fonts_adapter reads, so the adapter would need a notify to redraw.
     */
    public List<String> listAllFonts() {
        fonts_list.clear();
        try {

            String[] fileNames = assetManager.list("fonts");

            for (int i = 0; i < fileNames.length; i++) {
                fonts_list.add(fileNames[i]);
            }
        } catch (IOException e) {
            Log.e("LLLLLL", e.getMessage());
        }
        return fonts_list;
    }

    /**
     * Marks the first layout as the active tab with the dark color and resets the other three to
     * the primary color.
     */
    private void ChangeBackColor(LinearLayout linearLayout, LinearLayout ll1, LinearLayout ll2, LinearLayout ll3) {
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        ll1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Resets all four tabs to the primary color, so the order of the arguments makes no
     * difference.
     */
    private void UnChangeBackColor(LinearLayout linearLayout, LinearLayout ll1, LinearLayout ll2, LinearLayout ll3) {
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Plays the shared hide animation and sets the view to GONE when it ends, so the panel stays
     * visible while it slides out. Visibility checks made during the animation still see VISIBLE.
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

    private void showViewlayout(View view) {
        // The view is made visible before the animation starts so the slide-in can be seen; the
        // listener does nothing on any event.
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

    @Override
    public void onBackPressed() {
        // Back closes the open panel first, checking the full sticker grid, then overlays, then
        // the text panel; the sticker category panel is not checked. Only when none of these is
        // open does it leave.
        if (relative_All_sticker_container.getVisibility() == View.VISIBLE) {
            hideViewLayout(relative_All_sticker_container);
        } else if (relative_overlay_container.getVisibility() == View.VISIBLE) {
            hideViewLayout(relative_overlay_container);
        } else if (relative_add_text.getVisibility() == View.VISIBLE) {
            hideViewLayout(relative_add_text);
        } else {
            if (AppConstant.isInternetAvailable(this)) {
                Bundle bundle = new Bundle();
                bundle.putString("BACK_CLICK", "Back From EditActivity");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
            // Resets the shared selection indexes so the next visit starts with no overlay, the
            // first blend type and the first font highlighted.
            AppConstant.Overlay_type_pos = 0;
            AppConstant.Overlay_pos = 0;
            AppConstant.Font_pos = 0;

            sticker_view.setVisibility(View.GONE);

            // Marks the back path for onAdClosed, which then opens FrameSelectionActivity just as
            // the direct branch below does.
            int_click_from = 2;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                startActivity(new Intent(this, FrameSelectionActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        }
    }


    private void DismissLoader() {
        // Dismisses the shared loader only when it exists and is showing, so calling it with no
        // loader open does nothing.
        if (AppConstant.loader_popup != null && AppConstant.loader_popup.isShowing()) {
            AppConstant.loader_popup.dismiss();
        }
    }

    /**
     * Shows the sticker category icons from emoji_list. Taps are handled by the
     * RecyclerItemClickListener in startApp, not by the adapter.
     */
    public class Emoji_adapter extends RecyclerView.Adapter<Emoji_adapter.MyViewHolder> {

        private Context context;
        private List<Integer> emoji_list;

        public Emoji_adapter(Context context, List<Integer> emoji_list) {
            this.context = context;
            this.emoji_list = emoji_list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_content, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Glide loads the drawable id asynchronously with a cross-fade, so fast scrolling
            // doesn't decode images on the bind call.
            Glide.with(context)
                    .load(emoji_list.get(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.img_emoji);
        }

        @Override
        public int getItemCount() {
            return emoji_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_emoji;
            View view;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                img_emoji = itemView.findViewById(R.id.img_emoji);
                view = itemView.findViewById(R.id.view);
            }
        }
    }


    /**
     * Shows overlay thumbnails and draws a border on the row whose index equals
     * AppConstant.Overlay_pos. Every row is rebound after a change, so exactly one border moves
     * with the selection.
     */
    public class Overlay_adapter extends RecyclerView.Adapter<Overlay_adapter.MyViewHolder> {

        private Context context;
        private List<Integer> overlay_list;

        public Overlay_adapter(Context context, List<Integer> overlay_list) {
            this.context = context;
            this.overlay_list = overlay_list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_overlay_thumb, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            if (position == AppConstant.Overlay_pos) {
                holder.img_thumb.setBackground(context.getDrawable(R.drawable.drawable_image_border));
            } else {
                // The background is cleared on non-selected rows because recycled holders may
                // still carry the border from an earlier bind.
                holder.img_thumb.setBackground(null);
            }

            Glide.with(context)
                    .load(overlay_list.get(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.img_thumb);
        }

        @Override
        public int getItemCount() {
            return overlay_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_thumb;
            View view;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                img_thumb = itemView.findViewById(R.id.img_thumb);
                view = itemView.findViewById(R.id.view);
            }
        }
    }

    /**
     * Lists one row per entry of AppConstant.OVERLAY_TYPE. The row index is what the click handler
     * passes to getSelectedMode.
     */
    public class Overlay_type_adapter extends RecyclerView.Adapter<Overlay_type_adapter.MyViewHolder> {

        private Context context;

        public Overlay_type_adapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_type_content, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The highlight marks the blend mode at AppConstant.Overlay_type_pos, which the click
            // handler sets before notifyDataSetChanged.
            if (position == AppConstant.Overlay_type_pos) {
                holder.txt_type.setBackground(context.getDrawable(R.drawable.selected_drawable));
            } else {
                holder.txt_type.setBackground(null);
            }


            // Rows beyond index 5 still show their text, but getSelectedMode maps them to OVERLAY.
            holder.txt_type.setText(AppConstant.OVERLAY_TYPE[position]);
        }

        @Override
        public int getItemCount() {
            return AppConstant.OVERLAY_TYPE.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_type;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                txt_type = itemView.findViewById(R.id.txt_type);


            }
        }
    }

    /**
     * Shows each font file name's typeface in its row and marks the row at AppConstant.Font_pos
     * with the dark color.
     */
    public class Fonts_adapter extends RecyclerView.Adapter<Fonts_adapter.MyViewHolder> {

        private Context context;
        private List<String> font_list;

        public Fonts_adapter(Context context, List<String> font_list) {
            this.context = context;
            this.font_list = font_list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fonts_content, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            if (AppConstant.Font_pos == position) {
                holder.relative_back.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.relative_back.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // A Typeface is created from the asset on every bind, so scrolling the row loads each
            // font file again.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font_list.get(position));
            holder.text_font_style.setTypeface(typeface);
        }

        @Override
        public int getItemCount() {
            return font_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text_font_style;
            RelativeLayout relative_back;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                text_font_style = itemView.findViewById(R.id.text_font_style);
                relative_back = itemView.findViewById(R.id.relative_back);


            }
        }
    }


}
