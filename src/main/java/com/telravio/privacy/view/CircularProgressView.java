/*
 * Draws a ring track with a progress arc and can let the user drag around the ring to set
 * progress. progress is the state shared between drawing and touch. setProgress clamps it and
 * redraws without a callback, while touch handling turns the finger's angle into 0..100, redraws,
 * and reports each change to the Kotlin callback.
 */
package com.telravio.privacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 圆环进度（0..100，从顶部顺时针）。允许触摸时，按住拖动按手指所在角度改进度并回调
 * {@link #setOnProgressChange}；代码里 {@link #setProgress} 不回调。
 */
public class CircularProgressView extends View {

    /**
     * Both paints get the same stroke width, and onDraw insets the oval using trackPaint's width.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int progress = 0;
    private boolean canTouch = true;
    @Nullable
    private Function1<Integer, Unit> onProgressChange;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 12 dp to pixels; for example, density 3 gives 36 px.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33EF4F9D);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFEF4F9D);
    }

    public int getProgress() {
        return progress;
    }

    /** 设置进度，超出 0..100 的按边界算。 */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** 用户拖动改变进度时回调新进度。 */
    public void setOnProgressChange(@Nullable Function1<Integer, Unit> onProgressChange) {
        this.onProgressChange = onProgressChange;
    }

    /** false 时不响应触摸。 */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2f;
        // The ring fits the shorter side and is centred along the longer one.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // A stroke is centred on the oval's edge, so insetting by half the stroke keeps it inside
        // the view. For example, a 300 px square with a 36 px stroke gives an oval from 18 to 282.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        if (progress > 0) {
            // The sweep starts at -90°, the top, and runs clockwise; at 3.6° per unit, 100 is a
            // full circle.
            canvas.drawArc(oval, -90f, progress * 3.6f, false, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, touches get plain View handling and dragging cannot change
        // progress.
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 拖动期间不让外层滚动容器抢走触摸。
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                updateFromTouch(event.getX(), event.getY());
                // Returning true on DOWN claims the gesture, so the following MOVE, UP and CANCEL
                // events are delivered here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the disallow flag on UP or CANCEL lets the parent intercept and scroll
                // again.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 触点相对圆心的角度（顶部为 0，顺时针）换成进度。 */
    private void updateFromTouch(float x, float y) {
        // atan2(dx, -dy) measures from straight up and grows clockwise, since screen y grows
        // downward. A touch right of centre gives 90°, below gives 180° and left gives -90°.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            // Shifts negative angles into 0..360, so the left side's -90° becomes 270°.
            angle += 360;
        }
        // 270° gives 75, and angles from 358.2° up round to 100, so the result stays within 0..100
        // without clamping.
        int newProgress = (int) Math.round(angle / 3.6);
        // The callback fires only when the rounded value changes, not on every MOVE event.
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();
            if (onProgressChange != null) {
                onProgressChange.invoke(progress);
            }
        }
    }
}
