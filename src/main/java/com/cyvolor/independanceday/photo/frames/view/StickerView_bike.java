package com.cyvolor.independanceday.photo.frames.view;

import android.content.Context;

/**
 * The sticker type SetBackgroundActivity holds; it behaves exactly as StickerView.
 */
public class StickerView_bike extends StickerView {

    public StickerView_bike(Context context) {
        super(context);
    }
}
