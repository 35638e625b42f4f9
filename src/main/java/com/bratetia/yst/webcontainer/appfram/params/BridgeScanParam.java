/*
 * Holds scan options. A null scanType enables both code kinds, while a non-null list enables only
 * the kinds it names, for example [qrCode] disables barcodes.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BridgeScanParam {

    public List<String> scanType;
    public boolean onlyFromCamera;

    public boolean isQRCodeEnabled() {
        return scanType == null || scanType.contains(ScanType.QR_CODE);
    }

    public boolean isBarCodeEnabled() {
        return scanType == null || scanType.contains(ScanType.BAR_CODE);
    }


    public interface ScanType {
        String QR_CODE = "qrCode";
        String BAR_CODE = "barCode";
    }
}
