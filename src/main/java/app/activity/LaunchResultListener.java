/*
 * Single-method callback interface that takes the Bundle returned by a launched app.
 */
package app.activity;

import android.os.Bundle;

/**
 * Receives the result another app (WeChat) hands back after the app launched it.
 */
public interface LaunchResultListener {
    void onResult(Bundle result);
}
