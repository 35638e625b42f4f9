/*
 * Edits an app key and secret pair. initView fills both inputs from the app store and falls back
 * to fixed default strings when a value is absent. Reset writes those same defaults into the
 * inputs. Save passes both values to AppAuth.saveAppConfig, shows a toast and closes the screen.
 */
package com.bratetia.library.doraemonkit.activity;

import android.text.TextUtils;
import android.view.View;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

import app.init.AppContext;
import app.devtools.LayoutResources;
import app.devtools.binding.EditTextLayoutBinding;
import app.ui.ToastUtils;
import app.util.StatusBarUtils;
import app.network.interceptor.AppAuth;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;

public class KitAppConfigActivity extends BaseActivity<EditTextLayoutBinding> {

  private void onBackClicked(View root) {
    onBackPressed();
  }

  @Override
  public void initView() {
    super.initView();
    StatusBarUtils.setStatusBarLight(this, true);
    String key = AppContext.getInstance().getStore().getString("dg_app_config_key",
        "YOUR_APP_KEY");
    String secret = AppContext.getInstance().getStore().getString("dg_app_config_secret",
        "YOUR_APP_SECRET");
    binding.keyInput.setText(key);
    binding.secretInput.setText(secret);
    DGNavigationBar navigationBar = binding.navigationBar;
    navigationBar.setBarVisible(true);
    navigationBar.setCenterTitle("编辑APP配置");
    navigationBar.setLeftTextVisible(true);
    navigationBar.setLeftClickListener(this::onBackClicked);
    binding.resetButton.setOnClickListener(this::resetDefaults);
    binding.saveButton.setOnClickListener(this::saveConfig);
  }

  private void resetDefaults(View root) {
    // Only the inputs change here. Nothing is stored until save is pressed.
    binding.keyInput.setText("YOUR_APP_KEY");
    binding.secretInput.setText("YOUR_APP_SECRET");
  }

  private void saveConfig(View root) {
    String key = binding.keyInput.getText().toString();
    String secret = binding.secretInput.getText().toString();
    // Both fields must be non-empty. Otherwise save does nothing and the screen stays open.
    if (TextUtils.isEmpty(key)
        || TextUtils.isEmpty(secret)) {
      return;
    }
    AppAuth.saveAppConfig(key, secret);
    ToastUtils.showPlainMessage("保存成功，已生效。");
    finish();
  }

  @Override
  public BindingConfig getConfig() {
    return new BindingConfig(LayoutResources.appConfigLayout);
  }

  @Override
  public void initData() {

  }
}
