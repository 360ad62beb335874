/*
 * Shows sticker thumbnails read from the app's assets. Each entry in img_list is a file name that
 * is joined to the img_path folder with a slash, opened through the AssetManager and decoded to a
 * Bitmap. The bitmap is then passed to Glide with a cross-fade. If an asset cannot be opened, the
 * error is printed and that row is left without a new image.
 */
package com.cyvolor.independanceday.photo.frames.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cyvolor.independanceday.photo.frames.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Stickers_adapter extends RecyclerView.Adapter<Stickers_adapter.MyViewHolder> {

    private Context context;
    private List<String> img_list;
    private AssetManager assetManager;
    /**
     * A folder inside the assets, used as a prefix for every name in img_list. For example,
     * "stickers" plus the name "a.png" opens "stickers/a.png".
     */
    private String img_path;

    public Stickers_adapter(Context context, String img_path, List<String> img_list, AssetManager assetManager) {
        this.context = context;
        this.img_list = img_list;
        this.assetManager = assetManager;
        this.img_path = img_path;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_all_sticker_thumb,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Bitmap bitmap= null;
        try {
            // The asset is opened and fully decoded during the bind itself, on the thread
            // RecyclerView binds on. Glide only receives the finished Bitmap.
            InputStream in = assetManager.open(img_path+"/"+img_list.get(position));
            bitmap = BitmapFactory.decodeStream(in);
            // The stream can be closed before Glide runs because decodeStream has already read the
            // whole image into the Bitmap.
            in.close();
            Glide.with(context)
                    .load(bitmap)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.img_thumb);
        } catch (IOException e) {
            // An IOException from open skips the Glide call, so the ImageView keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return img_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;
        public MyViewHolder(View itemView) {
            super(itemView);
            img_thumb= itemView.findViewById(R.id.img_thumb);
        }
    }
}
