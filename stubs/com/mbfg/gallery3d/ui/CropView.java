/*
 * Stand-in for the bundled gallery's GL crop view (a renderer, not rebuilt): a plain view that
 * shows the picture fitted to the view with a crop rectangle; dragging inside it moves it,
 * dragging near an edge moves that edge.
 */
package com.mbfg.gallery3d.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropView extends View {
    private static final float TOUCH_EDGE = 24;
    private final Paint paint = new Paint();
    private Bitmap preview;
    private int fullWidth, fullHeight;
    private final RectF crop = new RectF();
    private boolean moveLeft, moveTop, moveRight, moveBottom;
    private float lastX, lastY;

    public CropView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFFEB3B);
    }

    /** Shows preview for a picture of fullWidth by fullHeight; the rectangle starts on all of it. */
    public void setImage(Bitmap preview, int fullWidth, int fullHeight) {
        this.preview = preview;
        this.fullWidth = fullWidth;
        this.fullHeight = fullHeight;
        crop.set(0, 0, fullWidth, fullHeight);
        invalidate();
    }

    /** The crop rectangle in the picture's own pixels. */
    public Rect getCropRectangle() {
        Rect rect = new Rect();
        crop.round(rect);
        return rect;
    }

    private float scale() {
        return Math.min((float) getWidth() / fullWidth, (float) getHeight() / fullHeight);
    }

    private RectF toView(RectF r) {
        float s = scale();
        float dx = (getWidth() - fullWidth * s) / 2, dy = (getHeight() - fullHeight * s) / 2;
        return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (preview == null) return;
        canvas.drawBitmap(preview, null, toView(new RectF(0, 0, fullWidth, fullHeight)), null);
        canvas.drawRect(toView(crop), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (preview == null) return false;
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RectF r = toView(crop);
            moveLeft = Math.abs(x - r.left) < TOUCH_EDGE;
            moveRight = !moveLeft && Math.abs(x - r.right) < TOUCH_EDGE;
            moveTop = Math.abs(y - r.top) < TOUCH_EDGE;
            moveBottom = !moveTop && Math.abs(y - r.bottom) < TOUCH_EDGE;
            if (!(moveLeft || moveRight || moveTop || moveBottom) && r.contains(x, y)) {
                moveLeft = moveRight = moveTop = moveBottom = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            float dx = (x - lastX) / s, dy = (y - lastY) / s;
            if (moveLeft && moveRight) {
                dx = Math.max(-crop.left, Math.min(fullWidth - crop.right, dx));
            }
            if (moveTop && moveBottom) {
                dy = Math.max(-crop.top, Math.min(fullHeight - crop.bottom, dy));
            }
            if (moveLeft) crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - 1));
            if (moveRight) crop.right = Math.min(fullWidth, Math.max(crop.right + dx, crop.left + 1));
            if (moveTop) crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - 1));
            if (moveBottom) crop.bottom = Math.min(fullHeight, Math.max(crop.bottom + dy, crop.top + 1));
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
