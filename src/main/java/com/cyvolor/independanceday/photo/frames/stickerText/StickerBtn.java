package com.cyvolor.independanceday.photo.frames.stickerText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvolor.independanceday.photo.frames.view.StickerTextView;

/**
 * Container declared in EditActivity's layout (id sticker_view) for text stickers.
 */
public class StickerBtn extends RelativeLayout {

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the controls of every text sticker held here. */
    public void disableAllfocus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StickerTextView) {
                ((StickerTextView) child).setControlItemsHidden(true);
            }
        }
    }
}
