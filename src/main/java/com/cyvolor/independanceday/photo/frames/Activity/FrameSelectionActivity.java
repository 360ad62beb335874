/*
 * Shows two horizontal strips of frames, landscape and portrait, built from the AppConstant lists,
 * and opens SetBackgroundActivity for the tapped frame with a "mode" and a "position" extra. When
 * an interstitial is already loaded, a tap or back press only shows the ad. The matching
 * navigation then runs from onAdClosed, using the st_position and int_click_from values saved
 * before show(). onResume requests a new banner and a new interstitial on every resume, so ads are
 * ready only some time after the screen returns.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.cyvolor.independanceday.photo.frames.Adapter.FramesAdapter;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;
import com.cyvolor.independanceday.photo.frames.Utills.RecyclerItemClickListener;

public class FrameSelectionActivity extends AppCompatActivity {

    Context context;
    RecyclerView recyler_landscape_background,recyler_potrait_background;
    TextView img_back;
    FramesAdapter backgroundAdapter_landscape,backgroundAdapter_potrait;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Shared between the tap handlers and onAdClosed. st_position is the tapped index;
     * int_click_from is 1 for landscape, 2 for portrait and 3 for back. int_click_from starts at
     * 0, which matches no branch in onAdClosed.
     */
    int st_position,int_click_from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_selection_activity);
        context = this;




        recyler_landscape_background = (RecyclerView)findViewById(R.id.recyler_landscape_background);
        // reverseLayout false keeps item 0 at the left end of each strip.
        recyler_landscape_background.setLayoutManager(new LinearLayoutManager(FrameSelectionActivity.this, LinearLayoutManager.HORIZONTAL, false));

        recyler_potrait_background = (RecyclerView)findViewById(R.id.recyler_potrait_background);
        recyler_potrait_background.setLayoutManager(new LinearLayoutManager(FrameSelectionActivity.this, LinearLayoutManager.HORIZONTAL, false));


        // The label given to each adapter is the same string later sent as the "mode" extra for
        // that strip.
        backgroundAdapter_landscape = new FramesAdapter(FrameSelectionActivity.this, AppConstant.backgroundList_landscape,"landscape");
        recyler_landscape_background.setAdapter(backgroundAdapter_landscape);

        backgroundAdapter_potrait = new FramesAdapter(FrameSelectionActivity.this, AppConstant.backgroundList_potrait,"potrait");
        recyler_potrait_background.setAdapter(backgroundAdapter_potrait);

        // The listener reports taps as adapter positions, so position indexes
        // AppConstant.backgroundList_landscape.
        recyler_landscape_background.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
               st_position = position;
                int_click_from = 1;
                // With a loaded ad, navigation waits for onAdClosed, which rebuilds this same
                // intent from st_position. Otherwise it happens now. The position goes as a
                // String, so tapping the third frame sends "2".
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else {
                    Intent intent = new Intent(FrameSelectionActivity.this, SetBackgroundActivity.class);
                    intent.putExtra("mode","landscape");
                    intent.putExtra("position",String.valueOf(position));
                    startActivity(intent);
                    // finish() removes this screen from the back stack once the editor is started.
                    finish();
                }


            }
        }));

        // Same flow as the landscape strip, but with code 2, mode "potrait" and positions in
        // backgroundList_potrait.
        recyler_potrait_background.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                st_position = position;
                int_click_from = 2;

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else {
                    Intent intent = new Intent(FrameSelectionActivity.this, SetBackgroundActivity.class);
                    intent.putExtra("mode","potrait");
                    intent.putExtra("position",String.valueOf(position));
                    startActivity(intent);
                    finish();
                }
            }
        }));

        img_back = (TextView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back control goes through onBackPressed, so it gets the same ad
                // and MainActivity handling.
                onBackPressed();
            }
        });

    }


    @Override
    protected void onResume() {
        // Runs on every resume, not only the first. Each return to the screen initializes ads
        // again and issues a new banner request.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner stays hidden when loading fails and appears only after a successful load.
        adView.setAdListener(new AdListener(){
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

        // A new InterstitialAd replaces the old one on each resume. Until this request loads,
        // isLoaded() is false, so taps navigate directly without an ad.
        interstitialAd = new InterstitialAd(FrameSelectionActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_background_unit_id));
        interstitialAd.loadAd(adRequest);
        // Carries out the action recorded before show(): code 1 or 2 opens the editor with the
        // saved position, and code 3 returns to MainActivity.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (int_click_from==1){
                    Intent intent = new Intent(FrameSelectionActivity.this, SetBackgroundActivity.class);
                    intent.putExtra("mode","landscape");
                    intent.putExtra("position",String.valueOf(st_position));
                    startActivity(intent);
                    finish();
                }else if (int_click_from==2){
                    Intent intent = new Intent(FrameSelectionActivity.this, SetBackgroundActivity.class);
                    intent.putExtra("mode","potrait");
                    intent.putExtra("position",String.valueOf(st_position));
                    startActivity(intent);
                    finish();
                }else if (int_click_from==3){
                    startActivity(new Intent(FrameSelectionActivity.this,MainActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }

            }
        });
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Set before the check so that, if the ad is shown, onAdClosed still opens MainActivity
        // with the same slide animation.
        int_click_from = 3;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            startActivity(new Intent(FrameSelectionActivity.this,MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

    }
}
