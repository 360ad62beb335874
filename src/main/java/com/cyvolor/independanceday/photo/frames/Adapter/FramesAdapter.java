/*
 * Lists frame images in a RecyclerView, using a row layout chosen by the mode string given at
 * construction. Rows are built once per layout, and each bind asks Glide to load the model's image
 * path into img_thumb. A per-row progress overlay is hidden when Glide finishes or fails. The row
 * count always equals the size of the list reference passed to the constructor.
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

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.MyViewHolder> {

    Context context;
    List<BackgroundModel> backgroundList;
    /**
     * Fixed for the adapter's lifetime and checked on every onCreateViewHolder call. viewType is
     * ignored, so every row in one adapter uses the same layout.
     */
    String mode;

    /**
     * mode is compared case-sensitively against exactly "landscape" and "potrait" as written in
     * onCreateViewHolder. The caller has to pass one of those literal strings.
     */
    public FramesAdapter(Context context, List<BackgroundModel> backgroundList, String mode) {
        this.context = context;
        this.backgroundList = backgroundList;
        this.mode = mode;
    }

    @NonNull
    @Override
    public FramesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // For example, mode "landscape" inflates img_background_frame and mode "potrait" inflates
        // img_background_frame_2. Both layouts have to contain views with the ids img_thumb and
        // relative_prgress, because MyViewHolder looks those up.
        if (mode.equals("landscape")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_background_frame, parent, false);

        } else if (mode.equals("potrait")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_background_frame_2, parent, false);

        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FramesAdapter.MyViewHolder holder, int position) {
        // Returning false from both callbacks lets Glide still apply the result to img_thumb. The
        // overlay is hidden on failure as well as on success, so a broken image does not leave a
        // spinner behind.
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
     * Resolves the image and overlay views once per inflated row. Whichever layout the mode
     * selected, both are found by the same ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;
        RelativeLayout relative_prgress;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            relative_prgress = itemView.findViewById(R.id.relative_prgress);
        }
    }
}
