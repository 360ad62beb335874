/*
 * Lists the images saved in a folder named after the app on external storage, and lets the user
 * preview, share or delete each one. FetchImages scans that folder into MyCreationModel entries.
 * The inner adapter shows those entries, and its click handlers reach the activity's views,
 * analytics and Show_Dialog. A delete removes the file first and the list entry only if the file
 * was removed; when no entries are left, the empty-state text takes the list's place. Back logs an
 * analytics event when online, then finishes, after an interstitial if one is loaded.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolor.independanceday.photo.frames.Model.MyCreationModel;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCreationActivity extends AppCompatActivity {

    Context context;
    ImageView img_back;
    TextView txt_no_image;
    RecyclerView recycler_my_creation;
    /**
     * Filled nowhere in this class; the adapter keeps its own list, which shadows this field
     * inside the adapter.
     */
    List<MyCreationModel> img_list;
    FirebaseAnalytics mFirebaseAnalytics;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Set to 1 only by onBackPressed. onAdClosed finishes the screen only for that value.
     */
    int int_click_from;
    /**
     * Holds the latest preview only; each Show_Dialog call replaces it.
     */
    Dialog preview_dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        context = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        img_list = new ArrayList<>();
        // FetchImages runs three times here: for the log, the check and the adapter. Each call
        // rescans the folder, builds a new list and, if the list is non-empty, calls
        // AppConstant.rateNow again.
        Log.i("LLLLLL",""+FetchImages().size());
        // Must run before the branch below, because it assigns txt_no_image and
        // recycler_my_creation, which the branch uses.
        onBind();
        // A missing or empty folder shows the no-image text in place of the list.
        if (FetchImages().size() != 0) {
            txt_no_image.setVisibility(View.GONE);
            recycler_my_creation.setVisibility(View.VISIBLE);

            recycler_my_creation.setAdapter(new MyCreation_adapter(MyCreationActivity.this, FetchImages()));
        } else {
            txt_no_image.setVisibility(View.VISIBLE);
            recycler_my_creation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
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

        // A new interstitial is built on each resume. Until it loads, back finishes the screen at
        // once.
        interstitialAd = new InterstitialAd(MyCreationActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_save_unit_id));
        interstitialAd.loadAd(adRequest);
        // Only a close after a back press (code 1) ends the screen; closes with code 0 are
        // ignored.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (int_click_from==1){
                    finish();
                }

            }
        });
        super.onResume();
    }

    private void onBind()
    {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_no_image = (TextView) findViewById(R.id.txt_no_image);
        recycler_my_creation = (RecyclerView) findViewById(R.id.recycler_my_creation);
        recycler_my_creation.setLayoutManager(new LinearLayoutManager(MyCreationActivity.this));
    }
    private List<MyCreationModel> FetchImages() {
        List<MyCreationModel> creations = new ArrayList<>();
        // The folder is the external storage root plus "/" and the app_name string resource.
        String path = Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name);
        File directory = new File(path);
        // listFiles() returns null when the path is not an existing directory, which the check
        // turns into an empty list. Every entry is kept, with no filter by file type, in the order
        // listFiles gives.
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                MyCreationModel creation = new MyCreationModel();
                creation.setImg_name(files[i].getName());
                creation.setImg_path(files[i].getPath());
                creations.add(creation);
            }
        }
        // Only a non-empty scan calls AppConstant.rateNow.
        if (creations != null && creations.size() > 0) {
            AppConstant.rateNow(context);
        }
        return creations;
    }


    @Override
    public void onBackPressed() {
        // The analytics event is logged only when AppConstant.isInternetAvailable reports a
        // connection.
        if (AppConstant.isInternetAvailable(MyCreationActivity.this)){
            Bundle bundle = new Bundle();
            bundle.putString("BACK_CLICK","Back From MyCreationAcitivity");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
        }

        // Set before show() so onAdClosed knows to finish. Without a loaded ad, the screen
        // finishes at once.
        int_click_from=1;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            finish();
        }

    }

    /**
     * An inner, non-static class, so its handlers can use the activity's mFirebaseAnalytics,
     * txt_no_image, recycler_my_creation and Show_Dialog. Each row is one entry of the list passed
     * in.
     */
    public class MyCreation_adapter extends RecyclerView.Adapter<MyCreation_adapter.MyViewHolder>{

        private Context context;
        private List<MyCreationModel> img_list;

        public MyCreation_adapter(Context context, List<MyCreationModel> img_list) {
            this.context = context;
            this.img_list = img_list;
        }

        @NonNull
        @Override
        public MyCreation_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_creation_content,parent,false);
            return new MyCreation_adapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyCreation_adapter.MyViewHolder holder, int position) {

            // Glide loads each image from its file path with a cross-fade into the row's image
            // view.
            Glide.with(context).
                    load(img_list.get(position).getImg_path()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.img_U_img);

        }

        @Override
        public int getItemCount() {
            return img_list.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView img_U_img;
            LinearLayout linear_share,linear_delete;

            public MyViewHolder(View itemView) {
                super(itemView);

                img_U_img = (ImageView) itemView.findViewById(R.id.img_U_img);
                linear_share = (LinearLayout) itemView.findViewById(R.id.linear_share);
                linear_delete = (LinearLayout) itemView.findViewById(R.id.linear_delete);

                linear_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConstant.isInternetAvailable(MyCreationActivity.this)){
                            Bundle bundle = new Bundle();
                            bundle.putString("SHARE_CLICK","Share Image");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                        }
                        // getUriForFile needs a FileProvider registered under the authority
                        // package name plus ".fileprovider". getAdapterPosition() is read at click
                        // time, so the shared file matches the row's current position after
                        // earlier deletes.
                        Uri uri = FileProvider.getUriForFile(
                                MyCreation_adapter.this.context,
                                getPackageName()+".fileprovider",
                                new File(img_list.get(getAdapterPosition()).getImg_path()));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // createChooser lets the user pick the target app, under the title "Share
                        // Image Using".
                        MyCreationActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                    }
                });
                linear_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // setCancelable(false) means only the Yes or No buttons close this prompt.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreation_adapter.this.context);
                        builder.setMessage("Are you sure you want to delete?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The position is read when Yes is tapped, not when the
                                        // dialog was built, so it reflects any rows removed in
                                        // between.
                                        File file = new File(img_list.get(getAdapterPosition()).getImg_path());
                                        boolean deleted = file.delete();

                                        // If file.delete() returns false, the entry stays in the
                                        // list and only an error toast is shown.
                                        if(deleted) {

                                            // Removes the entry object at the current position.
                                            // notifyDataSetChanged then rebinds every row, so the
                                            // remaining positions shift down by one.
                                            img_list.remove(img_list.get(getAdapterPosition()));
                                            AppConstant.displayToast(MyCreation_adapter.this.context,
                                                    "Image Deleted");

                                            if (AppConstant.isInternetAvailable(MyCreationActivity.this)){
                                                Bundle bundle = new Bundle();
                                                bundle.putString("DELETE_CLICK","Delete Image Successfully");
                                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                                            }


                                            notifyDataSetChanged();

                                            // Deleting the last image switches to the empty-state
                                            // text, the same view state onCreate uses for an empty
                                            // folder.
                                            if (img_list.size()==0){

                                                txt_no_image.setVisibility(View.VISIBLE);
                                                recycler_my_creation.setVisibility(View.GONE);
                                            }
                                        }
                                        else {

                                            AppConstant.displayToast(MyCreation_adapter.this.context,
                                                    "Error in Deleting Image.");
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                })
                                .setTitle("Delete!")
                                .setIcon(R.drawable.ic_delete);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere else on the row opens the full-size preview for that
                        // row's file.
                        Show_Dialog(img_list.get(getAdapterPosition()).getImg_path());
                    }
                });

            }
        }

    }

    /**
     * Shows the image full width in a borderless dialog. preview_dialog is replaced on every call.
     */
    private void Show_Dialog(String path) {
        preview_dialog = new Dialog(MyCreationActivity.this);
        preview_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preview_dialog.setCancelable(true);
        preview_dialog.setContentView(R.layout.popup_full_image);
        // A transparent window background leaves only the popup layout visible, with no dialog
        // frame.
        preview_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        preview_dialog.show();
        // Width and height are set after show(), giving full width and only as much height as the
        // content needs.
        preview_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout relative_select = (RelativeLayout) preview_dialog.findViewById(R.id.relative_select_image);
        ImageView img_full_image = (ImageView) preview_dialog.findViewById(R.id.img_full_image);

        Glide.with(this).
                load(path).transition(DrawableTransitionOptions.withCrossFade()).into(img_full_image);

        // Tapping the relative_select_image area closes the preview. Since the dialog is
        // cancelable, back also closes it.
        relative_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview_dialog.dismiss();
            }
        });
    }

}
