/*
 * Screen that hosts one WebPageFragment and passes back presses, page titles and activity results
 * through to it. On a first launch, initView builds the fragment from the launch intent's extras
 * and turns a key_open_url string into a WebPageEntity argument. It then adds the fragment
 * synchronously. After the activity is recreated, it instead points the field at the fragment the
 * FragmentManager restored. onBackPressed lets the page go back first and closes the screen only
 * when the page does not handle the press.
 */
package com.bratetia.yst.webcontainer.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.bratetia.yst.model.WebPageEntity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;
import com.bratetia.gaj.R;
import app.bridge.LayoutResIds;
import app.share.core.ShareManager;
import app.util.BundleUtils;
import app.cache.list.ColorParser;
import app.util.StatusBarUtils;
import app.web.page.PageTitleProvider;
import app.web.page.WebPageFragment;
import ui.binding.BaseFrameBinding;

/**
 * 承载网页 Fragment 的页面
 */
public class DGWebActivity extends BaseActivity<BaseFrameBinding> implements PageTitleProvider {
    /**
     * Null until initView runs. It stays null after recreation if the first restored fragment is
     * not a WebPageFragment, so callers check it for null.
     */
    public WebPageFragment webFragment;

    @Override
    public BindingConfig getConfig() {
        return new BindingConfig(LayoutResIds.activityLayoutId);
    }

    @Override
    public void initData() {
    }

    @Override
    public String getPageTitle() {
        return webFragment != null ? webFragment.getPageTitle() : null;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentManager fm = getSupportFragmentManager();
        // savedInstanceState comes from the base class, and null means a first launch, so a new
        // fragment is created instead of reusing one the system restored.
        if (savedInstanceState == null) {
            webFragment = new WebPageFragment();
            Bundle extras = BundleUtils.getExtras(getIntent());
            String openUrl = BundleUtils.getString(extras, "key_open_url");
            if (!TextUtils.isEmpty(openUrl)) {
                // The parsed page entity goes into the same extras bundle beside the raw URL, and
                // that bundle becomes the fragment's arguments.
                extras.putParcelable("key_web_page_param", new WebPageEntity(openUrl));
            }
            webFragment.setArguments(extras);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.web_fragment_container, webFragment, "dgWebView");
            // commitNow attaches the fragment before initView returns, so it exists as soon as
            // setup finishes.
            fragmentTransaction.commitNow();
        } else if (webFragment == null) {
            if (!fm.getFragments().isEmpty()) {
                // Only the first restored fragment is checked, and if it is of another type the
                // field stays null.
                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                if (fragment instanceof WebPageFragment) {
                    webFragment = (WebPageFragment) fragment;
                }
            }
        }
        ViewCompat.setTransitionName(findViewById(R.id.web_fragment_container), "TRANSITION_QR_CODE");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网页没有处理返回事件时才关闭页面
     */
    @Override
    public void onBackPressed() {
        // goBack returning false means the page did not consume the press, and only then does the
        // default handling close the screen.
        if (webFragment != null && !webFragment.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        StatusBarUtils.setStatusBarColor(this, ColorParser.parseColor("#FFFFFF"));
        StatusBarUtils.setLightStatusBarIcons(this, false);
    }

}
