/*
 * Handles bridge calls that move between native screens: closing activities in the current task,
 * listing open window titles, opening URLs or web pages, switching to the home screen, launching a
 * mini program and setting tab bar badges. The constructor subscribes to LiveDataStore channels so
 * that page pause and resume events become broadcasts to the page. The resume broadcast also
 * carries any data handed over by a tab switch. Both switchTab and the key_switch_tab_data channel
 * store that data in pendingTabData, and handlePageResume sends it once and then clears it. The
 * window handlers work on the per-task activity stacks kept by ActivityTrackerManager.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bratetia.yst.model.TabBarBridgeEntity;
import com.bratetia.yst.model.WebPageEntity;
import com.bratetia.yst.webcontainer.appfram.params.BridgeNavigatorParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.google.gson.JsonElement;

import app.intent.BundleBuilder;
import app.activity.ActivityTrackerManager;
import app.activity.LaunchResultListener;
import app.livedata.LiveDataStore;
import app.thread.AppExecutors;
import app.util.BundleUtils;
import app.util.MapBuilder;
import app.wechat.MiniProgramLauncher;
import app.route.FilePaths;
import app.route.Router;
import app.bridge.annotation.BridgeMethod;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import bridge.common.ResultCode;
import bridge.page.BridgeEventManager;
import app.web.page.PageTitleProvider;
import app.bridge.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class NavigatorBridge extends BridgeResponder {
    // Data handed over by switchTab, delivered once with the next onPageResume event
    public Object pendingTabData;

    public NavigatorBridge() {
        // observeForever has no lifecycle owner, so these observers stay registered as long as the
        // LiveData holds them. Each new NavigatorBridge adds another set of them.
        LiveDataStore.getInstance().getTypedLiveData("event_page_pause", BridgeContext.class)
                .observeForever(context -> {
                    BridgeEventManager.broadcast(context, "onPagePause");
                });
        LiveDataStore.getInstance().getTypedLiveData("event_page_resume", BridgeContext.class)
                .observeForever(this::handlePageResume);
        // Data posted on this channel replaces any pending tab data that has not yet been
        // delivered.
        LiveDataStore.getInstance().getLiveData("key_switch_tab_data").observeForever(NavigatorBridge.this::setPendingTabData);
    }

    private void setPendingTabData(Object data) {
        this.pendingTabData = data;
    }

    private void handlePageResume(BridgeContext context) {
        // The pending data, which may be null, is sent with the onPageResume broadcast. Clearing
        // it afterwards means only the first resume after a tab switch receives it.
        BridgeEventManager.broadcastWithData(context, "onPageResume", this.pendingTabData);
        if (this.pendingTabData != null) {
            this.pendingTabData = null;
        }
    }

    @BridgeMethod(uiThread = true)
    public void closeWindow(BridgeContext context,
                            DGBridgeCall<BridgeNavigatorParam> call,
                            BridgeCallback responder) {
        if (this.validateCallParam(responder, call)) return;

        BridgeNavigatorParam param = call.getParam();
        // If no hosting Activity is found, the handler returns without replying.
        Activity activity = ActivityUtils.findActivity(context.getContext());
        if (activity == null) return;

        // Stacks are keyed by task id, and only the stack of this activity's task is touched. If
        // there is no such stack, nothing is closed and success is still sent.
        SparseArray<Stack<Activity>> activitySparseArray = ActivityTrackerManager.getInstance().getTracker().getActivityStacks();
        if (activitySparseArray != null && activitySparseArray.get(activity.getTaskId()) != null) {
            Stack<Activity> stack = activitySparseArray.get(activity.getTaskId());
            int stackSize = stack.size();
            // topIndex is the highest index that may be finished, and ignoreTop spares the topmost
            // activity. For example, with 4 activities, ignoreTop false gives 3 and ignoreTop true
            // gives 2. With 1 activity and ignoreTop true it is -1, and the loop below finishes
            // nothing.
            int topIndex = param.ignoreTop ? stackSize - 2 : stackSize - 1;

            // topIndex 0 means only the bottom activity is in range. It is finished only when it
            // is not HomeActivity, level is exactly 1 and ignoreTop is false. Otherwise an error
            // with a message is sent and success is not.
            if (topIndex == 0) {
                Activity topActivity = stack.peek();
                if (topActivity != null && !TextUtils.equals("HomeActivity", topActivity.getClass().getSimpleName())
                        && param.level == 1 && !param.ignoreTop) {
                    topActivity.finish();
                } else {
                    sendStatusWithMessage(responder, ResultCode.GD_PARAMETER_RANGE_ERROR, "顶层窗口不可移除");
                    return;
                }
            } else {
                // remaining caps the count at both level and stack size. For example, size 5,
                // level 2 and ignoreTop false give topIndex 4 and remaining 2, so indexes 4 and 3
                // are finished. A level of 0 or below finishes none but still reports success.
                int remaining = Math.min(param.level, stackSize);
                // Finish up to `level` activities from the top, never the one at index 0
                for (; remaining > 0 && stack.size() > topIndex && topIndex > 0; topIndex--, remaining--) {
                    Activity target = stack.get(topIndex);
                    if (target != null) {
                        target.finish();
                    }
                }
            }
        }

        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void getCurrentWindows(BridgeContext context,
                                  DGBridgeCall<BridgeNavigatorParam> call,
                                  BridgeCallback responder) {
        Activity activity = ActivityUtils.findActivity(context.getContext());
        if (activity == null) return;

        SparseArray<Stack<Activity>> activitySparseArray = ActivityTrackerManager.getInstance().getTracker().getActivityStacks();
        // error stays true unless a non-empty stack is found, so a missing or empty stack gets
        // exactly one error reply.
        boolean error = true;

        if (activitySparseArray != null && activitySparseArray.get(activity.getTaskId()) != null) {
            Stack<Activity> stack = activitySparseArray.get(activity.getTaskId());
            int stackSize = stack == null ? 0 : stack.size();

            if (stackSize > 0) {
                error = false;
                List<String> titles = new ArrayList<>();
                // Titles are listed from the top of the stack down. An activity that is not a
                // PageTitleProvider, or that returns a null title, adds an empty string so the
                // positions still match the stack.
                for (int i = stackSize - 1; i >= 0; i--) {
                    Activity target = stack.get(i);
                    String pageTitle = "";
                    if (target instanceof PageTitleProvider) {
                        PageTitleProvider provider = (PageTitleProvider) target;
                        String title = provider.getPageTitle();
                        pageTitle = title != null ? title : "";
                    }
                    titles.add(pageTitle);
                }

                MapBuilder builder = MapBuilder.create();
                builder.put("currentWindows", titles);
                sendSuccessWithData(responder, builder.getParams());
            }
        }

        if (error) {
            sendStatusWithMessage(responder, ResultCode.GD_INNER_ERROR, "栈资源不存在");
        }
    }

    @BridgeMethod(uiThread = true)
    public void hideTabBarBadge(BridgeContext context,
                                 DGBridgeCall<com.google.gson.JsonObject> call,
                                 BridgeCallback responder) {
        if (this.validateCallParam(responder, call)) return;

        com.google.gson.JsonObject params = call.getParam();
        String tag = this.getString(params, "tag");
        // postValue delivers on the main thread. If several values are posted before delivery,
        // observers see only the last one. The one-argument entity carries just the tag, unlike
        // the entity showTabBarBadge posts.
        LiveDataStore.getInstance().getLiveData("key_tab_bar_badge")
                .postValue(new TabBarBridgeEntity(tag));
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void navigateToMiniProgram(BridgeContext context,
                                      DGBridgeCall<com.google.gson.JsonObject> call,
                                      BridgeCallback responder) {
        // The method name is recorded before validation, so it is set even when the call is then
        // rejected.
        context.getPageModel().setLastJSMethodName("navigateToMiniProgram");
        if (validateCallParam(responder, call)) return;

        // The mini program fields come from the nested "data" object, while needRsp is read from
        // the top level of the param.
        com.google.gson.JsonObject params = this.getObject(call.getParam(), "data");
        String username = this.getString(params, "xcx_id");
        String path = this.getString(params, "path");
        int programType = this.getInt(params, "type");

        if (TextUtils.isEmpty(username)) {
            sendStatusWithMessage(responder, ResultCode.GD_NON_EMPTY_PARAMETER, "xcx_id 不可为空");
            return;
        }

        MiniProgramLauncher launcher = MiniProgramLauncher.getInstance();
        if (!launcher.isWeChatInstalled()) {
            sendStatusWithMessage(responder, ResultCode.GD_INNER_ERROR, "微信未安装");
            return;
        }

        BundleBuilder builder = new BundleBuilder();
        builder.putString("wx_mini_program_gh_id", username);
        builder.putString("wx_mini_program_page_path", path);
        builder.putInt("wx_mini_program_type", programType);
        Bundle bundle = builder.getBundle();

        // Only a true needRsp waits for the launch result. Otherwise success is sent as soon as the
        // launch is requested.
        if (getBoolean(call.getParam(), "needRsp")) {
            launcher.launchMiniProgram(bundle, new LaunchResultListener() {
                @Override
                public void onResult(Bundle result) {
                    // A missing result code defaults to -2, so an absent code and an explicit -2
                    // are both reported as a user cancel.
                    int errCode = BundleUtils.getIntOrDefault(result, "wx_result_code", -2);
                    if (errCode == -2) {
                        sendStatusWithMessage(responder, ResultCode.GD_USER_CANCEL, "用户取消");
                    } else {
                        String errMsg = BundleUtils.getString(result, "wx_result_msg");
                        String extMsg = BundleUtils.getString(result, "wx_ext_data");
                        MapBuilder resultBuilder = MapBuilder.create();
                        resultBuilder.put("errCode", errCode);
                        resultBuilder.put("errMsg", errMsg);
                        resultBuilder.put("extMsg", extMsg);
                        Map<String, Object> resultMap = resultBuilder.getParams();

                        MapBuilder dataBuilder = MapBuilder.create();
                        // The result map is serialized to JSON text with toJson and wrapped under
                        // "data". The page therefore receives a string holding errCode, errMsg and
                        // extMsg, not a nested object.
                        dataBuilder.put("data", NavigatorBridge.this.toJson(resultMap));
                        sendSuccessWithData(responder, dataBuilder.getParams());
                    }
                }
            });
        } else {
            launcher.launch(bundle);
            sendSuccess(responder);
        }
    }

    @BridgeMethod
    public void onPagePause(BridgeContext context,
                           DGBridgeEvent<JsonElement> event,
                           BridgeCallback responder) {
        if (context.getPageModel().getEventManager().handleListenerAction(event)) {
            sendSuccess(responder);
        } else {
            sendStatus(responder, ResultCode.GD_NON_EMPTY_PARAMETER);
        }
    }

    @BridgeMethod
    public void onPageResume(BridgeContext context,
                            DGBridgeEvent<JsonElement> event,
                            BridgeCallback responder) {
        if (context.getPageModel().getEventManager().handleListenerAction(event)) {
            sendSuccess(responder);
        } else {
            sendStatus(responder, ResultCode.GD_NON_EMPTY_PARAMETER);
        }
    }

    @BridgeMethod(uiThread = true)
    public void openWindow(BridgeContext context,
                           DGBridgeCall<BridgeNavigatorParam> call,
                           BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        BridgeNavigatorParam param = call.getParam();
        String url = param.url;
        if (TextUtils.isEmpty(url)) {
            sendStatusWithMessage(responder, ResultCode.GD_NON_EMPTY_PARAMETER, "url不可为空");
            return;
        }

        // The SYSTEM type hands the url to an external browser. Other types first try
        // FilePaths.openUri, and only when that returns false do they go on to tab switching and
        // then the in-app web page.
        if (param.type == BridgeNavigatorParam.OpenType.SYSTEM) {
            Router.openInBrowser(context.getContext(), param.url);
        } else if (!FilePaths.openUri(context.getContext(), Uri.parse(url))) {
            // When openSwitchTab returns true, success is posted 200 ms later and the web page
            // path is skipped.
            boolean softCall = Router.openSwitchTab(context.getContext(), url);
            if (softCall) {
                AppExecutors.postMainDelayed(() -> sendSuccess(responder), 200L);
                return;
            }

            // When resolveLandingUrl returns the "empty_target" marker, nothing is opened and no
            // reply is sent. An empty result keeps the original url; any other value replaces it.
            String targetUrl = FilePaths.resolveLandingUrl(url);
            if (TextUtils.equals("empty_target", targetUrl)) {
                return;
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                url = targetUrl;
            }
            WebPageEntity page = new WebPageEntity(url);
            BundleBuilder builder = new BundleBuilder();
            builder.putParcelable("key_web_page_param", page);
            Router.openActivity(context.getContext(), DGWebActivity.class, builder.getBundle());
        }

        // The browser and openUri paths reach this line as well as the web page path. Each gets
        // its success reply 200 ms later on the main thread.
        AppExecutors.postMainDelayed(() -> sendSuccess(responder), 200L);
    }

    @BridgeMethod
    public void showBootPages(BridgeContext context,
                              DGBridgeCall<com.google.gson.JsonObject> call,
                              BridgeCallback responder) {
        // This handler replies GD_FUNCTION_NOT_IMPL for every call.
        sendStatus(responder, ResultCode.GD_FUNCTION_NOT_IMPL);
    }

    @BridgeMethod(uiThread = true)
    public void showTabBarBadge(BridgeContext context,
                                DGBridgeCall<com.google.gson.JsonObject> call,
                                BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        com.google.gson.JsonObject params = call.getParam();
        String tag = getString(params, "tag");
        String text = getString(params, "text");
        // redDot defaults to true, so a badge request without that key shows a red dot.
        boolean redDot = getBooleanOr(params, "redDot", true);

        LiveDataStore.getInstance().getLiveData("key_tab_bar_badge")
                .postValue(new TabBarBridgeEntity(tag, redDot, text));
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void switchTab(BridgeContext context,
                          DGBridgeCall<BridgeNavigatorParam> call,
                          BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        BridgeNavigatorParam param = call.getParam();
        if (param != null) {
            // The data is stored before the activity starts, so the next onPageResume broadcast
            // can carry it.
            this.pendingTabData = param.data;
        }

        try {
            Intent intent = new Intent();
            intent.setClassName("com.bratetia.gaj", "com.bratetia.yst.main.view.HomeActivity");
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the home
            // activity in its task, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.getContext().startActivity(intent);
            // param is posted after startActivity returns, even when it is null. If anything in
            // the try throws, for example ActivityNotFoundException, the catch sends an inner
            // error with a message instead of success.
            LiveDataStore.getInstance().getLiveData("event_page_switch_tab").postValue(param);
            sendSuccess(responder);
        } catch (Exception e) {
            sendStatusWithMessage(responder, ResultCode.GD_INNER_ERROR, "找不到对应页面");
        }
    }
}
