/*
 * SpinKit's style and colour attributes are ignored here, whereas the library builds its animation
 * from them.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stands in for SpinKit's loading view (com.github.ybq:Android-SpinKit, not served), which DoKit's
 * refresh layouts name: a plain indeterminate progress bar.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
