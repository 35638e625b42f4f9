// Stand-in for the scan view library com.talriza.core (a camera preview with a ZXing decoder),
// whose camera cannot run on the JVM. The marker a scan view may draw where a code was found.
package com.talriza.core.view;

public interface ScanLocViewCallBack {
}
