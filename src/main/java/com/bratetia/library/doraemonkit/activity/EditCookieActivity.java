/*
 * Edits the cookie stored for a fixed service URI in the shared HTTP client's cookie store.
 * initView pre-fills the input with the first cookie's value and accepts typed or scanned text. On
 * save, unchanged text closes the screen straight away. Changed text is announced through
 * LiveDataStore, and 500 ms later on the main thread storeCookie normalizes it and writes it. The
 * cookie store and URI captured in initView are the ones storeCookie writes to.
 */
package com.bratetia.library.doraemonkit.activity;

import android.text.TextUtils;
import android.view.View;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

import app.livedata.LiveDataStore;
import app.devtools.LayoutResources;
import app.devtools.binding.EditImageLayoutBinding;
import bratetia.scan.ScanHost;
import app.thread.AppExecutors;
import app.ui.ToastUtils;
import app.util.StatusBarUtils;
import app.network.HttpClientManager;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class EditCookieActivity extends BaseActivity<EditImageLayoutBinding> {

  private void onBackClicked(View root) {
    onBackPressed();
  }

  @Override
  public void initView() {
    super.initView();
    StatusBarUtils.setStatusBarLight(this, true);
    DGNavigationBar navigationBar = binding.navigationBar;
    navigationBar.setBarVisible(true);
    navigationBar.setCenterTitle("设置Cookie");
    navigationBar.setLeftTextVisible(true);
    navigationBar.setLeftClickListener(this::onBackClicked);

    StringBuilder sb = new StringBuilder();
    CookieStore cookieStore = HttpClientManager.getInstance().getCookieStore();
    URI uri = URI.create("https://api.service.example/");
    if (cookieStore != null) {
      List<HttpCookie> cookies = cookieStore.get(uri);
      if (cookies != null && !cookies.isEmpty()) {
        HttpCookie httpCookie = cookies.get(0);
        // getValue gives only the value without the cookie name, so the comparison on save is
        // against the bare value.
        sb.append(httpCookie.getValue());
      }
    }
    String cookie = sb.toString();
    binding.cookieInput.setText(cookie);
    binding.saveButton.setOnClickListener(v -> {
      String content = binding.cookieInput.getText().toString();
      // An empty field is ignored silently, and the screen stays open.
      if (TextUtils.isEmpty(content)) {
        return;
      }
      // Unchanged input skips both the change notice and the write.
      if (TextUtils.equals(cookie, content)) {
        ToastUtils.showPlainMessage("保存成功，已生效。");
        finish();
        return;
      }
      // The change notice is posted about 500 ms before the store is written.
      LiveDataStore.getInstance().getLiveData("dg_app_cookie_change").postValue(true);
      AppExecutors.postMainDelayed(() -> {
        storeCookie(content, cookieStore, uri);
      }, 500);
    });
    binding.scanButton.setOnClickListener(v -> {
      ScanHost.of(this)
          .createScanner()
          .scanWithListener((scanType, result) -> {
            fillCookieField(scanType, result);
          });
    });
  }

  private void storeCookie(String cookie, CookieStore cookieStore, URI uri) {
    // Example: the input tif_ssoid="abc" becomes abc. The prefix is stripped once, every double
    // quote is removed, and the result is stored under the name tif_ssoid.
    if (cookie.startsWith("tif_ssoid=")) {
      cookie = cookie.replaceFirst("tif_ssoid=", "");
    }
    if (cookie.contains("\"")) {
      cookie = cookie.replace("\"", "");
    }
    HttpCookie httpCookie = new HttpCookie("tif_ssoid", cookie);
    // Without a store, nothing is saved and no toast is shown, but the screen still closes.
    if (cookieStore != null) {
      cookieStore.add(uri, httpCookie);
      ToastUtils.showPlainMessage("保存成功，已生效。");
    }
    finish();
  }

  /**
   * The scanned result replaces the field only when it is not empty. The scan type is not
   * used.
   */
  private void fillCookieField(String scanType, String cookie) {
    if (!TextUtils.isEmpty(cookie)) {
      binding.cookieInput.setText(cookie);
    }
  }

  @Override
  public BindingConfig getConfig() {
    return new BindingConfig(LayoutResources.editCookieLayout);
  }

  @Override
  public void initData() {

  }
}
