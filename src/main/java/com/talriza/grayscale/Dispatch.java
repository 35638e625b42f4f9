/*
 * Two transforms on source bytes with width and height, the second also given a Rect.
 */
package com.talriza.grayscale;

import android.graphics.Rect;

/**
 * Transforms a grayscale image given as one byte per pixel, row by row.
 */
public interface Dispatch {
    byte[] dispatch(byte[] src, int width, int height);

    byte[] dispatch(byte[] src, int width, int height, Rect rect);
}
