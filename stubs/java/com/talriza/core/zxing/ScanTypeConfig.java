// Stand-in for the scan view library com.talriza.core (a camera preview with a ZXing decoder),
// whose camera cannot run on the JVM. Which code formats a scan view looks for.
package com.talriza.core.zxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public enum ScanTypeConfig {
    HIGH_FREQUENCY(QRTypeConfig.HIGH_FREQUENCY_HINT_MAP),
    ONE_DIMENSION(QRTypeConfig.ONE_DIMENSION_HINT_MAP),
    TWO_DIMENSION(QRTypeConfig.TWO_DIMENSION_HINT_MAP);

    public final Map<DecodeHintType, Object> hints;

    ScanTypeConfig(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
    }
}
