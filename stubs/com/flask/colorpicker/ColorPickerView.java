// Stand-in for the flask colour picker's ColorPickerView: a ring of colour dots, a touch picks one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private OnColorSelectedListener listener;

    /** density dots with initialColor's saturation and value, hues stepping 360/density from it. */
    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        colors = new int[density];
        colors[0] = initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        float hue = hsv[0];
        for (int i = 1; i < density; i++) {
            hsv[0] = (hue + i * 360f / density) % 360f;
            colors[i] = Color.HSVToColor(Color.alpha(initialColor), hsv);
        }
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (240 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) (2 * Math.PI / colors.length);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dot = radius * 0.6f * (float) Math.sin(step / 2);
        float ring = radius - dot * 1.4f;
        for (int i = 0; i < colors.length; i++) {
            float x = getWidth() / 2f + ring * (float) Math.sin(i * step);
            float y = getHeight() / 2f - ring * (float) Math.cos(i * step);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(x, y, dot, paint);
            if (i == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(x, y, dot * 1.2f, paint);
            }
        }
    }

    /** Picks the dot nearest the touch: on one ring that is the dot nearest in angle. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            double angle = Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY());
            int n = colors.length;
            selected = (((int) Math.round(angle / (2 * Math.PI) * n)) % n + n) % n;
            invalidate();
            // The listener hears every colour the finger passes over, on each down and move. The
            // flask library tells its OnColorSelectedListener only on ACTION_UP, once the finger
            // lifts, and reports moves through colour-changed listeners instead.
            if (listener != null) {
                listener.onColorSelected(colors[selected]);
            }
        }
        return true;
    }
}
