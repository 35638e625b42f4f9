/*
 * Shifts the bytes inside a rectangle of an image stored row by row, with imageWidth bytes per
 * row, by a random offset along one axis. Positions left uncovered by the shift are filled with
 * 0xff. The four-argument dispatch works on a clone, so the input array is not modified. The
 * three-argument form returns its input unchanged.
 */
package com.talriza.grayscale;

import android.graphics.Rect;

public class TranslationScale implements Dispatch {

    /**
     * An offset drawn from a maximum M lies in the range from -(M-1) to M, because the cast
     * truncates toward zero. Example: M = 5 gives values from -4 to 5.
     */
    public int maxOffsetXRange;
    public int maxOffsetYRange;

    public TranslationScale(int maxOffsetXRange, int maxOffsetYRange) {
        this.maxOffsetXRange = maxOffsetXRange;
        this.maxOffsetYRange = maxOffsetYRange;
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height) {
        return src;
    }

    @Override
    public byte[] dispatch(byte[] source, int imageWidth, int imageHeight, Rect rect) {
        byte[] scale = source.clone();
        int offsetX = 0;
        int offsetY = 0;
        // Only one of the two offsets is drawn per call, and the other stays 0.
        if (Math.random() > 0.5) {
            offsetX = (int) (Math.random() * -2 * maxOffsetXRange + maxOffsetXRange);
        } else {
            offsetY = (int) (Math.random() * -2 * maxOffsetYRange + maxOffsetYRange);
        }
        for (int m = rect.top; m < rect.bottom; m++) {
            for (int n = rect.left; n < rect.right; n++) {
                int position;
                // A zero offset takes the first branch that matches. Non-negative offsets walk the
                // rectangle from its bottom-right corner, so each source byte, which lies up and
                // to the left of its target, is read before it is overwritten. Negative offsets
                // walk from the top-left for the mirror reason.
                if (offsetX >= 0 && offsetY >= 0) {
                    position = (rect.bottom - 1 - m + rect.top - offsetY) * imageWidth + rect.right - 1 - n + rect.left - offsetX;
                    // Targets whose source would lie above or left of the rectangle become 0xff
                    // instead. Example: offsetY = 2 fills the top two rows of the rectangle.
                    if (rect.bottom - 1 - m >= offsetY && rect.right - 1 - n >= offsetX) {
                        scale[(rect.bottom - 1 - m + rect.top) * imageWidth + rect.right - 1 - n + rect.left] = scale[position];
                    } else {
                        scale[(rect.bottom - 1 - m + rect.top) * imageWidth + rect.right - 1 - n + rect.left] = (byte) 0xff;
                    }
                }
                else if (offsetX >= 0 && offsetY <= 0) {
                    position = (m - offsetY) * imageWidth + rect.right - 1 - n + rect.left - offsetX;
                    // Here offsetY is 0 or negative. Target rows at or past rect.bottom + offsetY
                    // would read from below the rectangle, so they are filled instead. Example:
                    // offsetY = -3 fills the bottom three rows.
                    if (m < rect.bottom + offsetY && rect.right - 1 - n >= offsetX) {
                        scale[m * imageWidth + rect.right - 1 - n + rect.left] = scale[position];
                    } else {
                        scale[m * imageWidth + rect.right - 1 - n + rect.left] = (byte) 0xff;
                    }
                }
                else if (offsetX <= 0 && offsetY >= 0) {
                    position = (rect.bottom - 1 - m + rect.top - offsetY) * imageWidth + n - offsetX;
                    // The same rule applies here with the axes swapped. A negative offsetX fills
                    // the last -offsetX columns on the right, and a non-negative offsetY fills the
                    // top offsetY rows.
                    if (rect.bottom - 1 - m >= offsetY && n < rect.right + offsetX) {
                        scale[(rect.bottom - 1 - m + rect.top) * imageWidth + n] = scale[position];
                    } else {
                        scale[(rect.bottom - 1 - m + rect.top) * imageWidth + n] = (byte) 0xff;
                    }
                }
                else if (offsetX <= 0 && offsetY <= 0) {
                    position = (m - offsetY) * imageWidth + n - offsetX;
                    // Both offsets are 0 or negative. Rows from rect.bottom + offsetY and columns
                    // from rect.right + offsetX onward are filled, and every other byte copies the
                    // byte -offsetY rows below and -offsetX columns to its right.
                    if (m < rect.bottom + offsetY && n < rect.right + offsetX) {
                        scale[m * imageWidth + n] = scale[position];
                    } else {
                        scale[m * imageWidth + n] = (byte) 0xff;
                    }
                }
            }
        }
        return scale;
    }
}
