/*
 * Serves page-script calls that share content to other apps, and that configure and show the
 * page's toolbar share sheet. A share request is turned into a Platform plus a ShareMedia (or
 * plain text) and sent through ShareBuilder, whose listener reports the outcome on the bridge
 * callback. setShareData and setToolbarMenu store a share entity and a two-row ShareSheetData in
 * the PageModel, and showToolbarMenu reads both. Those two calls must therefore come first:
 * without the sheet data nothing opens, and without the entity share items cannot share. A menu
 * tap shares, copies the URL, reloads, or is passed to the page as an onToolbarMenu event.
 */
package app.bridge.handlers;

import app.util.DeviceUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bratetia.yst.webcontainer.appfram.params.BridgeShareParam;
import com.bratetia.yst.webcontainer.appfram.params.BridgeShareWebParam;
import com.bratetia.yst.webcontainer.appfram.params.BridgeShareWebParam.ShareEntity;
import com.bratetia.yst.webcontainer.appfram.params.BridgeToolBarMenuParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.bridge.AppConfigManager;
import app.bridge.annotation.BridgeMethod;
import bridge.page.BridgeEventManager;
import bridge.page.PageModel;
import app.bridge.util.ActivityUtils;
import app.media.VideoMedia;
import app.media.ImageMedia;
import app.media.MiniProgramMedia;
import app.media.MusicMedia;
import app.media.ShareMedia;
import app.media.FileMedia;
import app.media.WebPageMedia;
import app.route.FilePaths;
import app.share.core.Platform;
import app.share.core.ShareBuilder;
import app.share.core.ShareException;
import app.share.core.ShareListener;
import app.share.core.ShareErrorCode;
import app.share.model.ShareSheetData;
import app.share.model.group.ListItemGroup;
import app.share.model.item.CopyUrlItem;
import app.share.model.item.CustomItem;
import app.share.model.item.DingTalkItem;
import app.share.model.item.QqItem;
import app.share.model.item.QzoneItem;
import app.share.model.item.RefreshItem;
import app.share.model.item.ShareItem;
import app.share.model.item.WxFavoriteItem;
import app.share.model.item.WxSessionItem;
import app.share.model.item.WxTimelineItem;
import app.share.view.ShareDialogHelper;
import app.thread.AppExecutors;
import app.ui.ToastUtils;
import app.util.FileUtils;
import app.util.MapBuilder;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareBridge extends BridgeResponder {

    @BridgeMethod(uiThread = true)
    public void shareToApp(BridgeContext context, DGBridgeCall<BridgeShareParam> call, BridgeCallback callback) {
        // A true result from validateCallParam ends the call here, before the param is read.
        if (validateCallParam(callback, call)) return;
        BridgeShareParam param = call.getParam();
        // The platform is resolved before the payload is checked, so an unknown target or scene is
        // reported as GD_INNER_ERROR, with both values in the message, even when data is missing.
        final Platform platform = platformFromTarget(param.getTarget(), param.getScene());
        if (platform == null) {
            sendError(callback, ResultCode.GD_INNER_ERROR.code, "不支持该平台,target:" + param.getTarget() + ", scene:" + param.getScene());
            return;
        }
        // Both the data object and a non-empty type are required; either missing gives
        // GD_NON_EMPTY_PARAMETER.
        if (param.getData() == null || TextUtils.isEmpty(param.getType())) {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
            return;
        }

        ShareBuilder builder = ShareBuilder.of(ActivityUtils.findActivity(context.getContext()));
        // Media built from the type wins, and text is only the fallback when no media could be
        // built. Examples are an "image" with empty image data, or a "file" whose path is not a
        // file. With neither media nor text the call fails with GD_INVALID_PARAMETER_TYPE.
        ShareMedia media = buildShareMedia(context.getContext(), param.getType(), param.getData());
        if (media != null) {
            builder.setMedia(media);
        } else if (!TextUtils.isEmpty(param.getData().text)) {
            builder.setText(param.getData().text);
        } else {
            sendStatus(callback, ResultCode.GD_INVALID_PARAMETER_TYPE);
            return;
        }

        builder.setPlatform(platform);
        builder.sendWithListener(new ShareListener() {
            @Override
            public void onSuccess(Platform platform) {
                succeed(callback);
            }

            @Override
            public void onCancel(Platform platform) {
                failWithCodeNoInstall(callback, ResultCode.GD_USER_CANCEL);
            }

            @Override
            public void onFailure(Platform platform, ShareException e) {
                // A NotInstall error is reported as the code alone. Any other failure becomes
                // GD_INNER_ERROR, carrying the exception message, or the platform name when there
                // is no exception.
                boolean notInstall = e != null && ShareErrorCode.NotInstall == e.getError();
                if (notInstall) {
                    failWithCodeOnly(callback, ResultCode.GD_APP_NO_INSTALL);
                } else {
                    failWithCodeAndMessage(callback, ResultCode.GD_INNER_ERROR.code, e != null ? e.getMessage():platform.name());
                }
            }

            @Override
            public void onStart(Platform platform) {
            }
        });

    }

    /**
     * Shares a link to a scene named by the page. Blank fields are first filled from the page and
     * the app share config.
     */
    @BridgeMethod
    public void shareWebpage(BridgeContext context, DGBridgeCall<BridgeShareWebParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;
        BridgeShareWebParam param = call.getParam();
        ShareEntity entity = param.data;
        String scene = param.scene;

        if (TextUtils.isEmpty(scene) || entity == null) {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
            return;
        }
        if (TextUtils.isEmpty(entity.title)) {
            // The fields are filled in place on the request's entity. The title comes from the
            // page title, or the configured share title when the page title is empty.
            entity.title = TextUtils.isEmpty(context.getPageModel().getTitleText()) ?
                    AppConfigManager.getInstance().getShareConfig().shareTitle : context.getPageModel().getTitleText();
        }
        if (TextUtils.isEmpty(entity.desc)) {
            entity.desc = AppConfigManager.getInstance().getShareConfig().shareDesc;
        }
        if (TextUtils.isEmpty(entity.url)) {
            // An empty URL becomes the page's current URL, read at call time.
            entity.url = context.getPageModel().getCurrentUrl();
        }
        // The configured share image is applied only when a URL is present, whether the page gave
        // it or it came from the page model.
        if (!TextUtils.isEmpty(entity.url) && TextUtils.isEmpty(entity.icon)) {
            entity.icon = AppConfigManager.getInstance().getShareConfig().shareImage;
        }
        // Only the four case-sensitive scene names in platformFromWebScene are accepted; any other
        // scene gets GD_FUNCTION_NOT_IMPL.
        Platform platform = platformFromWebScene(scene);
        if (platform == null) {
            sendStatusWithMessage(callback, ResultCode.GD_FUNCTION_NOT_IMPL, "不支持该平台" + scene);
            return;
        }
        // With no menu tag, no onToolbarMenu event is sent on start. With false, a missing app is
        // reported to the callback instead of as a toast.
        shareToPlatform(context, entity, platform, callback, null, false);
    }

    /**
     * Stores the entity that toolbar share items will share, replacing any earlier one.
     * showToolbarMenu reads it when the sheet opens.
     */
    @BridgeMethod
    public void setShareData(BridgeContext context, DGBridgeCall<ShareEntity> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;
        PageModel model = context.getPageModel();
        model.setShareEntity(call.getParam());
        // The changed model is set back on the context so later calls see it.
        context.setPageModel(model);
        succeed(callback);
    }

    /**
     * Builds the sheet layout and stores it in the PageModel; nothing is shown until
     * showToolbarMenu.
     */
    @BridgeMethod(uiThread = true)
    public void setToolbarMenu(BridgeContext context, DGBridgeCall<BridgeToolBarMenuParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;

        BridgeToolBarMenuParam param = call.getParam();
        List<BridgeToolBarMenuParam.MenuEntity> defaultMenu = param.getDefaultMenus();
        List<BridgeToolBarMenuParam.MenuEntity> customMenu = param.getCustomMenus();

        List<ShareItem> shareItems = new ArrayList<>();
        List<ShareItem> shareWebViewItems = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        // Every default tag is recorded, visible or not, so a hidden default also keeps that tag
        // out of the configured extra menus below. Example: a default "menu.refresh" entry with
        // visiable false adds no item, and it also stops the config's "menu.refresh" from being
        // appended.
        if (defaultMenu != null) {
            for (BridgeToolBarMenuParam.MenuEntity menuEntity : defaultMenu) {
                if (menuEntity == null || menuEntity.tag == null) {
                    continue;
                }
                if (!tags.contains(menuEntity.tag)) {
                    tags.add(menuEntity.tag);
                }
                if (!menuEntity.visiable) {
                    continue;
                }
                // Unknown tags make createMenuItem return null, and addMenuItem drops null items.
                ShareItem item = createMenuItem(menuEntity.tag, menuEntity.icon);
                addMenuItem(shareItems, shareWebViewItems, item);
            }
        }
        // Configured extra menus come after the page's defaults. Each gets its default icon,
        // because null is passed.
        for (String tag : AppConfigManager.getInstance().getMoreMenus()) {
            if (tags.contains(tag)) {
                continue;
            }
            ShareItem item = createMenuItem(tag, null);
            addMenuItem(shareItems, shareWebViewItems, item);
        }

        // Custom entries always go to the second row, after any copy-link and refresh items. They
        // keep the page's own title, icon and tag.
        if (customMenu != null) {
            for (BridgeToolBarMenuParam.MenuEntity menuEntity : customMenu) {
                String tag = menuEntity.tag;
                String title = menuEntity.title;
                String icon = menuEntity.icon;
                shareWebViewItems.add(new CustomItem(title, icon, tag));
            }
        }
        // The first row holds share targets; the second holds actions and custom entries.
        ShareSheetData data = new ShareSheetData();
        data.setFirstGroup(new ListItemGroup(shareItems));
        data.setSecondGroup(new ListItemGroup(shareWebViewItems));
        PageModel model = context.getPageModel();
        model.setMenuConfig(data);
        context.setPageModel(model);
        succeed(callback);
    }

    @BridgeMethod(uiThread = true)
    public void showToolbarMenu(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        // Both the sheet data and the entity are read once, here. A setShareData call made while
        // the sheet is open does not change what a tap shares.
        ShareSheetData data = context.getPageModel().getMenuConfig();
        ShareEntity entity = context.getPageModel().getShareEntity();
        // With no stored sheet data, nothing is shown.
        if (data == null) {
            return;
        }
        ShareDialogHelper.createDialog(ActivityUtils.findActivity(context.getContext()), data,
                tag -> handleShareMenuClick(entity, callback, context, tag)
        ).show();
    }

    /**
     * A tapped tag is resolved in this order: share target, copy link, refresh, and anything else
     * is forwarded to the page.
     */
    private void handleShareMenuClick(ShareEntity entity, BridgeCallback callback,
                                      BridgeContext context, String menuTag) {
        Platform platform = platformFromMenuTag(menuTag);
        // Only share targets need the entity from setShareData; copy-link and refresh work without
        // it.
        if (entity == null && platform != null) {
            sendStatusWithMessage(callback, ResultCode.GD_NON_EMPTY_PARAMETER, "分享数据为空");
            return;
        }
        if (platform != null) {
            shareToPlatform(context, entity, platform, callback, menuTag, true);
            return;
        }
        if (TextUtils.equals("menu.copyurl", menuTag)) {
            // The URL is read when the item is tapped, not when the menu was set.
            String url = context.getPageModel().getCurrentUrl();
            if (DeviceUtils.copyToClipboard(context.getContext(), url)) {
                ToastUtils.showToast(context.getContext(), "已复制到剪切板");
                succeed(callback);
            } else {
                sendStatus(callback, ResultCode.GD_PERMISSION_DENIED);
            }
            return;
        }
        if (TextUtils.equals("menu.refresh", menuTag)) {
            context.reload();
            // Success is reported 100 ms after the reload starts, posted to the main thread.
            AppExecutors.postMainDelayed(() -> succeed(callback), 100L);
            return;
        }
        // Custom and unrecognised tags are handed to the page as an onToolbarMenu event carrying
        // the tag.
        BridgeEventManager eventManager = context.getPageModel().getEventManager();
        MapBuilder params = MapBuilder.create();
        params.put("tag", menuTag);
        eventManager.dispatchEvent(context, "onToolbarMenu", params.getParams());
    }

    @BridgeMethod(uiThread = true)
    public void onToolbarMenu(BridgeContext context, DGBridgeEvent<JsonElement> call, BridgeCallback callback) {
        BridgeEventManager eventManager = context.getPageModel().getEventManager();
        // Success when the event manager accepts the page's listener action,
        // GD_NON_EMPTY_PARAMETER otherwise.
        if (eventManager.handleListenerAction(call)) {
            succeed(callback);
        } else {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
        }
    }

    /**
     * Builds media for the types image, audio, video, webpage, mp and file. Any other type, or a
     * file path that does not resolve to a file, returns null so the caller can fall back to text.
     */
    public final ShareMedia buildShareMedia(Context context, String shareType, BridgeShareParam.ShareData data) {
        ShareMedia params = null;
        if (TextUtils.equals("image", shareType)) {
            params = createShareImage(context, data.imageData);
        } else if (TextUtils.equals("audio", shareType)) {
            // The WeChat builder reads url as musicDataUrl, the fourth argument as musicLowBandUrl
            // and the fifth as musicLowBandDataUrl.
            params = new MusicMedia(data.musicUrl, data.musicDataUrl, null, null, data.musicLowBandDataUrl);
            // After construction, the media url field is overwritten with the music data URL.
            params.url = data.musicDataUrl;
        } else if (TextUtils.equals("video", shareType)) {
            params = new VideoMedia(data.url, data.flashUrl, data.videoUrl, data.videoLowBandUrl);
        } else if (TextUtils.equals("webpage", shareType)) {
            params = new WebPageMedia(data.webpageUrl);
        } else if (TextUtils.equals("mp", shareType)) {
            params = new MiniProgramMedia(data.webpageUrl);
            ((MiniProgramMedia) params).setPath(data.path);
            ((MiniProgramMedia) params).setUserName(data.userName);
            ((MiniProgramMedia) params).setType(data.miniprogramType);
            // These flags are boxed, so null leaves MiniProgramMedia's own default in place.
            if (data.withShareTicket != null) {
                ((MiniProgramMedia) params).setWithShareTicket(data.withShareTicket);
            }
            if (data.disableForward != null) {
                ((MiniProgramMedia) params).setDisableForward(data.disableForward);
            }
            if (!TextUtils.isEmpty(data.hdImageData)) {
                // This thumbnail comes from hdImageData, but a non-empty thumbData below replaces
                // it.
                params.setThumbnail(createShareImage(context, data.hdImageData));
            }
        } else if (TextUtils.equals("file", shareType) && FileUtils.isFile(FilePaths.resolveMoaPath(data.fileData))) {
            params = new FileMedia(FilePaths.resolveMoaPath(data.fileData));
        }

        // Title, description and the thumbData thumbnail apply to every type built above.
        if (params != null) {
            params.setTitle(data.title);
            params.setDescription(data.description);
            if (!TextUtils.isEmpty(data.thumbData)) {
                params.setThumbnail(createShareImage(context, data.thumbData));
            }
        }
        return params;
    }

    /**
     * Maps a menu tag to its sheet item; an empty or unknown tag gives null.
     */
    public final ShareItem createMenuItem(String tag, String icon) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        switch (tag) {
            case "menu.share.wxtimeline":
                return new WxTimelineItem(icon);
            case "menu.share.wxsession":
                return new WxSessionItem(icon);
            case "menu.share.wxfavorite":
                return new WxFavoriteItem(icon);
            case "menu.share.qzone":
                return new QzoneItem(icon);
            case "menu.share.qq":
                return new QqItem(icon);
            case "menu.copyurl":
                return new CopyUrlItem(icon);
            case "menu.refresh":
                return new RefreshItem(icon);
            case "menu.share.dtsession":
                return new DingTalkItem(icon);
            default:
                return null;
        }
    }

    // Copy-link and refresh go to the second row, share targets to the first.
    public final void addMenuItem(List<ShareItem> shareChannelItems, List<ShareItem> shareActionItems, ShareItem menu) {
        if (menu == null) {
            return;
        }
        if (menu instanceof CopyUrlItem || menu instanceof RefreshItem) {
            shareActionItems.add(menu);
        } else {
            shareChannelItems.add(menu);
        }
    }

    /**
     * Shares a link entity to one platform, for both shareWebpage and menu taps. The entity must
     * be non-null, because its icon is read first.
     */
    public final void shareToPlatform(BridgeContext context, ShareEntity entity, Platform platform,
                                      BridgeCallback callback, String menuTag, boolean showMenuErrorMessage) {
        // The icon becomes the thumbnail, in any of the forms createShareImage accepts.
        ImageMedia shareImage = createShareImage(context.getContext(), entity.icon);
        ShareMedia shareMedia = createShareMedia(entity, shareImage, platform);
        ShareBuilder builder = ShareBuilder.of(ActivityUtils.findActivity(context.getContext()));
        builder.setPlatform(platform);
        // Without media the title is sent as text; if the title is also empty, the builder gets
        // neither media nor text.
        if (shareMedia != null) {
            builder.setMedia(shareMedia);
        } else if (!TextUtils.isEmpty(entity.title)) {
            builder.setText(entity.title);
        }
        builder.sendWithListener(new ShareListener() {
            @Override
            public void onSuccess(Platform platform) {
                succeedAfterShare(callback);
            }

            @Override
            public void onCancel(Platform platform) {
                failWithCode(callback, ResultCode.GD_USER_CANCEL);
            }

            @Override
            public void onFailure(Platform platform, ShareException e) {
                boolean notInstall = e != null && ShareErrorCode.NotInstall == e.getError();
                // On the menu path, a missing app is shown as a toast and the method returns
                // before anything is sent to the callback.
                if (showMenuErrorMessage && notInstall) {
                    ToastUtils.showMessage("APP未安装");
                    return;
                }
                if (notInstall) {
                    failWithNotInstalled(callback, ResultCode.GD_APP_NO_INSTALL);
                } else {
                    failWithMessage(callback, ResultCode.GD_INNER_ERROR, e != null ? e.getMessage():platform.name());
                }
            }

            @Override
            public void onStart(Platform platform) {
                // Only menu shares pass a tag. For them the page gets an onToolbarMenu event with
                // that tag when sharing starts, the same shape used for custom tags.
                if (menuTag != null) {
                    BridgeEventManager eventManager = context.getPageModel().getEventManager();
                    MapBuilder params = MapBuilder.create();
                    params.put("tag", menuTag);
                    eventManager.dispatchEvent(context, "onToolbarMenu", params.getParams());
                }
            }
        });
    }

    /**
     * Accepts three forms. Strings starting with "http" (so "https" too) are loaded as URLs,
     * FilePaths moa paths are resolved to files, and anything else is decoded as Base64. Empty
     * input gives null, as does a moa path that resolves to null.
     */
    public final ImageMedia createShareImage(Context context, String shareImageData) {
        if (TextUtils.isEmpty(shareImageData)) {
            return null;
        }
        if (shareImageData.startsWith("http")) {
            return new ImageMedia(context, shareImageData);
        } else if (FilePaths.isMoaFile(shareImageData)){
            String filePath = FilePaths.resolveMoaPath(shareImageData);
            if (filePath != null) {
                return new ImageMedia(context, new File(filePath));
            }
        } else {
            // Strips a data-URI prefix: "data:image/png;base64,AAAA" becomes "AAAA". Only the text
            // between the first and second comma is kept.
            if (shareImageData.contains(",")) {
                shareImageData = shareImageData.split(",")[1];
            }
            byte[] bytes = Base64.decode(shareImageData, Base64.NO_WRAP);
            return new ImageMedia(context, bytes);
        }
        return null;
    }

    public final ShareMedia createShareMedia(ShareEntity entity, ImageMedia shareImage, Platform platform) {
        ShareMedia shareMedia;
        // A mini-program message is built only for WX_SESSION, and only when xcxMsg has a
        // non-empty xcxId. Otherwise the result is a web page when the URL is non-empty, else
        // null.
        if (entity.xcxMsg != null && !TextUtils.isEmpty(entity.xcxMsg.xcxId) && Platform.WX_SESSION == platform) {
            MiniProgramMedia miniProgramMedia = new MiniProgramMedia(entity.url);
            shareMedia = miniProgramMedia;
            miniProgramMedia.setDescription(entity.desc);
            miniProgramMedia.setThumbnail(shareImage);
            miniProgramMedia.setTitle(entity.title);
            miniProgramMedia.setPath(entity.xcxMsg.path);
            miniProgramMedia.setUserName(entity.xcxMsg.xcxId);
            miniProgramMedia.setType(entity.xcxMsg.type);
        } else if (!TextUtils.isEmpty(entity.url)) {
            shareMedia = new WebPageMedia(entity.url);
            shareMedia.setTitle(entity.title);
            shareMedia.setThumbnail(shareImage);
            shareMedia.setDescription(entity.desc);
        } else {
            shareMedia = null;
        }
        return shareMedia;
    }

    /**
     * For the first target, scene 1 gives WX_TIME_LINE, 2 gives WX_FAVORITE, and any other value,
     * including 0, gives WX_SESSION. For "qq", 0 gives QQ and any other value QZONE. "dingtalk"
     * ignores the scene, and an unknown target gives null.
     */
    public final Platform platformFromTarget(String target, int scene) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        switch (target) {
            case "wechat":
                if (scene == 1) {
                    return Platform.WX_TIME_LINE;
                } else if (scene == 2) {
                    return Platform.WX_FAVORITE;
                }
                return Platform.WX_SESSION;
            case "qq":
                return scene == 0 ? Platform.QQ : Platform.QZONE;
            case "dingtalk":
                return Platform.DT_SESSION;
        }
        return null;
    }

    /**
     * Covers the same tags as createMenuItem except copy-link and refresh. Those two return null
     * here, so the tap handler treats them as actions.
     */
    public final Platform platformFromMenuTag(String menuTag) {
        if (menuTag == null) {
            return null;
        }
        switch (menuTag) {
            case "menu.share.wxtimeline":
                return Platform.WX_TIME_LINE;
            case "menu.share.wxsession":
                return Platform.WX_SESSION;
            case "menu.share.wxfavorite":
                return Platform.WX_FAVORITE;
            case "menu.share.qzone":
                return Platform.QZONE;
            case "menu.share.qq":
                return Platform.QQ;
            case "menu.share.dtsession":
                return Platform.DT_SESSION;
        }
        return null;
    }

    /**
     * Has no DT_SESSION scene, unlike platformFromTarget.
     */
    public final Platform platformFromWebScene(String scene) {
        if (scene == null) {
            return null;
        }
        switch (scene) {
            case "WXSession":
                return Platform.WX_SESSION;
            case "WXTimeline":
                return Platform.WX_TIME_LINE;
            case "QQ":
                return Platform.QQ;
            case "QZone":
                return Platform.QZONE;
        }
        return null;
    }

    /**
     * These are thin wrappers over the BridgeResponder senders. The ResultCode forms send a
     * status; failWithCodeAndMessage sends a raw int code with a message through sendError.
     */
    public static void failWithMessage(BridgeCallback callback, ResultCode resultCode, String message) {
        sendStatusWithMessage(callback, resultCode, message);
    }

    public static void failWithCode(BridgeCallback callback, ResultCode resultCode) {
        sendStatus(callback, resultCode);
    }

    public static void failWithCodeOnly(BridgeCallback callback, ResultCode resultCode) {
        sendStatus(callback, resultCode);
    }

    public static void failWithCodeAndMessage(BridgeCallback callback, int code, String message) {
        sendError(callback, code, message);
    }

    public static void failWithCodeNoInstall(BridgeCallback callback, ResultCode resultCode) {
        sendStatus(callback, resultCode);
    }

    public static void failWithNotInstalled(BridgeCallback callback, ResultCode resultCode) {
        sendStatus(callback, resultCode);
    }

    public static void succeed(BridgeCallback callback) {
        sendSuccess(callback);
    }

    public static void succeedAfterShare(BridgeCallback callback) {
        sendSuccess(callback);
    }

}
