/*
 * Draws a spinner of twelve spokes around the view centre, each one more opaque than the last, and
 * steps the whole pattern round by 30 degrees per frame. Size and colour come from styled
 * attributes, defaulting to 24 dp and white. A repeating ValueAnimator feeds the frame index
 * through updateListener into onDraw. It starts when the view is attached or becomes visible and
 * is discarded when it is detached or hidden, so the next start builds a fresh one.
 */
package com.bratetia.library.uikit.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ui.AttrIds;
import app.ui.StyleableIds;
import app.cache.list.ScreenUtils;

public class DGUILoadingView extends View {

    private int size;
    private int color;
    private Paint paint;
    /**
     * Frame from 0 to 11; onDraw turns it into a rotation of frame * 30 degrees, so frame 3 is 90.
     */
    private int currentFrame = 0;
    private ValueAnimator animator;

    public DGUILoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.loadingViewStyle);
    }

    public DGUILoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values not set in the layout fall back to defStyle, which the two-argument constructor
        // sets to the theme's loading view style.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.loadingView, defStyle, 0);
        this.size = a.getDimensionPixelSize(StyleableIds.loadingViewSize, ScreenUtils.dipToPx(context, 24));
        this.color = a.getInt(StyleableIds.loadingViewColor, Color.WHITE);
        a.recycle();

        initPaint();
    }

    private void drawSpokes(Canvas canvas, int degrees) {
        // Spoke thickness and length scale with size: at 72 px, spokes are 6 px wide and 12 px
        // long.
        int lineWidth = this.size / 12;
        int lineHeight = this.size / 6;

        this.paint.setStrokeWidth(lineWidth);
        canvas.rotate(degrees, this.size / 2.0f, this.size / 2.0f);
        // Moves the origin to the centre so every spoke can be placed by rotating about it.
        canvas.translate(this.size / 2.0f, this.size / 2.0f);

        for (int i = 0; i < 12; i++) {
            // Twelve 30-degree turns make a full circle. Because the frame step equals the spoke
            // spacing, each frame shifts the fade pattern along by one spoke.
            canvas.rotate(30.0f);
            // Alpha climbs from 255 * 1 / 12 = 21 for the first spoke to 255 for the twelfth,
            // giving the fading tail.
            this.paint.setAlpha((int) (255.0f * (i + 1) / 12));
            // Moves to the outer edge, inset by half the stroke so the rounded cap stays inside
            // the view, and draws toward the centre. It then moves back so the next rotation is
            // again about the centre.
            canvas.translate(0.0f, -this.size / 2.0f + lineWidth / 2.0f);
            canvas.drawLine(0.0f, 0.0f, 0.0f, lineHeight, this.paint);
            canvas.translate(0.0f, this.size / 2.0f - lineWidth / 2.0f);
        }
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(this.color);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimation() {
        // Builds the animator only when none exists; an existing one is reused, and nothing
        // happens if it is already running.
        if (this.animator == null) {
            // Frames 0 to 11 loop forever, restarting each turn. That gives 600 ms per
            // turn, about 50 ms per frame.
            this.animator = ValueAnimator.ofInt(0, 11);
            this.animator.addUpdateListener(this.updateListener);
            this.animator.setDuration(600L);
            this.animator.setRepeatMode(ValueAnimator.RESTART);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.setInterpolator(new LinearInterpolator());
        } else if (this.animator.isStarted()) {
            return;
        }

        this.animator.start();
    }

    public void stopAnimation() {

        // Drops the animator entirely, so a later startAnimation creates a new one with the
        // listener attached again.
        if (this.animator != null) {
            this.animator.removeUpdateListener(this.updateListener);
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            this.animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawSpokes leaves the canvas rotated and translated; restoring to this save count undoes
        // that before anything else draws.
        int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawSpokes(canvas, this.currentFrame * 30);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for a size by size square.
        setMeasuredDimension(this.size, this.size);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any non-visible state, INVISIBLE or GONE, stops the animation.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // Only remeasures. drawSpokes reads size on every draw, so spoke dimensions follow on the
        // next draw.
        requestLayout();
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            currentFrame = (int) valueAnimator.getAnimatedValue();
            invalidate();
        }
    };
}
