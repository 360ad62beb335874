/*
 * Shows a rating prompt and a grid of other apps. The rate-now button opens the store page for
 * this package, while rate-later, the back arrow and the back key all finish this activity and
 * start MainActivity. When AppConstant.allAppsModels is non-empty, the grid is filled by an
 * adapter that downloads each icon in a background task, rounds its corners, and stores it in an
 * LruCache owned by the activity, so a row bound again can reuse the icon.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cyvolor.independanceday.photo.frames.Model.MoreApplications;
import com.cyvolor.independanceday.photo.frames.R;
import com.cyvolor.independanceday.photo.frames.Utills.AppConstant;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ExitActivity extends AppCompatActivity {

    TextView txt_rate_now, txt_rate_later;
    String TAG = "ExitActivity";

    AdView adView;
    AdRequest adRequest;

    ImageView Previous_img;

    RecyclerView recyclerView_frame;
    MoreAppsListAdapter allAppsAdapter;
    /**
     * Rounded icons keyed by image URL, with size counted in bytes.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        adView = (AdView) findViewById(R.id.adView);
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

        Previous_img = (ImageView) findViewById(R.id.Previous_img);
        Previous_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
            }
        });

        txt_rate_now = (TextView) findViewById(R.id.txt_rate_now);
        txt_rate_now.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // Tries the store app's market scheme first and falls back to the web page
                    // when no activity handles that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        txt_rate_later = (TextView) findViewById(R.id.txt_rate_later);
        txt_rate_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
            }
        });

        // The cache budget is one eighth of the app's memory class, in bytes. A 64 MB class gives
        // 64*1024*1024/8 = 8388608 bytes.
        final int maxMemory = ((ActivityManager) getSystemService( Context.ACTIVITY_SERVICE )).getMemoryClass() * 1024 * 1024 / 8;
        mMemoryCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counting entries in bytes keeps them in the same unit as maxMemory.
                return bitmap.getByteCount();
            }
        };

        recyclerView_frame = (RecyclerView) findViewById(R.id.recyclerView_frame);
        recyclerView_frame.setHasFixedSize(true);
        recyclerView_frame.setLayoutManager(new GridLayoutManager(ExitActivity.this, 3));

        // With a null or empty list no adapter is set, and the grid stays empty.
        if(AppConstant.allAppsModels != null && AppConstant.allAppsModels.size() >0) {
            allAppsAdapter = new MoreAppsListAdapter(this, AppConstant.allAppsModels);
            recyclerView_frame.setAdapter(allAppsAdapter);
        }
    }

    /**
     * Keeps the first bitmap stored under a key and ignores null; it is called from the download
     * tasks' background threads.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(ExitActivity.this, MainActivity.class));
    }


    /**
     * Binds each MoreApplications entry to a cell in the three-column grid. The image field is
     * scratch space, written and read on the main thread during binding.
     */
    private class MoreAppsListAdapter extends RecyclerView.Adapter<MoreAppsListAdapter.ViewHolder> {

        Context context;
        ArrayList<MoreApplications> allAppsModels;
        Bitmap image = null;
        LayoutInflater layoutInflater;

        public MoreAppsListAdapter(Context context, ArrayList<MoreApplications> allAppsModels) {
            this.context = context;
            this.allAppsModels = allAppsModels;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_apps_items_1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.txt_app_name.setText(allAppsModels.get(position).getName());
            holder.txt_app_name.setSelected(true);
            // The image URL string is the cache key; on a hit the icon is shown right away.
            image = getBitmapFromMemCache(allAppsModels.get(position).getImage());

            if (image == null) {

                // On a miss, each bind starts a new task, so a row that is bound again before its
                // download finishes starts another one.
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        // Each download keeps its own bitmap; the adapter's image field is for the
                        // main thread.
                        Bitmap image = null;
                        try {
                            URL url = new URL(allAppsModels.get(position).getImage());
                            InputStream in = url.openConnection().getInputStream();
                            image = BitmapFactory.decodeStream(in);
                            in.close();
                            // Rounded before caching, so cached icons come out already rounded.
                            image = AppConstant.getRoundedCornerBitmap(image);
                            addBitmapToMemoryCache(allAppsModels.get(position).getImage(), image);
                        } catch (IOException e) {
                            // A failed download only prints the exception; the holder still
                            // receives whatever this task returns.
                            System.out.println(e);
                        }

                        image = AppConstant.getRoundedCornerBitmap(image);
                        return image;
                    }

                    @Override
                    protected void onPostExecute(Bitmap icon) {
                        super.onPostExecute(icon);
                        // A recycled holder now shows another app, which has its own download.
                        if (holder.getAdapterPosition() == position) {
                            holder.img_app.setImageBitmap(icon);
                        }
                    }
                }.execute();

            } else {
                holder.img_app.setImageBitmap(image);
            }


            // Opens the entry's link through any app that handles ACTION_VIEW; the listener uses
            // the position captured at bind time.
            holder.lay_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(allAppsModels.get(position).getLink()));
                    startActivity(intent);
                }
            });


        }


        @Override
        public int getItemCount() {
            // The list must be non-null; the activity builds the adapter only for a non-empty
            // list.
            return allAppsModels.size();
        }


        /**
         * Looks up the row's name, icon and clickable container once, when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView txt_app_name;
            ImageView img_app;
            LinearLayout lay_main;

            public ViewHolder(View convertView) {
                super(convertView);
                txt_app_name = (TextView) convertView.findViewById(R.id.txt_app_name);
                img_app = (ImageView) convertView.findViewById(R.id.img_app);
                lay_main = (LinearLayout) convertView.findViewById(R.id.lay_main);
            }
        }
    }

}
