/*
 * Loads the page described by the fragment's WebPageEntity argument and keeps the navigation bar
 * in step with it. A PageManager view model holds one PageModel per back-forward index in a
 * SparseArray; historyIndex picks the entry, page callbacks update it, and its LiveData drives
 * applyNavBarStyle. Unreachable or intercepted URLs are sent to a bundled error page, and the
 * model array is saved and restored with the instance state. viewModel is only assigned in
 * initData, so initData has to run before onCreate's restore step and before initView.
 */
package app.web.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.model.WebPageEntity;
import com.bratetia.yst.model.config.AppNavBarConfig;
import com.bratetia.yst.webcontainer.common.DGBridgeAction;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;

import bratetia.utils.StringCodec;
import app.core.AppCore;
import app.config.EnvConfig;
import app.core.ui.BindingConfig;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.util.BundleUtils;
import app.cache.list.ColorParser;
import app.util.JsonUtils;
import app.util.MapBuilder;
import app.util.StatusBarUtils;
import app.bridge.BridgeRegistry;
import app.bridge.LayoutResIds;
import app.ui.DimenIds;
import app.bridge.ViewIdConstants;
import web.bridge.JsBridge;
import ui.binding.WebPageBinding;
import app.web.view.PageEventListener;
import bridge.page.BridgeEventManager;
import bridge.page.PageModel;
import app.bridge.util.ActivityUtils;
import app.bridge.util.ClipboardUtil;
import app.util.LogUtils;

import java.net.URLEncoder;
import java.util.Objects;

/**
 * 加载 WebPageEntity 所指定页面的 Web 容器 Fragment。
 */
public class WebPageFragment extends BaseWebFragment<WebPageBinding> implements PageEventListener, PageTitleProvider {

  /**
   * Web view layout params, cached on the first style change so full-screen switching edits one
   * object.
   */
  public RelativeLayout.LayoutParams toolbarLayoutParams;
  /**
   * Assigned in initData; holds the page models keyed by history index.
   */
  public PageManager viewModel;

