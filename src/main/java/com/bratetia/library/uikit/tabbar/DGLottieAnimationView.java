/*
 * A Lottie animation view that works as a checkable toggle: only a real change of state restarts
 * the animation, checking plays it from the first frame, and unchecking stops it back at frame
 * zero. Failures reported to its failure listener are only printed.
 */
package com.bratetia.library.uikit.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieListener;

public class DGLottieAnimationView extends LottieAnimationView implements Checkable {
    public boolean checked;

    public DGLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DGLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 挂载错误日志
        setFailureListener(DEFAULT_FAILURE_LISTENER);
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        try {
            // Setting the same state again is ignored, so a repeated setChecked(true) does not
            // replay the animation.
            if (this.checked != checked) {
                //应用新的状态
                this.checked = checked;
                // 播放动画
                cancelAnimation();
                setProgress(0);// 进度归零
                if (checked) { // 播放选中动画
                    playAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * One listener is shared by every instance, and each constructor installs it.
     */
    public static final LottieListener<Throwable> DEFAULT_FAILURE_LISTENER = new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable throwable) {
            throwable.printStackTrace();
        }
    };
}
