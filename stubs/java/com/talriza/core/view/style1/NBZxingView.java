// Stand-in for the scan view library com.talriza.core (a camera preview with a ZXing decoder),
// whose camera cannot run on the JVM. The scan view: a plain view in place of the camera preview. A decoded code reaches
// resultBack (a run stands in for the camera by calling it); parseFile decodes a picture file with
// ZXing and hands its code to resultBack, or a Result without text when there is none.
package com.talriza.core.view.style1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talriza.core.Result;
import com.talriza.core.view.ScanLightViewCallBack;
import com.talriza.core.view.ScanLocViewCallBack;
import com.talriza.core.zxing.ScanTypeConfig;

public class NBZxingView extends FrameLayout {
    private boolean cameraRunning;

    public NBZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A layout drawn over the preview; 0 for none. */
    public int provideFloorView() {
        return 0;
    }

    public ScanLightViewCallBack provideLightView() {
        return null;
    }

    public ScanLocViewCallBack provideLocView() {
        return null;
    }

    public View provideParseRectView() {
        return null;
    }

    public ScanTypeConfig getScanType() {
        return ScanTypeConfig.HIGH_FREQUENCY;
    }

    /** Runs the camera while the owner is resumed. */
    public void synchLifeStart(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                onCameraResume();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                onCameraPause();
            }
        });
    }

    public void onCameraResume() {
        cameraRunning = true;
    }

    public void onCameraPause() {
        cameraRunning = false;
    }

    public boolean isCameraRunning() {
        return cameraRunning;
    }

    public void parseFile(String filePath) {
        onCameraPause();
        resultBack(decode(filePath));
    }

    private Result decode(String filePath) {
        Bitmap bitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return new Result(null, null);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            com.google.zxing.Result result = new MultiFormatReader().decode(image, getScanType().hints);
            return new Result(result.getText(), result.getBarcodeFormat());
        } catch (NotFoundException e) {
            return new Result(null, null);
        }
    }

    public void resultBack(Result result) {
    }

    public void resultBackFile(String filePath) {
    }
}
