/*
 * Shows the first cookie that the shared HTTP client's cookie store holds for a fixed service URI,
 * as text and as a QR code, with a button that copies it. All the work happens in initView. It
 * reads the cookie once, then chooses a message-only state when nothing is found, or a text, QR
 * code and copy-button state otherwise. The copy handler captures that same string, so it copies
 * what was read when the screen opened.
 */
package com.bratetia.library.doraemonkit.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

import app.devtools.DimenResources;
import app.devtools.LayoutResources;
import app.devtools.binding.ImageTextLayoutBinding;
import bratetia.scan.QrCodeGenerator;
import app.ui.ToastUtils;
import app.util.StatusBarUtils;
import app.network.HttpClientManager;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class CookieQRCodeActivity extends BaseActivity<ImageTextLayoutBinding> {

    private void onBackClicked(View root) {
        onBackPressed();
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarLight(this, true);
        DGNavigationBar navigationBar = binding.navigationBar;
        navigationBar.setBarVisible(true);
        navigationBar.setCenterTitle("Cookie");
        navigationBar.setLeftTextVisible(true);
        navigationBar.setLeftClickListener(this::onBackClicked);
        StringBuilder sb = new StringBuilder();
        CookieStore cookieStore = HttpClientManager.getInstance().getCookieStore();
        if (cookieStore != null) {
            URI uri = URI.create("https://api.service.example/");
            // Only the first matching cookie is used. HttpCookie.toString includes the cookie name
            // as well as its value.
            List<HttpCookie> cookies = cookieStore.get(uri);
            if (cookies != null && !cookies.isEmpty()) {
                HttpCookie httpCookie = cookies.get(0);
                sb.append(httpCookie.toString());
            }
        }
        String cookie = sb.toString();
        // An empty string covers both a missing store and a store with no cookies for that URI.
        if (TextUtils.isEmpty(cookie)) {
            binding.copyButton.setVisibility(View.GONE);
            binding.messageText.setVisibility(View.VISIBLE);
        } else {
            binding.cookieText.setText(cookie);
            binding.messageText.setVisibility(View.GONE);
            binding.copyButton.setVisibility(View.VISIBLE);
            // The dimension is truncated to whole pixels and used for both width and height,
            // giving a square bitmap.
            int qrcodeSize = (int) getResources().getDimension(DimenResources.qrCodeSize);
            try {
                Bitmap qrCode = QrCodeGenerator.createQrBitmap(cookie, qrcodeSize, qrcodeSize);
                binding.qrCodeView.setImageBitmap(qrCode);
                binding.qrCodeView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                binding.messageText.setText("生成二维码失败");
                binding.messageText.setVisibility(View.VISIBLE);
            }
        }
        binding.copyButton.setOnClickListener(v -> {
            // This branch runs only if the button is clicked while cookie is empty, a state in
            // which the button is hidden.
            if (TextUtils.isEmpty(cookie)) {
                ToastUtils.showMessage("Cookie不存在");
            } else {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // sb still holds the same contents as cookie, so the clip equals the displayed
                    // text.
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", sb.toString()));
                    ToastUtils.showPlainMessage("已复制到剪切板");
                } catch (Exception e) {
                    ToastUtils.showMessage("复制失败");
                }
            }
        });
    }

    @Override
    public BindingConfig getConfig() {
        return new BindingConfig(LayoutResources.cookieQrCodeLayout);
    }

    @Override
    public void initData() {

    }
}
