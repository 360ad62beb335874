package com.cyvolor.independanceday.photo.frames.view;

import android.content.Context;

/**
 * A StickerView for text stickers, whose controls are shown or hidden by name.
 */
public class StickerTextView extends StickerView {

    public StickerTextView(Context context) {
        super(context);
    }

    public void setControlItemsHidden(boolean hidden) {
        setInEdit(!hidden);
    }
}
