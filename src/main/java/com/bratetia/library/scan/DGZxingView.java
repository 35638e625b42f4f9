/*
 * Extends the library's NBZxingView to pick decode formats from ScanConfig flags and to pass every
 * result to one ScanResultListener. resultBack sets the type to "barCode" or "qrCode" by whether
 * the format is in the library's one- or two-dimension hint lists, checking one-dimension first.
 * resultBackFile passes the file path with a null type. The provide* overrides only delegate to
 * the library.
 */
package com.bratetia.library.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talriza.core.Result;
import com.talriza.core.view.ScanLightViewCallBack;
import com.talriza.core.view.ScanLocViewCallBack;
import com.talriza.core.view.style1.NBZxingView;
import com.talriza.core.zxing.QRTypeConfig;
import com.talriza.core.zxing.ScanTypeConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import bratetia.scan.ScanConfig;
import bratetia.scan.ScanHost;

import java.util.List;

public class DGZxingView extends NBZxingView {
  /**
   * Set by setScanResultListener; while it is null, both result callbacks drop their results.
   */
  public ScanHost.ScanResultListener resultListener;

  @Override
  public int provideFloorView() {
    return super.provideFloorView();
  }

  @Override
  public ScanLightViewCallBack provideLightView() {
    return super.provideLightView();
  }

  @Override
  public ScanLocViewCallBack provideLocView() {
    return super.provideLocView();
  }

  @Override
  public View provideParseRectView() {
    return super.provideParseRectView();
  }

  /**
   * Entry point the album picker uses to decode a chosen image file.
   */
  public void parseFilePath(String filePath) {
    super.parseFile(filePath);
  }

  @Override
  public ScanTypeConfig getScanType() {
    // The checks run in order: both flags give HIGH_FREQUENCY, bar codes alone give
    // ONE_DIMENSION, QR codes alone give TWO_DIMENSION, and neither falls back to the library
    // default.
    if (ScanConfig.getInstance().barCodeEnabled && ScanConfig.getInstance().qrCodeEnabled) {
      return ScanTypeConfig.HIGH_FREQUENCY;
    }
    if (ScanConfig.getInstance().barCodeEnabled) {
      return ScanTypeConfig.ONE_DIMENSION;
    }
    if (ScanConfig.getInstance().qrCodeEnabled) {
      return ScanTypeConfig.TWO_DIMENSION;
    }
    return super.getScanType();
  }

  public DGZxingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScanResultListener(ScanHost.ScanResultListener listener) {
    resultListener = listener;
  }

  @Override
  public void resultBack(Result result) {
    if (resultListener == null || result == null) {
      return;
    }
    // A format in the one-dimension list gives "barCode", else one in the two-dimension list gives
    // "qrCode", else the type stays null; an exception in the lookups or casts also leaves it
    // null, and the text is still delivered.
    String scanType = null;
    try {
      BarcodeFormat format = result.getFormat();
      List oneDimensionFormats = (List) QRTypeConfig.ONE_DIMENSION_HINT_MAP.get(DecodeHintType.POSSIBLE_FORMATS);
      if (oneDimensionFormats != null && oneDimensionFormats.contains(format)) {
        scanType = "barCode";
      }
      if (scanType == null) {
        List twoDimensionFormats = (List) QRTypeConfig.TWO_DIMENSION_HINT_MAP.get(DecodeHintType.POSSIBLE_FORMATS);
        if (twoDimensionFormats != null && twoDimensionFormats.contains(format)) {
          scanType = "qrCode";
        }
      }
    } catch (Exception e) {
      // the scan type stays unknown
    }
    resultListener.onScanResult(scanType, result.getText());
  }

  @Override
  public void resultBackFile(String filePath) {
    if (resultListener != null) {
      resultListener.onScanResult(null, filePath);
    }
  }
}
