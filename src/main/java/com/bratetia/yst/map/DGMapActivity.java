/*
 * Shows a map for the NavMapEntity passed under "key_location". A MapFragment is added to the map
 * container below a white, light-status-bar navigation bar titled "位置信息", whose left button
 * triggers normal back handling.
 */
package com.bratetia.yst.map;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.model.NavMapEntity;

import app.util.BundleUtils;
import app.util.StatusBarUtils;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;
import app.navigation.map.MapFragment;
import app.navigation.map.MapLayoutResources;
import app.navigation.map.ViewIds;
import app.binding.BaseNavigationBinding;

public class DGMapActivity extends BaseActivity<BaseNavigationBinding> {

    @Override
    public BindingConfig getConfig() {
        return new BindingConfig(MapLayoutResources.mapActivityLayout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        NavMapEntity map = BundleUtils.getParcelableFromIntent(getIntent(), "key_location");
        // commitAllowingStateLoss adds the fragment without throwing if state was already saved.
        // The "dgMap" tag lets the fragment be found later by the manager.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds.mapContainer, MapFragment.newInstance(map), "dgMap");
        transaction.commitAllowingStateLoss();

        DGNavigationBar navigationBar = binding.navigationBar;
        navigationBar.setBarVisible(true);
        navigationBar.setCenterTitle("位置信息");
        navigationBar.setLeftTextVisible(true);
        navigationBar.setLeftClickListener(this::onBackClicked);
        StatusBarUtils.setStatusBarLight(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    /**
     * Adapts the click-listener signature to onBackPressed.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }
}
