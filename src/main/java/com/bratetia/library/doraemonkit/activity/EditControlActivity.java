/*
 * Lets a developer toggle two console flags. initView reads each boolean from the app store to set
 * its switch, then attaches listeners that write every change back to the store and post it to
 * LiveDataStore under the same key.
 */
package com.bratetia.library.doraemonkit.activity;

import android.view.View;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.devtools.LayoutResources;
import app.devtools.binding.SwitchLayoutBinding;
import app.util.StatusBarUtils;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;

public class EditControlActivity extends BaseActivity<SwitchLayoutBinding> {

  private void onBackClicked(View root) {
    onBackPressed();
  }

  @Override
  public void initView() {
    super.initView();
    StatusBarUtils.setStatusBarLight(this, true);
    DGNavigationBar navigationBar = binding.navigationBar;
    navigationBar.setBarVisible(true);
    navigationBar.setCenterTitle("控制台");
    navigationBar.setLeftTextVisible(true);
    navigationBar.setLeftClickListener(this::onBackClicked);
    boolean erudaOpen = AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_eruda_console");
    boolean vconsoleOpen = AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_v_console");
    // The switches are set before their listeners are attached, so restoring the saved state
    // neither writes to the store nor posts anything.
    binding.erudaSwitch.setChecked(erudaOpen);
    binding.vConsoleSwitch.setChecked(vconsoleOpen);
    // erudaSwitch controls the eruda key and vConsoleSwitch controls the v_console key. Each change
    // is persisted and also posted under the same key, so observers react immediately.
    binding.erudaSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      AppContext.getInstance().getStore().putBoolean("dev_dg_app_config_eruda_console", isChecked);
      // postValue hands the value to the main thread later, so observers receive it after this
      // callback returns. If several posts happen before delivery, observers see only the last
      // value.
      LiveDataStore.getInstance().getLiveData("dev_dg_app_config_eruda_console").postValue(isChecked);
    });
    binding.vConsoleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      AppContext.getInstance().getStore().putBoolean("dev_dg_app_config_v_console", isChecked);
      LiveDataStore.getInstance().getLiveData("dev_dg_app_config_v_console").postValue(isChecked);
    });
  }

  @Override
  public BindingConfig getConfig() {
    return new BindingConfig(LayoutResources.appConsoleLayout);
  }

  @Override
  public void initData() {

  }
}
