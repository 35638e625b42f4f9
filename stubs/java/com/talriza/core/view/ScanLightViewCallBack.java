// Stand-in for the scan view library com.talriza.core (a camera preview with a ZXing decoder),
// whose camera cannot run on the JVM. The torch button a scan view may show.
package com.talriza.core.view;

public interface ScanLightViewCallBack {
}
