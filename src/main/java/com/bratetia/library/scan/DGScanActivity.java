/*
 * Runs the scan screen. initData obtains the ScanModel, getConfig binds it to the scan layout, and
 * initView starts the camera view's lifecycle and wires the close, album and result handlers.
 * Results from the camera and from album images both arrive in onScanResult. An empty result
 * resumes the camera and shows a toast. Otherwise the result goes to the static
 * ScanConfig.listener while scanStarted is set, and the screen closes when closeOnResult is set.
 * getConfig passes viewModel, which is null until initData has run.
 */
package com.bratetia.library.scan;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;
import app.core.base.picker.FilePicker;
import app.core.base.picker.ImageEngineProvider;
import bratetia.scan.BindingVariables;
import bratetia.scan.LayoutIds;
import bratetia.scan.ScanConfig;
import bratetia.scan.ScanModel;
import bratetia.scan.databinding.ScanBindingBase;

import java.util.List;

public class DGScanActivity extends BaseActivity<ScanBindingBase> {

  public ScanModel viewModel;

  private void onCloseClick(View view) {
    finish();
  }

  private void onAlbumClick(View view) {// opens the album for image selection
    // Single-image selection without camera returns as soon as one image is picked; its real path
    // goes to the scan view for decoding.
    FilePicker.openGallery(this, PictureMimeType.ofImage())
            .imageEngine(ImageEngineProvider.getEngine())
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(false)
            .isSingleDirectReturn(true)
            .isPreviewImage(false)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
              @Override
              public void onResult(List<LocalMedia> result) {
                // A cancelled or empty selection leaves the scan screen unchanged.
                if (result == null || result.isEmpty()) {
                  return;
                }
                binding.zxingView.parseFilePath(result.get(0).getRealPath());
              }

              @Override
              public void onCancel() {

              }
            });
  }

  private void onScanResult(String scanType, String result) {
    if (TextUtils.isEmpty(result)) {
      // 识别失败
      binding.zxingView.onCameraResume();
      Toast.makeText(this, "未能识别此图片", Toast.LENGTH_SHORT).show();
      return;
    }

    // The listener is told only while the config marks the scan as started and a listener is
    // registered.
    if (viewModel.getConfig().scanStarted && ScanConfig.listener != null) {
      ScanConfig.listener.onScanResult(scanType, result);
    }
    // With closeOnResult the screen closes after any non-empty result, even one the listener was
    // not given.
    if (viewModel.getConfig().closeOnResult) {
      finish();
    }
  }

  @Override
  public void initData() {
    this.viewModel = getViewModel(ScanModel.class);
  }

  @Override
  public BindingConfig getConfig() {
    return new BindingConfig(
            LayoutIds.layoutScanActivity,
            BindingVariables.scanVariable,
            viewModel
    );
  }

  @Override
  public void initView() {
    super.initView();
    binding.zxingView.synchLifeStart(this);
    binding.closeView.setOnClickListener(view -> onCloseClick(view));
    binding.albumView.setOnClickListener(view -> onAlbumClick(view));

    binding.zxingView.setScanResultListener((scanType, result) -> onScanResult(scanType, result));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Reports a null type and null result to the listener once super.onBackPressed has run.
    if (viewModel.getConfig().scanStarted && ScanConfig.listener != null) {
      ScanConfig.listener.onScanResult(null, null);
    }
  }
}