  @Override
  public BindingConfig getConfig() {
    return new BindingConfig(LayoutResIds.fragmentLayoutId, ViewIdConstants.VIEW_MODEL_VARIABLE_ID, viewModel);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // The saved SparseArray replaces the view model's current page models; viewModel must
      // already be set here.
      viewModel.setPageModels(BundleUtils.getSparseParcelableArray(savedInstanceState, "key_page_model_array"));
    }
    observeDebugFlags();
  }

  @Override
  public void onResume() {
    super.onResume();
    // applyNavBarStyle drops updates while resumed is false, and super.onResume has just set it
    // true, so pages are refreshed now.
    this.viewModel.refreshPages();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Saved under the key onCreate reads back; the base class then saves the web view's own
    // history.
    outState.putSparseParcelableArray("key_page_model_array", viewModel.getPageModels());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void initView() {
    super.initView();
    Bundle arguments = getArguments();
    WebPageEntity pageEntity = BundleUtils.getParcelable(arguments, "key_web_page_param");
    boolean paddingBottom = BundleUtils.getBoolean(arguments, "key_web_page_padding_bottom");

    // The base class uses this reference for bridge calls, lifecycle and history.
    this.webView = binding.webView;

    this.viewModel.setPageEntity(pageEntity);

    DGNavigationBar appNavBar = binding.navigationBar;
    appNavBar.setRightIconClickListener(this::onShowMenuClick);
    // Back falls through to closing the activity when there is no history, unless the top bar is
    // hidden.
    appNavBar.setLeftClickListener(v -> onBackClick(pageEntity, v));
    appNavBar.setLeftIconClickListener(this::onCloseClick);
    binding.navigationBar.setLeftItemClickListener(this::onNavBarLeftClick);
    binding.navigationBar.setRightItemClickListener(this::onNavBarRightClick);

    // Exposes JsBridge to page scripts under the name android; both client proxies report page
    // events to this fragment.
    webView.addJavascriptInterface(new JsBridge(this), "android");
    webView.getX5WebChromeClientProxy().bindPageListener(this);
    webView.getX5WebViewClientProxy().bindPageListener(this);
    webView.getX5WebChromeClientProxy().bindBridgeContext(this);

    // Leaves room at the bottom for a tab bar when the arguments ask for it.
    if (paddingBottom) {
      webView.setPadding(0, 0, 0, (int) getResources().getDimension(DimenIds.tabBarMinHeight));
    }

    AppNavBarConfig navbarConfig = AppCore.getInstance().getAppConfig().getNavbarConfig();
    // A progress color is applied only when the app config supplies a non-empty one.
    if (navbarConfig != null && !TextUtils.isEmpty(navbarConfig.getProgressColor())) {
      binding.progressBar.setColor(navbarConfig.getProgressColor());
    }
  }

  @Override
  public void initData() {
    this.viewModel = getViewModel(PageManager.class);
    // Each page-model change restyles the navigation bar.
    this.viewModel.pageLiveData.observe(this, this::applyNavBarStyle);
  }

  @Override
  public void loadData() {
    super.loadData();
    Bundle arguments = getArguments();
    WebPageEntity pageEntity = BundleUtils.getParcelable(arguments, "key_web_page_param");
    if (pageEntity == null) {
      return;
    }
    DGNavigationBar appNavBar = binding.navigationBar;
    appNavBar.setBarVisible(!pageEntity.isHideTopBar());
    // The left text is shown exactly when the top bar is hidden.
    appNavBar.setLeftTextVisible(pageEntity.isHideTopBar());
    if (savedState != null) {
      // 恢复状态[内部会重置 title/url等信息], 覆盖当前State.
      historyIndex = getCurrentHistoryIndex();
      webView.restoreState(savedState);
      viewModel.putPage(historyIndex, getPageModel());
    }
    // 若还没正常访问前, 重新刷新
    if (webView.copyBackForwardList().getSize() <= 0) {
      String finalUrl = pageEntity.getUrl();
      // Intercepted URLs go to the error page as status 401; null or file URLs load even offline,
      // and other offline URLs get the -1 error page.
      if (shouldIntercept(finalUrl)) {
        onEvent(401, finalUrl);
      } else if (ActivityUtils.isNetworkConnected(getContext())
          || finalUrl == null || finalUrl.startsWith("file://")
      ) {
        binding.webView.loadUrl(finalUrl);
      } else {
        onEvent(-1, finalUrl);
      }
      viewModel.applyPageEntity(pageEntity);
    }
  }

  @Override
  public SparseArray<PageModel> getPageModels() {
    return viewModel.getPageModels();
  }

  @Override
  public void setPageModel(PageModel page) {
    // Page models are keyed by historyIndex, so this setter and getPageModel address the entry
    // last recorded.
    viewModel.putPage(historyIndex, page);
  }

  @Override
  public PageModel getPageModel() {
    return viewModel.getPageModel(historyIndex);
  }

  @Override
  public boolean shouldIntercept(String url) {
    return viewModel.interceptUrl(url);
  }

  @Override
  public void onTitleReceived(String title) {
    // Titles of the bundled error page are blanked so they never reach the navigation bar.
    if (title != null && title.startsWith("error.html")) {
      title = null;
    }
    // historyIndex is refreshed first so the title lands in the model of the page now shown.
    historyIndex = getCurrentHistoryIndex();
    DGNavigationBar navbar = this.binding.navigationBar;
    navbar.setCenterTitle(title);
    navbar.setLeftIconVisible(webView.canGoBack());

    PageModel state = this.viewModel.getPageModel(historyIndex);
    state.setTitleText(title);
    // Also stores the back-forward item at that index in the model.
    state.setWebHistoryItem(this.webView.copyBackForwardList().getItemAtIndex(historyIndex));
  }

  @Override
  public void onEvent(int status, String errorUrl) {

    if (this.webView == null) {
      return;
    }
    String stateUrl;
    try {
      stateUrl = URLEncoder.encode(errorUrl, "UTF-8");
      if (viewModel.isHomePage() && status == 401) {
        stateUrl = "file:///android_asset/html/error.html?"
            + String.format("errmsg=%s&errcode=%s&errurl=%s",
            URLEncoder.encode("", "UTF-8"), -1, stateUrl);
      } else {
        stateUrl = "file:///android_asset/html/error.html?"
            + String.format("errcode=%s&errurl=%s", status, stateUrl);
      }
    } catch (Exception e) {
      // If encoding throws, stateUrl is left empty.
      stateUrl = "";
      LogUtils.logDebug("----->encode URL 出错");
    }

    // Returns when the web view already shows this error page, compared with and without a
    // trailing slash and against the original URL, so the same error does not load again.
    if (TextUtils.equals(stateUrl, webView.getUrl())
        || TextUtils.equals(stateUrl, webView.getUrl() + "/")
        || TextUtils.equals(stateUrl, webView.getOriginalUrl() + "")) {
      LogUtils.logDebug("----->stateUrl:%s", "");
      return;
    }

    LogUtils.logDebug("----->status:%s, %s, 旧页:%s",
        "", stateUrl, webView.getUrl());

    // Only statuses -1 and 401 navigate; other statuses stop after the checks above.
    if (status == -1 || status == 401) {
      webView.loadUrl(stateUrl);
    }
  }

  @Override
  public void onUrlFinished(String pageUrl) {
    String strippedUrl = pageUrl == null ? "" : pageUrl;
    if (strippedUrl.startsWith("https://")) {
      strippedUrl = strippedUrl.substring(8);
    }
    if (strippedUrl.startsWith("http://")) {
      strippedUrl = strippedUrl.substring(7);
    }
    if (strippedUrl.startsWith("file:///")) {
      strippedUrl = strippedUrl.substring(8);
    }

    String pageTitle = this.webView.getTitle();
    try {
      if (!TextUtils.isEmpty(pageTitle)) {
        //处理js title = error.html?=xxx 为网络错误，置空页面标题
        if (pageTitle.startsWith("error.html")) {
          pageTitle = null;
        }
        String decodeTitle = StringCodec.decodeUrl(pageTitle);
        String decodePageUrl = StringCodec.decodeUrl(strippedUrl);

        // A title equal to the decoded bare or full URL counts as no title, so the bar does not
        // show an address.
        if (TextUtils.equals(decodeTitle, decodePageUrl)
            || TextUtils.equals(decodeTitle, StringCodec.decodeUrl(pageUrl))) {
          pageTitle = null;
          LogUtils.logDebug("匹配到标题与URL相同：", pageTitle);
        }
      }
    } catch (Exception ex) {
      LogUtils.logError(ex, "");
    }

    historyIndex = getCurrentHistoryIndex();
    PageModel page = viewModel.getPageModel(historyIndex);
    // Back shows when the web view can go back or the view model asks for it; close shows only
    // when there is web history.
    page.setShowBack(webView.canGoBack() || viewModel.shouldShowBack());
    page.setShowClose(webView.canGoBack());
    page.setTitleText(pageTitle);

    page.setWebHistoryItem(this.webView.copyBackForwardList().getItemAtIndex(historyIndex));

    // Stores the updated model under the current history index.
    viewModel.putPage(historyIndex, page);
    // Runs after each finished load, so enabled debug consoles are injected into every new page.
    loadDebugScripts();
  }

  @Override
  public void onUrlLoaded(String pageUrl) {

  }

  private void applyNavBarStyle(PageModel pageModel) {
    // Updates that arrive while the fragment is not resumed are dropped; refreshPages runs again
    // on resume.
    if (pageModel != null && this.resumed) {
      // 改变滚动条
      binding.webView.setVerticalScrollBarEnabled(pageModel.isScrollbarEnabled());

      // 应用导航栏样式
      DGNavigationBar navbar = this.binding.navigationBar;
      navbar.setTintColor(pageModel.getNavBarTintColor());
      navbar.setTitleTextSize(pageModel.getButtonFontSize());
      navbar.setItemSpacing(pageModel.getCustomItemSpacing());
      navbar.setLeftTextPaddingEnd(pageModel.getCloseItemSpacing());
      navbar.setLeftText(pageModel.getBackButtonText());
      navbar.setCenterTitle(pageModel.getTitleText());
      navbar.setCenterTitleColor(ColorParser.parseColorOrDefault(pageModel.getTitleColor(), Color.BLACK));
      navbar.setCenterTitleSize(pageModel.getTitleFontSize());
      navbar.setRightIconVisible(pageModel.isShowMore());
      navbar.setLeftTextVisible(pageModel.isShowBack());
      navbar.setLeftIconVisible(pageModel.isShowClose());
      navbar.setLeftItems(pageModel.getLeftMenuItems());
      navbar.setRightItems(pageModel.getRightMenuItems());
      // 开启全屏布局, 同时开启了StatusBar, 则显示状态栏占位
      navbar.setStatusBarSpacerVisible(pageModel.isFullScreen() && pageModel.isShowStatusBar());
      navbar.setStatusBarSpacerColor(!pageModel.isFullScreen()
          ? ColorParser.parseColor(pageModel.getStatusBarBgColor())
          : Color.TRANSPARENT);
      navbar.setBarColor(ColorParser.parseColor(pageModel.getNavBarBgColor()));
      navbar.setBarVisible(pageModel.isShowNavBar());

      if (pageModel.isShowStatusBar()) {
        // 关闭全屏, 展示状态栏
        StatusBarUtils.exitFullScreen(activity);
        // 更改状态栏字体颜色, Light or Dark
        StatusBarUtils.setStatusBarMode(this.activity, pageModel.isStatusBarBlack(), pageModel.isFullScreen());
        // 更改状态栏颜色
        StatusBarUtils.setStatusBarColor(this.activity, ColorParser.parseColor(pageModel.getStatusBarBgColor()));
      } else { 
        // 开启全屏隐藏状态栏.
        StatusBarUtils.setFullScreen(activity);
      }

      // Cached once, so later calls toggle rules on the same layout params object.
      if (toolbarLayoutParams == null) {
        toolbarLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
      }
      // 全屏布局
      if (pageModel.isFullScreen()) {
        toolbarLayoutParams.removeRule(RelativeLayout.BELOW);
      } else {
        toolbarLayoutParams.addRule(RelativeLayout.BELOW, binding.navigationBar.getId());
      }
    }
  }

  @Override
  public void onProgressChanged(int newProgress) {
    binding.progressBar.setWebProgress(newProgress);
  }

  @Override
  public boolean goBack() {
    // The index of the page being left is captured before super.goBack changes historyIndex, and
    // that page's model is dropped only if going back succeeded.
    int record = historyIndex;
    if (super.goBack()) {
      if (viewModel != null) {
        viewModel.removePage(record);
      }
      return true;
    }
    return false;
  }

  private void onBackClick(WebPageEntity pageEntity, View v) {
    // Closes the activity only when going back fails and the top bar is shown.
    if (!goBack() && pageEntity != null && !pageEntity.isHideTopBar()) {
      close();
    }
  }

  private void onCloseClick(View v) {
    close();
  }

  private void onNavBarLeftClick(View view, DGNavigationBar.NavItem navItem) {
    // 自定义左侧按钮
    BridgeEventManager eventManager = getPageModel().getEventManager();
    MapBuilder builder = MapBuilder.create();
    builder.put("tag", navItem.subtitle);
    eventManager.dispatchEvent(this, "onNavBarLeftItemClick", builder.getParams());
  }

  private void onNavBarRightClick(View view, DGNavigationBar.NavItem navItem) {
    // 自定义右侧按钮
    BridgeEventManager eventManager = getPageModel().getEventManager();
    MapBuilder builder = MapBuilder.create();
    builder.put("tag", navItem.subtitle);
    eventManager.dispatchEvent(this, "onNavBarRightItemClick", builder.getParams());
  }

  private void onShowMenuClick(View view) {
    // Builds a showToolbarMenu action and passes its JSON to the bridge registry on behalf of this
    // fragment.
    DGBridgeAction action = new DGBridgeCall<>();
    action.setAction("showToolbarMenu");
    // 生成动作对象
    String jsonParams = JsonUtils.toJson(action);
    BridgeRegistry.callMethod(this, jsonParams);
  }

  /**
   * 向JavaScript注入VConsole脚本
   *
   * @param isEnableVConsole isEnableVConsole
   */
  private void toggleVConsole(Boolean isEnableVConsole) {
    // Does nothing before any page has loaded; true injects the console, false or null injects its
    // destroy script.
    if (!hasHistory()) {
      return;
    }
    String url = isEnableVConsole != null && isEnableVConsole
        ? "dev/bridge/vconsole.min.js"
        : "dev/bridge/vconsole.destroy.js";
    loadScript(url);
  }

  /**
   * 向JavaScript注入Eruda脚本
   *
   * @param isEnableEruda isEnableEruda
   */
  private void toggleEruda(Boolean isEnableEruda) {
    // Same rules as toggleVConsole, using the Eruda scripts.
    if (!hasHistory()) {
      return;
    }
    String url = isEnableEruda != null && isEnableEruda
        ? "dev/bridge/eruda.min.js"
        : "dev/bridge/eruda.destroy.js";
    loadScript(url);
  }

  /**
   * 执行脚本
   *
   * @param asset asset
   */
  public final void loadScript(String asset) {
    if (binding.webView == null) {
      return;
    }
    // Reads the asset file as text and runs it as JavaScript in the current page.
    String scriptCode = ClipboardUtil.readAsset(AppContext.getInstance().getApplication(), asset);
    binding.webView.runJavascript(scriptCode);
  }

  public final void loadDebugScripts() {
    // Release builds never inject debug consoles; otherwise each flag set in the store injects its
    // script.
    if (EnvConfig.isRelease()) {
      return;
    }
    if (AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_eruda_console")) {
      loadScript("dev/bridge/eruda.min.js");
    }

    if (AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_v_console")) {
      loadScript("dev/bridge/vconsole.min.js");
    }
  }

  @Override
  public String getPageTitle() {
    // Returns the page model's current URL, not its title text.
    return getPageModel().getCurrentUrl();
  }

  public String getPageUrl() {
    if (this.viewModel != null) {
      // Returns null until initData has assigned the view model.
      return this.viewModel.getPageTarget();
    }
    return null;
  }

  public final void observeDebugFlags() {
    // In non-release builds both flags are observed with this fragment as lifecycle owner, and
    // each change loads or tears down its console in the current page.
    if (EnvConfig.isRelease()) {
      return;
    }
    // 监听 VConsole / Eruda 开关，加载或销毁对应脚本
    LiveDataStore.getInstance()
        .getTypedLiveData("dev_dg_app_config_v_console", Boolean.class)
        .observe(this, this::toggleVConsole);

    LiveDataStore.getInstance()
        .getTypedLiveData("dev_dg_app_config_eruda_console", Boolean.class)
        .observe(this, this::toggleEruda);
  }

  /**
   * 重置Intent参数
   *
   * @param arguments arguments
   */
  public void reloadIfArgsChanged(Bundle arguments) {
    if (webView == null) {
      return;
    }
    WebPageEntity currentEntity = BundleUtils.getParcelable(getArguments(), "key_web_page_param");
    WebPageEntity newEntity = BundleUtils.getParcelable(arguments, "key_web_page_param");

    // Only a different, non-null entity is applied; history is cleared and the new URL loaded only
    // if a page has already loaded and the URL changed.
    if (!Objects.equals(currentEntity, newEntity)
        && newEntity != null) {
      // 设置新的参数.
      setArguments(arguments);
      // 重置页面状态
      viewModel.applyPageEntity(newEntity);
      // 若已经进入了页面
      if (hasHistory()) {
        // 若页面Url也被重置了
        if (currentEntity == null || !TextUtils.equals(currentEntity.getUrl(), newEntity.getUrl())) {
          // clear history
          webView.clearHistory();
          // reload url
          webView.loadUrl(newEntity.getUrl());
        }
        // 更新NavBar
        viewModel.refreshPages();
      }
    }
  }
}
