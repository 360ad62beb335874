/*
 * Keeps all of the sticker's geometry in one Matrix from bitmap to view coordinates. Drawing uses
 * the matrix directly, and mapPoints refreshes points[] with the mapped corners and centre before
 * each hit test or handle placement. A touch-down chooses a mode (delete handle, resize handle or
 * bitmap body), and later moves act on that mode alone. setBitmap and setOperationListener must be
 * called before the view is drawn or touched, because onDraw and onTouchEvent read both without
 * null checks.
 */
package com.cyvolor.independanceday.photo.frames.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.cyvolor.independanceday.photo.frames.R;

/**
 * One bitmap sticker, drawn through a Matrix over the whole picture area. One finger moves it;
 * the handle at the bottom-right corner scales and rotates it about its centre; the handle at the
 * top-left corner deletes it. Handles and frame show only while in edit.
 */
public class StickerView extends View {

    /**
     * onEdit and onTop are called together whenever a touch grabs the sticker body. onDeleteClick
     * fires when a tap starts and ends on the delete handle.
     */
    public interface OperationListener {
        void onDeleteClick(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2, DELETE = 3;

    private final Matrix matrix = new Matrix();
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when the matrix scales or rotates it.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteBitmap, resizeBitmap;
    private Bitmap mBitmap;
    private boolean isInEdit;
    private OperationListener operationListener;

    private int mode = NONE;
    /**
     * lastX and lastY give move deltas. lastDistance and lastAngle are measured from the sticker
     * centre so that resizing works relative to the previous event.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    // Bitmap corners after the matrix: top-left, top-right, bottom-right, bottom-left, then centre.
    private final float[] points = new float[10];

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    // Before the first layout the size is 0; onSizeChanged centres again once it is known.
    private void centre() {
        // setTranslate replaces the whole matrix, dropping any scale or rotation. Example: a
        // 400x300 view with a 96x96 bitmap gives a translation of (152, 102).
        matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first layout re-centres the sticker. Later size changes keep wherever the user
        // has placed it.
        if (oldw == 0 && oldh == 0) {
            centre();
        }
    }

    private void mapPoints() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // The order matches points[]. With the identity matrix and a 96x96 bitmap, points becomes
        // {0,0, 96,0, 96,96, 0,96, 48,48}.
        float[] src = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (!isInEdit) {
            return;
        }
        mapPoints();
        // The frame joins the four mapped corners, so it follows the sticker's rotation and scale.
        Path frame = new Path();
        frame.moveTo(points[0], points[1]);
        frame.lineTo(points[2], points[3]);
        frame.lineTo(points[4], points[5]);
        frame.lineTo(points[6], points[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        // Each handle bitmap is centred on its corner, top-left for delete and bottom-right for
        // resize, and is itself drawn unrotated.
        canvas.drawBitmap(deleteBitmap, points[0] - deleteBitmap.getWidth() / 2f, points[1] - deleteBitmap.getHeight() / 2f, null);
        canvas.drawBitmap(resizeBitmap, points[4] - resizeBitmap.getWidth() / 2f, points[5] - resizeBitmap.getHeight() / 2f, null);
    }

    private static boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
        // The hit area is a circle of half the handle's width around the corner. Example: a 40 px
        // wide handle accepts touches within 20 px.
        return Math.hypot(x - hx, y - hy) <= handle.getWidth() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse matrix puts it in bitmap space. A rotated
        // sticker is then hit only inside its rotated rectangle, not its bounding box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] < mBitmap.getWidth() && p[1] < mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapPoints();
                // Delete is tested before resize, and both before the body. Handles count only
                // while in edit.
                if (isInEdit && onHandle(deleteBitmap, points[0], points[1], x, y)) {
                    mode = DELETE;
                } else if (isInEdit && onHandle(resizeBitmap, points[4], points[5], x, y)) {
                    mode = RESIZE;
                    // Distance and angle from the centre are recorded at touch-down, so the first
                    // move scales and rotates by change only.
                    lastDistance = (float) Math.hypot(x - points[8], y - points[9]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - points[9], x - points[8]));
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    // Returning false leaves touches outside this sticker to the views beneath it.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The sticker moves by the finger's movement since the last event, in view
                    // pixels.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == RESIZE) {
                    mapPoints();
                    float distance = (float) Math.hypot(x - points[8], y - points[9]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - points[9], x - points[8]));
                    // Too near the centre the scale would collapse, so the corner stays a handle radius away.
                    if (distance >= resizeBitmap.getWidth() / 2f) {
                        // Scaling is about the mapped centre, so the centre stays put. Example:
                        // lastDistance 50 and distance 75 scale by 1.5.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, points[8], points[9]);
                        lastDistance = distance;
                    }
                    // The sticker rotates by the change in angle, for example 45° to 60° rotates
                    // by 15°. Crossing ±180° gives about -358°, which is the same turn as +2°.
                    matrix.postRotate(angle - lastAngle, points[8], points[9]);
                    lastAngle = angle;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                mapPoints();
                // Deletion needs both the down and the up on the delete handle; sliding off the
                // handle before lifting deletes nothing.
                if (mode == DELETE && onHandle(deleteBitmap, points[0], points[1], x, y)) {
                    operationListener.onDeleteClick(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Every event after an accepted down returns true, so the rest of the gesture keeps coming
        // to this view.
        return true;
    }
}
