// Stand-in for the scan view library com.talriza.core (a camera preview with a ZXing decoder),
// whose camera cannot run on the JVM. A decoded code: its text and format.
package com.talriza.core;

import com.google.zxing.BarcodeFormat;

public class Result {
    private final String text;
    private final BarcodeFormat format;

    public Result(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
