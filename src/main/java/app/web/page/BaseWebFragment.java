/*
 * Hosts a bridge-enabled web view inside a data-binding fragment and ties it to the page's
 * JavaScript bridge and to the fragment lifecycle. Native results and events reach the page as
 * JavaScript calls on window.dgBridge, which are formatted here and run in the web view. Lifecycle
 * callbacks resume, pause, save and destroy the web view, and post the fragment to the page-resume
 * and page-pause LiveData channels. History helpers read the back-forward list, and historyIndex
 * holds the current history position that subclasses use to key per-page state.
 */
package app.web.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.bratetia.yst.webcontainer.common.DGBridgeEventPost;
import com.bratetia.yst.webcontainer.ui.webview.X5BridgeWebView;
import com.tencent.smtt.sdk.WebBackForwardList;

import app.activity.LaunchResultListener;
import app.core.ui.BaseFragment;
import app.intent.BundleBuilder;
import app.livedata.LiveDataStore;
import app.thread.AppExecutors;
import app.util.JsonUtils;
import app.bridge.BridgeRegistry;
import web.bridge.BridgeContext;
import app.util.LogUtils;
import app.wechat.MiniProgramLauncher;

/**
 * 承载 X5BridgeWebView 的基础 Fragment。
 */
public abstract class BaseWebFragment<T extends ViewDataBinding> extends BaseFragment<T> implements BridgeContext {

  /**
   * Null until a subclass assigns it and again after onDestroy, so the methods that call into it
   * check for null first.
   */
  public X5BridgeWebView webView;
  /**
   * True between onResume and onStop; subclasses use it to skip UI work while the page is not in
   * front.
   */
  public boolean resumed;
  public Bundle savedState;
  /**
   * Back-forward position last read through getCurrentHistoryIndex; it is refreshed before going
   * back and by subclasses on page events.
   */
  public int historyIndex;

  public void close() {
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  @Override
  public void sendCallback(String callbackKey, DGBridgeCallBack callBack) {
    if (this.webView == null) {
      return;
    }

    // Example: key cb1 gives if(window.dgBridge) {window.dgBridge.__callback('cb1', {...});}, so
    // nothing runs if the page has not defined dgBridge.
    String js = String.format("if(window.dgBridge) {window.dgBridge.__callback('%s', %s);}",
        callbackKey, DGBridgeCallBack.toJsonString(callBack));

    this.webView.runJavascript(js);
  }

  @Override
  public void onBridgeEvent(String listenerId, DGBridgeEventPost post) {
    if (this.webView == null) {
      return;
    }

    String js =
        String.format(
            "if(window.dgBridge) {window.dgBridge.__fire('%s', %s);}",
            listenerId, JsonUtils.toJson(post));
    this.webView.runJavascript(js);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Kept so a subclass can later restore the web view's history from it.
    this.savedState = savedInstanceState;
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (this.webView != null) {
      this.webView.saveState(outState);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void reload() {
    if (this.webView != null) {
      this.webView.reload();
    }
  }

  @Override
  public View getContentView() {
    return this.webView;
  }

  @Override
  public void onResume() {
    super.onResume();
    this.resumed = true;
    LiveDataStore.getInstance()
        .getLiveData("event_page_resume")
        .postValue(this);

    // resume web
    if (this.webView != null) {
      this.webView.onResume();
    }
    onLoginCancelled();
  }

  @Override
  public void onStop() {
    super.onStop();
    this.resumed = false;
    LiveDataStore.getInstance()
        .getLiveData("event_page_pause")
        .postValue(this);
    // pause web
    if (this.webView != null) {
      this.webView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is unregistered in finally, so it still happens if releasing the web view
    // throws.
    try {
      if (this.webView != null) {
        this.webView.stopLoading();
        this.webView.destroy();
        this.webView = null;
      }
    } catch (Exception e) {
      // release error
    } finally {
      BridgeRegistry.unregisterListener(this);
      super.onDestroy();
    }
  }

  /**
   * 判断WebView是否有历史记录可以返回
   *
   * @return true/false.
   */
  public boolean hasHistory() {
    // True once the back-forward list has at least one entry, meaning some page has loaded.
    return (this.webView != null && this.webView.copyBackForwardList() != null && this.webView.copyBackForwardList().getSize() > 0);
  }

  public int getCurrentHistoryIndex() {
    if (this.webView == null) {
      return 0;
    }
    WebBackForwardList copyBackForwardList =  webView.copyBackForwardList();
    // Clamps a negative current index to 0, so an empty list also gives index 0.
    return copyBackForwardList != null ? Math.max(copyBackForwardList.getCurrentIndex(), 0) : 0;
  }

  public boolean goBack() {
    if (webView != null && webView.canGoBack()) {
      try {
        // Recorded before going back, so historyIndex names the page being left.
        historyIndex = getCurrentHistoryIndex();
        return webView.performGoBack();
      } catch (Exception e) {
        LogUtils.logDebug("----->goBack Error:%s", e.getMessage());
        // If going back throws, the current page is reloaded and false is returned.
        webView.reload();
      }
    }
    return false;
  }

  /**
   * Runs on every resume; it acts only when the last bridge method was login or
   * navigateToMiniProgram and a launch callback is registered. After one second, if no result
   * bundle has arrived, the callback gets wx_result_code -2 and the result bundle is cleared.
   */
  public final void onLoginCancelled() {
    String lastMethod = getPageModel().getLastJSMethodName();
    if (TextUtils.equals("login", lastMethod)
        || TextUtils.equals("navigateToMiniProgram", lastMethod)
    ) {
      if (MiniProgramLauncher.getInstance().getCallback() == null) {
        return;
      }
      AppExecutors.postMainDelayed(() -> {
        // The callback and result are read again inside the delayed task because they can change
        // during the delay.
        LaunchResultListener callback = MiniProgramLauncher.getInstance().getCallback();
        if (callback == null) {
          return;
        }
        // 有打开小程序的返回值, 直接返回
        Bundle resultData = MiniProgramLauncher.getInstance().getResultBundle();
        if (resultData != null) {
          return;
        }
        BundleBuilder builder = new BundleBuilder();
        builder.putInt("wx_result_code", -2);
        callback.onResult(builder.getBundle());

        MiniProgramLauncher.getInstance().clearResultBundle();
      }, 1000L);
    }
  }
}
