/*
 * Native UI actions for web pages: toasts, one loading dialog, and a modal with buttons, all
 * marked to run on the UI thread. The loadingDialog field is state shared by showLoading and
 * hideLoading: showLoading replaces any existing dialog, and hideLoading dismisses it if it is
 * showing. showToast and the loading methods reply at once. showModal replies only when a button
 * is pressed.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.params.BridgeDialogParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentActivity;

import app.ui.ToastUtils;
import app.ui.dialog.TextDialog;
import app.ui.dialog.MessageDialog;
import app.util.MapBuilder;
import app.bridge.annotation.BridgeMethod;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.bridge.util.ActivityUtils;

public class UiBridgeHandler extends BridgeResponder {

    /**
     * The single loading dialog this handler owns. It is never set back to null, so it still holds
     * the last dialog after it has been dismissed.
     */
    public TextDialog loadingDialog;

    /**
     * 显示提示
     */
    @BridgeMethod(uiThread = true)
    public void showToast(BridgeContext host, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        final JsonObject params = call.getParam();
        final String icon = getString(params, "icon");
        final String text = getString(params, "title");
        // The default is 1500, and the value is clamped to 800 through 10000: 300 becomes 800 and
        // 20000 becomes 10000.
        int innerDuration = getIntOr(params, "duration", 1500);
        if (innerDuration < 800) {
            innerDuration = 800;
        } else if (innerDuration > 10000) {
            innerDuration = 10000;
        }
        // "info" picks the message style, "error" the warning style, and any other or missing icon
        // the plain style; TextUtils.equals accepts null.
        if (TextUtils.equals(icon, "info")) {
            ToastUtils.showMessageFor(text, innerDuration);
        } else if (TextUtils.equals(icon, "error")) {
            ToastUtils.showWarningFor(text, innerDuration);
        } else {
            ToastUtils.showPlainMessageFor(text, innerDuration);
        }
        // The reply is sent right after the toast is shown, not when it goes away.
        sendSuccess(callback);
    }

    /**
     * 显示加载中
     */
    @BridgeMethod(uiThread = true)
    public void showLoading(BridgeContext host, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }

        // 读取参数
        final JsonObject params = call.getParam();
        final String title = getString(params, "title");
        final String desc = getString(params, "desc");
        getBoolean(params, "needMask");

        // 显示
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new TextDialog(host.getContext());
        // desc is shown as the message and title as the footer.
        loadingDialog.setMessage(desc);
        loadingDialog.setFooter(title);
        // The dialog cannot be cancelled, so it stays until the page calls hideLoading.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        sendSuccess(callback);
    }

    /**
     * 隐藏加载中
     */
    @BridgeMethod(uiThread = true)
    public void hideLoading(BridgeContext host, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        // Does no param check and reports success even when no dialog is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        sendSuccess(callback);
    }

    @BridgeMethod(uiThread = true)
    public void showModal(BridgeContext host, DGBridgeCall<BridgeDialogParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        // A FragmentActivity is needed for the support fragment manager that shows the dialog.
        final FragmentActivity activity = ActivityUtils.getFragmentActivity(host.getContext());
        // A missing, finishing or destroyed activity ends the call before any dialog is built.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BridgeDialogParam params = call.getParam();
        // Every page option is passed to the builder as given, with no defaults set here.
        final MessageDialog.Builder builder = MessageDialog.newBuilder();
        builder.title(params.title);
        builder.titleColor(params.titleColor);
        builder.content(params.content);
        builder.contentColor(params.contentColor);
        builder.maskColor(params.maskColor);
        builder.backgroundColor(params.backgroundColor);
        builder.buttons(params.buttons);
        builder.buttonHeight(params.buttonHeight);
        builder.contentTopOffset(params.contentTopOffset);
        builder.cornerRadius(params.cornerRadius);
        builder.headerPaddingBottom(params.headerPaddingBottom);
        builder.headerPaddingLeft(params.headerPaddingLeft);
        builder.headerPaddingRight(params.headerPaddingRight);
        builder.headerPaddingTop(params.headerPaddingTop);
        builder.icon(params.icon);
        builder.iconHeight(params.iconHeight);
        builder.iconTextSpacing(params.iconTextSpacing);
        builder.iconWidth(params.iconWidth);
        builder.maxHeight(params.maxHeight);
        builder.titleContentSpacing(params.titleContentSpacing);
        builder.separatorColor(params.separatorColor);
        builder.maskClosable(params.maskClosable);
        // The reply waits for a button press; its payload is the pressed button's id.
        builder.listener((which, buttonInfo, dialog) -> {
            final MapBuilder mapBuilder = MapBuilder.create();
            mapBuilder.put("id", buttonInfo.id);
            sendSuccessWithData(callback, mapBuilder.getParams());
        });
        // "showModal" is the fragment tag the dialog is committed under.
        builder.build().showCommit(activity.getSupportFragmentManager(), "showModal");
    }

}
