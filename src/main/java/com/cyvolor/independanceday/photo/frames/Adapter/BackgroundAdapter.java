/*
 * Shows background thumbnails in a RecyclerView. Each row is inflated from img_background_thumb,
 * and Glide loads the model's image path into the row's ImageView. A progress overlay in the row
 * is hidden once Glide reports either a finished load or a failure. The adapter keeps the list
 * reference it was given, so the row count and contents are read from that same list on every
 * call.
 */
package com.cyvolor.independanceday.photo.frames.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvolor.independanceday.photo.frames.Model.BackgroundModel;
import com.cyvolor.independanceday.photo.frames.R;

import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {

    Context context ;
    List<BackgroundModel> backgroundList;
    /**
     * The list is stored as passed in, not copied. getItemCount and onBindViewHolder both index
     * into it, so positions match the list's current order.
     */
    public BackgroundAdapter(Context context, List<BackgroundModel> backgroundList) {
        this.context = context;
        this.backgroundList = backgroundList;
    }

    @NonNull
    @Override
    public BackgroundAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_background_thumb,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BackgroundAdapter.MyViewHolder holder, int position) {
        // Both callbacks return false, which in Glide means the listener has not handled the
        // result. Glide therefore still places the drawable, or its error handling, on img_thumb
        // itself. The overlay is hidden in both callbacks so a row whose image fails to load does
        // not keep showing progress.
        Glide.with(context).load(backgroundList.get(position).getImg_path()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.relative_prgress.setVisibility(View.GONE);
                return false;
            }
            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.relative_prgress.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.img_thumb);
    }

    @Override
    public int getItemCount() {
        return backgroundList.size();
    }

    /**
     * Looks up the two views once per inflated row, so rebinding a recycled row reuses them
     * instead of searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb ;RelativeLayout relative_prgress ;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            relative_prgress = itemView.findViewById(R.id.relative_prgress);
        }
    }
}
