/*
 * Gathers the inputs for signing a PDF: certificate code, PIN, signature box position and size,
 * page index, field name, file paths and timestamp and OCSP addresses.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

@Keep
public class BridgeNetcaPdfSignParam {

    public String certCode;

    /**
     * Starts true, so verification applies unless set false.
     */
    public boolean needVerifyCert = true;

    public String pin;

    public int left;

    public int top;

    public int width;

    public int height;

    public String filedName;

    public int pageIndex;

    public String imageFilePath;
    public String pdfFilePath;

    // 时间戳中心地址
    public String TSAUrl;

    // OCSP验证地址
    public String ocspURL;

    // 印章的字节数组(base64格式)
    public String byteSeal;
}
