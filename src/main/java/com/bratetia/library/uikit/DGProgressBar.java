/*
 * Draws a thin horizontal loading bar whose filled width follows a progress value from 0 to 100,
 * mostly driven by its own animators rather than by real load progress. startLoading runs a linear
 * crawl from 0 to 95. Once a value of 95 or more arrives, animateProgress(true) finishes the climb
 * to 100 while fading the view out, and hideWhenComplete then hides and resets it. setWebProgress
 * is the usual entry point and relies on the state field: it marks the bar FINISHING right after
 * the finish animation starts so the end listener knows to hide it. The duration fields are
 * static, so onSizeChanged in any instance rescales them for all instances.
 */
package com.bratetia.library.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class DGProgressBar extends FrameLayout {
    /**
     * Base durations in ms for the 0-to-95 crawl and the finish ramp. They are static and
     * rewritten by onSizeChanged, so every instance uses the values set by whichever one was sized
     * last.
     */
    private static int progressDurationMs = 8000;
    private static int finishDurationMs = 450;
    /**
     * Bar height in dp and default fill colour, converted once in init.
     */
    private static int barHeightDp = 3;
    private static String barColorHex = "#ff655c";

    // 进度条状态常量
    private static final int STATE_IDLE = 0;    // 空闲状态
    private static final int STATE_LOADING = 1; // 加载中
    private static final int STATE_FINISHING = 2; // 完成中

    private Paint paint;
    /**
     * Moves IDLE to LOADING in animateProgress, LOADING to FINISHING in finishLoading, and back to
     * IDLE in hideWhenComplete.
     */
    private int state = STATE_IDLE;
    private int viewWidth;
    private int color;
    private int barHeight;
    /**
     * Current fill as a percentage; dispatchDraw scales it by the view width, so 50 fills half.
     */
    private float progress;
    /**
     * The running crawl or finish animation, kept so a new run can cancel it and detaching can
     * stop it.
     */
    private Animator animator;
    /**
     * True between startLoading and finishLoading; setWebProgress uses it to start the crawl only
     * once per load.
     */
    private boolean webLoading = false;

    /**
     * Shared by every progress animator: copies the animated percentage into progress and redraws.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            progress = (float) valueAnimator.getAnimatedValue();
            invalidate();
        }
    };

    /**
     * Attached only to the finish set. Because cancelling an Animator also reports its end,
     * hideWhenComplete runs whether the fade completes or is cancelled, and its own checks decide
     * whether to hide.
     */
    private AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            hideWhenComplete();
        }
    };

    public DGProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DGProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progress = 0;
        viewWidth = 0;

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint();
        color = Color.parseColor(barColorHex);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // Starts as the screen width; onSizeChanged replaces it with the measured width.
        viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        barHeight = dpToPx(barHeightDp);
    }

    /**
     * Called after the finish animation has started. Marking FINISHING stops setProgress from
     * restarting it and lets hideWhenComplete hide the bar when it ends.
     */
    private void finishLoading() {
        webLoading = false;
        state = STATE_FINISHING;
    }

    // 开始展示进度条
    public void startLoading() {
        // Restarts from an empty bar even if a previous load is still animating; animateProgress
        // cancels that animator.
        webLoading = true;
        this.setVisibility(View.VISIBLE);
        progress = 0;
        this.animateProgress(false);
    }

    private void animateProgress(boolean isFinish) {
        // Target for this run is 95 while loading, because the last 5% is reserved for the finish
        // sequence.
        final float fullProgress = isFinish ? 100 : 95;

        // Only one animator drives progress at a time; without the cancel, two animators would
        // overwrite the field in turn.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        progress = progress == 0 ? 1e-08f : progress;
        // Clears any alpha left by an earlier fade-out so the new run is visible.
        this.setAlpha(1);

        if (!isFinish) {   //进度条为0到95%
            ValueAnimator firstProgressAnimate = ValueAnimator.ofFloat(progress, fullProgress);
            // Equals (95 - progress) / 100, so the duration is proportional to the distance left.
            // From 0 it is 0.95 * 8000 = 7600 ms and from 40 it is 0.55 * 8000 = 4400 ms, keeping
            // the same speed whatever the start.
            float needPassPercentGap = 1 - (progress / 100) - (1 - fullProgress / 100);

            firstProgressAnimate.setInterpolator(new LinearInterpolator());
            firstProgressAnimate.setDuration((long) (needPassPercentGap * progressDurationMs));
            firstProgressAnimate.addUpdateListener(updateListener);
            firstProgressAnimate.start();

            animator = firstProgressAnimate;
        } else {   // 直接到100并渐隐
            ValueAnimator beforeFinishProgressAnimate = null;
            // Intermediate target the finish path climbs to before the final 95-to-100 step.
            float beforeFinishFullProgress = 95;

            // Skipped when progress is already at or above 95; the set then starts straight with
            // the fade.
            if (progress < beforeFinishFullProgress) {
                beforeFinishProgressAnimate = ValueAnimator.ofFloat(progress, beforeFinishFullProgress);
                // Same (95 - progress) / 100 fraction, scaled by the short finish duration: from
                // 50 it is 0.45 * 450 = 202 ms after the cast.
                float needPassPercentGap = 1 - (progress / 100) - (1 - beforeFinishFullProgress / 100);

                beforeFinishProgressAnimate.setInterpolator(new LinearInterpolator());
                beforeFinishProgressAnimate.setDuration((long) (needPassPercentGap * finishDurationMs));
                beforeFinishProgressAnimate.setInterpolator(new DecelerateInterpolator());
                beforeFinishProgressAnimate.addUpdateListener(updateListener);
            }

            // 尾部效果
            ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            // The fade takes 630 ms while the 95-to-100 fill takes 500 ms, so the bar reaches full
            // width and keeps fading for the last 130 ms.
            finishAnimator.setDuration(630);

            // Always starts at 95, so a bar already past 95 is drawn from 95 again.
            ValueAnimator finishProgressAnimate = ValueAnimator.ofFloat(beforeFinishFullProgress, 100);
            finishProgressAnimate.setDuration(500);
            finishProgressAnimate.addUpdateListener(updateListener);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(finishAnimator, finishProgressAnimate);

            if (beforeFinishProgressAnimate != null) {
                AnimatorSet wholeSet = new AnimatorSet();

                // Runs the fade-and-fill pair only after the catch-up to 95 has ended.
                wholeSet.play(animatorSet).after(beforeFinishProgressAnimate);
                animatorSet = wholeSet;
            }

            // The listener goes on the outermost set so hideWhenComplete runs once, after every
            // part has ended.
            animatorSet.addListener(animationEndListener);
            animatorSet.start();

            animator = animatorSet;
        }

        // Set for both loading and finishing runs; setWebProgress calls finishLoading right after
        // a finish starts to switch this to FINISHING.
        state = STATE_LOADING;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops updates to a view that has left the window; cancelling a finish set here still
        // reports its end, so hideWhenComplete runs.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Left empty: the bar is painted in dispatchDraw, which a ViewGroup runs even when it skips
     * its own onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 进度条在 dispatchDraw 中绘制
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Fills from the left edge to progress percent of the width, over the full height; at 40
        // on a 1000 px view that is 400 px. super.dispatchDraw is not called, so child views are
        // not drawn.
        canvas.drawRect(0, 0, progress / 100 * getWidth(), getHeight(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 时宽度不超过屏幕宽度，高度取默认高度
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth = wSize;
        int finalHeight = hSize;

        // Under AT_MOST, such as wrap_content, the width is capped at the screen width and the
        // height becomes barHeight. EXACTLY and UNSPECIFIED keep the spec sizes as given.
        if (wMode == MeasureSpec.AT_MOST) {
            finalWidth = Math.min(wSize, getContext().getResources().getDisplayMetrics().widthPixels);
        }

        if (hMode == MeasureSpec.AT_MOST) {
            finalHeight = barHeight;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = this.getMeasuredWidth();

        // 更新全局 progressDuration
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // A bar as wide as the screen or wider keeps the base durations. A narrower one scales
        // both down by its share of the screen width, so the fill moves at the same pixel speed:
        // 540 of 1080 px gives 4000 ms and 225 ms.
        if (viewWidth >= screenWidth) {
            finishDurationMs = 450;
            progressDurationMs = 8000;
        } else {
            // 根据进度条宽度占屏幕宽度的比例缩短动画时长
            float widthRatio = (float) viewWidth / screenWidth;

            progressDurationMs = (int) (8000 * widthRatio);
            finishDurationMs = (int) (450 * widthRatio);
        }
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 2.75 gives
        // 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dp * scale + 0.5f);
    }

    private void hideWhenComplete() {
        // Hides only when a finish reached 100 while marked FINISHING; any other end, such as a
        // cancel midway, just resets the state.
        if (state == STATE_FINISHING && progress == 100) {
            this.setVisibility(View.GONE);
            // 进度清零 透明度还原
            progress = 0;
            // Undoes the fade so the bar is opaque the next time it is shown.
            this.setAlpha(1);
        }

        state = STATE_IDLE;
    }

    /**
     * Affects later draws only; no invalidate is called, so the visible bar changes on its next
     * redraw.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Color.parseColor accepts strings such as "#ff655c" and throws IllegalArgumentException on an
     * unknown colour.
     */
    public void setColor(String color){
        this.setColor(Color.parseColor(color));
    }

    // 设置进度
    public void setProgress(float progress) {
        // Here progress is the argument, not the field: an idle bar asked for 100 has nothing to
        // animate, so it is hidden at once.
        if (state == STATE_IDLE && progress == 100) {
            this.setVisibility(View.GONE);
            return;
        }

        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        // Values below 95 are ignored because the crawl animation moves progress on its own; only
        // reaching 95 matters.
        if (progress < 95) {
            return;
        }

        // Starts the finish sequence once; later calls while FINISHING are ignored.
        if (state != STATE_FINISHING) {
            this.animateProgress(true);
        }
    }

    public void setProgress(int progress) {
        this.setProgress((float) progress);
    }

    /**
     * Maps a web page's progress onto the bar. Values 0 to 94 start the crawl the first time and
     * afterwards only keep the bar visible. Any other value, including a negative one, runs the
     * finish path.
     */
    public void setWebProgress(int newProgress) {
        // 判断web完成时间，提前设置
        if (newProgress >= 0 && newProgress < 95) {
            if (!webLoading) {
                this.startLoading();
            } else {
                setProgress(newProgress);
            }
        } else {
            setProgress(newProgress);
            // Must follow setProgress: animateProgress sets LOADING, and this overwrite to
            // FINISHING is what lets the end listener hide the bar.
            this.finishLoading();
        }
    }
}
