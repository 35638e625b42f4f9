/*
 * Handles web-page bridge calls that change the hosting page's navigation bar, status bar, option
 * menu and scrollbar. Each setter handler follows the same pattern: read the PageModel from the
 * BridgeContext, change only some fields, hand the model back with setPageModel, then reply
 * through the BridgeCallback. navBarDesignSize reports the screen size in density-independent
 * units, computed once in the constructor. It also reports the item spacings that
 * setNavbarAttributes last stored. Left and right item click events go to the page's event
 * manager, and the reply depends on whether the manager took the event.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.webcontainer.appfram.params.BridgeNavBarParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.util.DeviceUtils;
import app.util.MapBuilder;
import app.bridge.annotation.BridgeMethod;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import bridge.common.ResultCode;
import bridge.page.PageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NavBarBridge extends BridgeResponder {
    /**
     * Device density used to turn pixel sizes into density-independent units; it is final, so it
     * is fixed for the life of this responder.
     */
    public final float pixelRatio;
    /**
     * Screen width and height in density-independent units. They stay 0 when the density is 0,
     * because the constructor then skips the division.
     */
    public int screenWidth;
    public int screenHeight;

    public NavBarBridge() {
        this.pixelRatio = DeviceUtils.getAppDensity();
        // Guards the float division. Dividing by 0.0F gives Infinity or NaN, and the int cast
        // would turn that into Integer.MAX_VALUE or 0.
        if (pixelRatio != 0.0F) {
            // The cast truncates. For example, 1080 px at density 2.75 is 392.7, which is stored
            // as 392.
            this.screenWidth = (int) (DeviceUtils.getAppScreenWidth() / pixelRatio);
            this.screenHeight = (int) (DeviceUtils.getAppScreenHeight() / pixelRatio);
        }
    }

    @BridgeMethod(uiThread = true)
    public void hideOptionMenu(BridgeContext context,
                              DGBridgeCall<com.google.gson.JsonObject> call,
                              BridgeCallback responder) {
        // This is the read-edit-write cycle every handler here uses: take the model, change one
        // flag, then give it back with setPageModel before replying.
        PageModel model = context.getPageModel();
        model.setShowMore(false);
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void hideScrollbar(BridgeContext context,
                              DGBridgeCall<com.google.gson.JsonObject> call,
                              BridgeCallback responder) {
        PageModel model = context.getPageModel();
        model.setScrollbarEnabled(false);
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void navBarDesignSize(BridgeContext context,
                                 DGBridgeCall<Object> call,
                                 BridgeCallback responder) {
        // With no call or no callback key, the handler returns without calling the responder at
        // all, so the page gets no reply on this path.
        if (call == null || !call.hasCallbackKey()) return;

        PageModel model = context.getPageModel();
        MapBuilder portraitBuilder = MapBuilder.create();
        // statusHeight is passed on exactly as DeviceUtils returns it, with no division by
        // pixelRatio, unlike screenWidth and screenHeight.
        portraitBuilder.put("statusHeight", DeviceUtils.getStatusBarHeight());
        // Bar height and side offset are fixed values. The item spacings are the ones
        // setNavbarAttributes sets.
        portraitBuilder.put("contentBarHeight", 48);
        portraitBuilder.put("contentBarSideOffset", 14);
        // Before any setNavbarAttributes call has set them, these spacings are whatever the model
        // holds by default.
        portraitBuilder.put("closeItemSpacing", model.getCloseItemSpacing());
        portraitBuilder.put("customItemSpacing", model.getCustomItemSpacing());
        Map<String, Object> portraitMap = portraitBuilder.getParams();

        // The reply data has the shape {screenWidth, screenHeight, pixelRatio, portrait:
        // {statusHeight, contentBarHeight, contentBarSideOffset, closeItemSpacing,
        // customItemSpacing}}.
        MapBuilder builder = MapBuilder.create();
        builder.put("screenWidth", this.screenWidth);
        builder.put("screenHeight", this.screenHeight);
        builder.put("pixelRatio", this.pixelRatio);
        builder.put("portrait", portraitMap);
        sendSuccessWithData(responder, builder.getParams());
    }

    @BridgeMethod
    public void onNavBarLeftItemClick(BridgeContext context,
                                      DGBridgeEvent<JsonElement> event,
                                      BridgeCallback responder) {
        // handleListenerAction reports whether the event was taken. A false result is answered
        // with GD_NON_EMPTY_PARAMETER instead of success.
        if (context.getPageModel().getEventManager().handleListenerAction(event)) {
            sendSuccess(responder);
        } else {
            sendStatus(responder, ResultCode.GD_NON_EMPTY_PARAMETER);
        }
    }

    @BridgeMethod
    public void onNavBarRightItemClick(BridgeContext context,
                                       DGBridgeEvent<JsonElement> event,
                                       BridgeCallback responder) {
        // Uses the same accept-or-error handling as onNavBarLeftItemClick, for the right-side
        // item.
        if (context.getPageModel().getEventManager().handleListenerAction(event)) {
            sendSuccess(responder);
        } else {
            sendStatus(responder, ResultCode.GD_NON_EMPTY_PARAMETER);
        }
    }

    @BridgeMethod(uiThread = true)
    public void setNavBarLeftItems(BridgeContext context,
                                   DGBridgeCall<com.google.gson.JsonObject> call,
                                   BridgeCallback responder) {
        // A true result means the call failed validation. The handler then returns without
        // touching the model.
        if (validateCallParam(responder, call)) return;

        com.google.gson.JsonObject params = call.getParam();
        PageModel model = context.getPageModel();
        // If getArray yields null, toMenuItems returns null, and null rather than an empty list is
        // stored as the left items.
        JsonArray array = getArray(params, "items");
        model.setLeftMenuItems(toMenuItems(array));
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void setNavBarRightItems(BridgeContext context,
                                    DGBridgeCall<com.google.gson.JsonObject> call,
                                    BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        com.google.gson.JsonObject params = call.getParam();
        PageModel model = context.getPageModel();
        JsonArray array = getArray(params, "items");
        // Works like setNavBarLeftItems but replaces the right-side items. setOptionMenu writes
        // these same slots.
        model.setRightMenuItems(toMenuItems(array));
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void setNavbarAttributes(BridgeContext context,
                                   DGBridgeCall<BridgeNavBarParam> call,
                                   BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        BridgeNavBarParam param = call.getParam();
        // The typed param is checked for null on top of validateCallParam. A null param gets
        // GD_NON_EMPTY_PARAMETER and leaves the model unchanged.
        if (param == null) {
            sendStatus(responder, ResultCode.GD_NON_EMPTY_PARAMETER);
            return;
        }

        PageModel model = context.getPageModel();
        // Each field is applied only when present, so a call changes just the attributes it names.
        // Boxed Booleans use null for absent. The hidden flags are inverted into show flags; for
        // example, navBarHidden=true becomes setShowNavBar(false).
        if (param.fullScreen != null) {
            model.setFullScreen(param.fullScreen);
        }
        // The color strings here are skipped when null or empty, so an empty string cannot clear
        // them. navBarTitle, navBarButtonColor and navBarTitleColor below are checked only for
        // null, so an empty string is applied to them.
        if (!TextUtils.isEmpty(param.statusColor)) {
            model.setStatusBarBgColor(param.statusColor);
        }
        // statusBarStyle is stored as the status bar tint color. setNavigationBarColor reads that
        // same value back as its fallback.
        if (!TextUtils.isEmpty(param.statusBarStyle)) {
            model.setStatusBarTintColor(param.statusBarStyle);
        }
        if (!TextUtils.isEmpty(param.backgroundColor)) {
            model.setNavBarBgColor(param.backgroundColor);
        }
        if (param.statusHidden != null) {
            model.setShowStatusBar(!param.statusHidden);
        }
        if (param.navBarHidden != null) {
            model.setShowNavBar(!param.navBarHidden);
        }
        if (param.navBarBackBtnHidden != null) {
            model.setShowBack(!param.navBarBackBtnHidden);
        }
        if (param.navBarMoreBtnHidden != null) {
            model.setShowMore(!param.navBarMoreBtnHidden);
        }
        if (param.navBarCloseBtnHidden != null) {
            model.setShowClose(!param.navBarCloseBtnHidden);
        }
        if (param.navBarTitle != null) {
            model.setTitleText(param.navBarTitle);
        }
        if (param.navBarButtonColor != null) {
            model.setNavBarTintColor(param.navBarButtonColor);
        }
        if (param.navBarTitleColor != null) {
            model.setTitleColor(param.navBarTitleColor);
        }
        if (param.navBarTitleFontSize != null) {
            model.setTitleFontSize(param.navBarTitleFontSize);
        }
        if (param.navBarButtonFontSize != null) {
            model.setButtonFontSize(param.navBarButtonFontSize);
        }
        // navBarDesignSize reports this spacing, along with closeItemSpacing below, as it was last
        // set here.
        if (param.customItemSpacing != null) {
            model.setCustomItemSpacing(param.customItemSpacing);
        }
        if (param.navBarBackBtnTitle != null) {
            model.setBackButtonText(param.navBarBackBtnTitle);
        }
        if (param.closeItemSpacing != null) {
            model.setCloseItemSpacing(param.closeItemSpacing);
        }
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void setNavigationBarColor(BridgeContext context,
                                      DGBridgeCall<com.google.gson.JsonObject> call,
                                      BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        com.google.gson.JsonObject params = call.getParam();
        PageModel model = context.getPageModel();
        // A missing key falls back to the model's current value, so leaving out a key keeps the
        // existing color.
        String frontColor = getStringOr(params, "frontColor", model.getStatusBarTintColor());
        String bgColor = getStringOr(params, "backgroundColor", model.getNavBarBgColor());

        // Only black or white, in any letter case, is accepted as the front color. Any other
        // value, for example "#FF0000", reverts to the current status bar tint.
        if (!"#000000".equalsIgnoreCase(frontColor) && !"#FFFFFF".equalsIgnoreCase(frontColor)) {
            frontColor = model.getStatusBarTintColor();
        }

        // The single front color drives the status bar tint, the bar button tint and the title
        // color together. The single background color fills both the nav bar and the status bar.
        model.setStatusBarTintColor(frontColor);
        model.setNavBarTintColor(frontColor);
        model.setTitleColor(frontColor);
        model.setNavBarBgColor(bgColor);
        model.setStatusBarBgColor(bgColor);
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void setNavigationBarTitle(BridgeContext context,
                                      DGBridgeCall<com.google.gson.JsonObject> call,
                                      BridgeCallback responder) {
        if (validateCallParam(responder, call)) return;

        com.google.gson.JsonObject params = call.getParam();
        PageModel model = context.getPageModel();
        // An absent title keeps the current title text.
        String title = getStringOr(params, "title", model.getTitleText());
        model.setTitleText(title);
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void setOptionMenu(BridgeContext context,
                              DGBridgeCall<com.google.gson.JsonObject> call,
                              BridgeCallback responder) {
        com.google.gson.JsonObject params = call.getParam();
        PageModel model = context.getPageModel();

        // hideMore defaults to false, so the more button is shown unless the page asks to hide it.
        boolean hideMore = getBooleanOr(params, "hideMore", false);
        JsonArray menuArray = getArray(params, "menus");
        // The "menus" array replaces the right menu items. A null array stores null there.
        model.setRightMenuItems(toMenuItems(menuArray));
        model.setShowMore(!hideMore);

        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void showOptionMenu(BridgeContext context,
                              DGBridgeCall<com.google.gson.JsonObject> call,
                              BridgeCallback responder) {
        PageModel model = context.getPageModel();
        model.setShowMore(true);
        context.setPageModel(model);
        sendSuccess(responder);
    }

    @BridgeMethod(uiThread = true)
    public void showScrollbar(BridgeContext context,
                              DGBridgeCall<com.google.gson.JsonObject> call,
                              BridgeCallback responder) {
        PageModel model = context.getPageModel();
        model.setScrollbarEnabled(true);
        context.setPageModel(model);
        sendSuccess(responder);
    }

    /**
     * Converts a JSON array of item objects into NavItems, keeping array order. It returns null
     * for a null array and an empty list when no entry is usable. Entries that are null or are not
     * objects are skipped, so [{"title":"A"}, 5] yields one item.
     */
    public final List<DGNavigationBar.NavItem> toMenuItems(JsonArray array) {
        if (array == null) return null;

        List<DGNavigationBar.NavItem> items = new ArrayList<>();
        for (JsonElement element : array) {
            if (element == null || !element.isJsonObject()) continue;

            com.google.gson.JsonObject obj = element.getAsJsonObject();
            DGNavigationBar.NavItem item = new DGNavigationBar.NavItem();
            // The keys map as follows: icon to iconUrl, tag to subtitle, renderingMode to
            // tintMode. iconWidth and iconHeight come through getInt.
            item.iconUrl = getString(obj, "icon");
            item.title = getString(obj, "title");
            item.subtitle = getString(obj, "tag");
            item.iconWidth = getInt(obj, "iconWidth");
            item.iconHeight = getInt(obj, "iconHeight");
            item.tintMode = getString(obj, "renderingMode");
            items.add(item);
        }
        return items;
    }
}
