package com.cyvolor.independanceday.photo.frames.Utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a bitmap centred in the view and, in mode 0, erases it along the finger's path. Each
 * stroke is one undo step; the strokes are kept and replayed on a copy of the original bitmap.
 */
public class EraserView extends View {

    // One finger stroke, in bitmap space, with the brush size it was drawn with.
    private static class Stroke {
        Path path = new Path();
        int size;

        Stroke(int size) {
            this.size = size;
        }
    }

    private Bitmap original, bitmap;
    private Canvas bitmapCanvas;
    private float left, top;
    private int mode, eraseOffset, circleSpace;

    private ArrayList<Stroke> undoList = new ArrayList<>();
    private ArrayList<Stroke> redoList = new ArrayList<>();
    private Stroke stroke;
    private boolean moved, touching;
    private float circleX, circleY;
    private float lastX, lastY;

    private Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight,
                      int viewWidth, int viewHeight) {
        super(context);
        original = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
        left = (viewWidth - bitmapWidth) / 2f;
        top = (viewHeight - bitmapHeight) / 2f;

        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);

        redraw();
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    // Brush diameter in bitmap pixels.
    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    // How far above the finger the erased point sits.
    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    public boolean checkUndoEnable() {
        return !undoList.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoList.isEmpty();
    }

    public void undo() {
        redoList.add(undoList.remove(undoList.size() - 1));
        redraw();
    }

    public void redo() {
        Stroke s = redoList.remove(redoList.size() - 1);
        undoList.add(s);
        drawStroke(s);
        invalidate();
    }

    public void reset() {
        undoList.clear();
        redoList.clear();
        redraw();
    }

    // The erased bitmap at the bitmap's size, without the circle marker.
    public Bitmap save() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    // Starts again from the original and replays the strokes still in the undo list.
    private void redraw() {
        bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        for (Stroke s : undoList) {
            drawStroke(s);
        }
        invalidate();
    }

    private void drawStroke(Stroke s) {
        erasePaint.setStrokeWidth(s.size);
        bitmapCanvas.drawPath(s.path, erasePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, left, top, null);
        if (touching) {
            canvas.drawCircle(circleX, circleY, eraseOffset / 2f, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != 0) {
            return super.onTouchEvent(event);
        }
        circleX = event.getX();
        circleY = event.getY() - circleSpace;
        float x = circleX - left;
        float y = circleY - top;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Stroke(eraseOffset);
                stroke.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                moved = false;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                stroke.path.lineTo(x, y);
                // Only the new segment is erased; with round caps the segments join as the whole
                // path would, without redrawing the stroke on every move.
                erasePaint.setStrokeWidth(stroke.size);
                bitmapCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                lastX = x;
                lastY = y;
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a drag erases nothing, so it makes no step.
                if (moved) {
                    undoList.add(stroke);
                    redoList.clear();
                }
                touching = false;
                break;
        }
        invalidate();
        return true;
    }
}
