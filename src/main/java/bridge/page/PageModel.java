/*
 * Holds one web page's chrome settings (status bar, navigation bar, title, menus, back and close
 * buttons) together with its share data, its more-menu layout and its event manager. Most values
 * are plain fields with chainable setters. The share entity, menu config, host and event manager
 * are filled lazily on first get, from the current WebHistoryItem and the AppConfigManager
 * defaults. The class is Parcelable, but only the flags, colors, sizes, texts, menu item lists,
 * host and last JS method name go into the parcel. shareEntity, menuConfig, webHistoryItem and
 * eventManager come back null, so they are either rebuilt on demand or must be set again.
 */
package bridge.page;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.webcontainer.appfram.params.BridgeShareWebParam;
import com.tencent.smtt.sdk.WebHistoryItem;

import app.bridge.AppConfigManager;
import app.share.model.ShareSheetData;
import app.share.model.group.ListItemGroup;
import app.share.model.item.CopyUrlItem;
import app.share.model.item.DingTalkItem;
import app.share.model.item.QqItem;
import app.share.model.item.QzoneItem;
import app.share.model.item.RefreshItem;
import app.share.model.item.ShareItem;
import app.share.model.item.WxFavoriteItem;
import app.share.model.item.WxSessionItem;
import app.share.model.item.WxTimelineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面数据容器类
 */

public class PageModel implements Parcelable {
  /**
   * The five button and menu flags start false, so a new model shows none of these until they are
   * set.
   */
  public boolean showRightMenu;//右侧菜单
  public boolean showLeftMenu;//左侧菜单
  public boolean showMore;//是否展示更多按钮
  public boolean showClose;//是否展示关闭按钮
  public boolean showBack;//是否展示后退按钮
  /**
   * The colors default to hex strings, but these defaults hold only for the no-arg constructor,
   * because the Parcel constructor overwrites each of them.
   */
  public String statusBarTintColor = "#000000";//状态栏字体颜色
  public String statusBarBgColor = "#FFFFFF";//状态栏背景颜色
  /**
   * Defaults to shown, unlike showNavBar, which starts false.
   */
  public boolean showStatusBar = true;//状态栏是否显示
  public String navBarTintColor = "#000000";//导航栏字体颜色
  public String navBarBgColor = "#FFFFFF";//导航栏背景颜色
  public boolean showNavBar;//导航栏是否显示
  public String titleText;//标题
  public String titleColor = "#000000";
  public int titleFontSize = 17;
  public int buttonFontSize = 15;
  public int customItemSpacing = 20;
  public int closeItemSpacing = 20;
  public String lastJSMethodName;//最近调用的JS方法名

  public List<DGNavigationBar.NavItem> leftMenuItems;//自定义左侧菜单
  public List<DGNavigationBar.NavItem> rightMenuItems;//自定义右侧菜单
  /**
   * Not parcelled; getShareEntity creates and fills it when it is null.
   */
  public BridgeShareWebParam.ShareEntity shareEntity;
  /**
   * Not parcelled; getMenuConfig builds it once from the app's more-menu list.
   */
  public ShareSheetData menuConfig;
  public String backButtonText;
  /**
   * Not parcelled; it drives showMore, the current URL, the host and the share defaults.
   */
  public WebHistoryItem webHistoryItem;
  public boolean scrollbarEnabled;
  public boolean fullScreen;
  /**
   * Cache for getHost; because it is parcelled, a restored model keeps the host of the page it was
   * written from.
   */
  public String host;

  //内部通讯中心
  public BridgeEventManager eventManager;

  /**
   * Leaves every field at its declared default.
   */
  public PageModel() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, so any change on one side
   * must be mirrored on the other or every later field shifts. Note that navBarBgColor comes
   * before navBarTintColor, and titleColor before titleText, to match the writer.
   */
  public PageModel(Parcel in) {
    leftMenuItems = in.createTypedArrayList(DGNavigationBar.NavItem.CREATOR);
    rightMenuItems = in.createTypedArrayList(DGNavigationBar.NavItem.CREATOR);
    // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
    // true.
    showRightMenu = in.readByte() != 0;
    showLeftMenu = in.readByte() != 0;
    showMore = in.readByte() != 0;
    showClose = in.readByte() != 0;
    showBack = in.readByte() != 0;
    statusBarTintColor = in.readString();
    statusBarBgColor = in.readString();
    showStatusBar = in.readByte() != 0;
    navBarBgColor = in.readString();
    navBarTintColor = in.readString();
    showNavBar = in.readByte() != 0;
    titleColor = in.readString();
    titleText = in.readString();
    titleFontSize = in.readInt();
    buttonFontSize = in.readInt();
    customItemSpacing = in.readInt();
    closeItemSpacing = in.readInt();
    backButtonText = in.readString();
    scrollbarEnabled = in.readByte() != 0;
    fullScreen = in.readByte() != 0;
    host = in.readString();
    lastJSMethodName = in.readString();
  }

  /**
   * Lets Android rebuild instances from a Parcel through the Parcel constructor.
   */
  public static final Creator<PageModel> CREATOR = new Creator<PageModel>() {
    @Override
    public PageModel createFromParcel(Parcel in) {
      return new PageModel(in);
    }

    @Override
    public PageModel[] newArray(int size) {
      return new PageModel[size];
    }
  };

  /**
   * The setters return this so calls can chain, as in new
   * PageModel().setShowNavBar(true).setTitleText(t).
   */
  public PageModel setBackButtonText(String backButtonText) {
    this.backButtonText = backButtonText;
    return this;
  }

  public PageModel setCloseItemSpacing(int closeItemSpacing) {
    this.closeItemSpacing = closeItemSpacing;
    return this;
  }

  public PageModel setCustomItemSpacing(int customItemSpacing) {
    this.customItemSpacing = customItemSpacing;
    return this;
  }

  public PageModel setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
    return this;
  }

  public PageModel setLastJSMethodName(String lastJSMethodName) {
    this.lastJSMethodName = lastJSMethodName;
    return this;
  }

  public PageModel setLeftMenuItems(List<DGNavigationBar.NavItem> leftMenuItems) {
    this.leftMenuItems = leftMenuItems;
    return this;
  }

  public PageModel setNavBarBgColor(String navBarBgColor) {
    this.navBarBgColor = navBarBgColor;
    return this;
  }

  public PageModel setButtonFontSize(int buttonFontSize) {
    this.buttonFontSize = buttonFontSize;
    return this;
  }

  public PageModel setNavBarTintColor(String navBarTintColor) {
    this.navBarTintColor = navBarTintColor;
    return this;
  }

  public PageModel setRightMenuItems(List<DGNavigationBar.NavItem> rightMenuItems) {
    this.rightMenuItems = rightMenuItems;
    return this;
  }

  public PageModel setScrollbarEnabled(boolean scrollbarEnabled) {
    this.scrollbarEnabled = scrollbarEnabled;
    return this;
  }

  public PageModel setShareEntity(BridgeShareWebParam.ShareEntity shareEntity) {
    this.shareEntity = shareEntity;
    return this;
  }

  public PageModel setMenuConfig(ShareSheetData menuConfig) {
    this.menuConfig = menuConfig;
    return this;
  }

  public PageModel setShowBack(boolean showBack) {
    this.showBack = showBack;
    return this;
  }

  public PageModel setShowClose(boolean showClose) {
    this.showClose = showClose;
    return this;
  }

  public PageModel setShowMore(boolean showMore) {
    this.showMore = showMore;
    return this;
  }

  public PageModel setShowNavBar(boolean showNavBar) {
    this.showNavBar = showNavBar;
    return this;
  }

  public PageModel setShowRightMenu(boolean showRightMenu) {
    this.showRightMenu = showRightMenu;
    return this;
  }

  public PageModel setShowStatusBar(boolean showStatusBar) {
    this.showStatusBar = showStatusBar;
    return this;
  }

  public PageModel setStatusBarBgColor(String statusBarBgColor) {
    this.statusBarBgColor = statusBarBgColor;
    return this;
  }

  public PageModel setStatusBarTintColor(String statusBarTintColor) {
    this.statusBarTintColor = statusBarTintColor;
    return this;
  }

  public PageModel setTitleText(String titleText) {
    this.titleText = titleText;
    return this;
  }

  public PageModel setTitleColor(String titleColor) {
    this.titleColor = titleColor;
    return this;
  }

  /**
   * Unlike the other setters this returns void, so it cannot sit inside a chain.
   */
  public void setTitleFontSize(int titleFontSize) {
    this.titleFontSize = titleFontSize;
  }

  /**
   * A non-null item recomputes showMore from AppConfigManager for that item's URL, which overrides
   * any earlier setShowMore. A null item clears the stored item but leaves showMore as it was.
   */
  public PageModel setWebHistoryItem(WebHistoryItem webHistoryItem) {
    this.webHistoryItem = webHistoryItem;

    if (webHistoryItem != null) {
      showMore = AppConfigManager.getInstance().shouldShowMoreButton(webHistoryItem.getUrl());
    }
    return this;
  }

  public String getBackButtonText() {
    return backButtonText;
  }

  public int getCloseItemSpacing() {
    return closeItemSpacing;
  }

  /**
   * Derived from the history item's URL and cached; nothing here clears the
   * cache when the history item changes.
   */
  public String getHost() {
    if (host != null) {
      return host;
    }

    // With no history item the URL is null, so this returns null without caching and a later call
    // can still succeed.
    String url = getCurrentUrl();
    if (TextUtils.isEmpty(url)) {
      return null;
    }

    // Parse failures are swallowed and yield null. A URL with no host caches null, which the null
    // check above treats as not cached.
    try {
      Uri uri = Uri.parse(url);
      host = uri != null ? uri.getHost() : null;
      return host;
    } catch (Exception ignore) {
    }

    return null;
  }

  /**
   * Returns null when no history item is set.
   */
  public String getCurrentUrl() {
    return webHistoryItem != null ? webHistoryItem.getUrl() : null;
  }

  @Override
  public int describeContents() {
    return 0;

  }

  public int getCustomItemSpacing() {
    return customItemSpacing;
  }

  public String getLastJSMethodName() {
    return lastJSMethodName;
  }

  public List<DGNavigationBar.NavItem> getLeftMenuItems() {
    return leftMenuItems;
  }

  /**
   * Created on first access; after unparcelling it starts empty, so any listeners registered
   * earlier are gone.
   */
  public BridgeEventManager getEventManager() {
    if (eventManager == null) {
      eventManager = new BridgeEventManager();
    }

    return eventManager;
  }

  public String getNavBarBgColor() {
    return navBarBgColor;
  }

  public int getButtonFontSize() {
    return buttonFontSize;
  }

  public String getNavBarTintColor() {
    return navBarTintColor;
  }

  public List<DGNavigationBar.NavItem> getRightMenuItems() {
    return rightMenuItems;
  }

  /**
   * Fills only the empty fields and writes them back into the cached entity, so later calls, and
   * any caller holding the entity, see the defaults.
   */
  public BridgeShareWebParam.ShareEntity getShareEntity() {
    if (shareEntity == null) {
      shareEntity = new BridgeShareWebParam.ShareEntity();
    }

    if (TextUtils.isEmpty(shareEntity.title)) {
      // When a history item is set, the title falls back to that item's title, even if that title
      // is empty; the configured share title is used only when no item exists.
      shareEntity.title = webHistoryItem != null ? webHistoryItem.getTitle() : AppConfigManager.getInstance().getShareConfig().shareTitle;
    }

    if (TextUtils.isEmpty(shareEntity.desc)) {
      shareEntity.desc = AppConfigManager.getInstance().getShareConfig().shareDesc;
    }

    // Without a history item, an empty URL stays empty.
    if (TextUtils.isEmpty(shareEntity.url) && webHistoryItem != null) {
      shareEntity.url = webHistoryItem.getUrl();
    }

    // The icon default is applied only once a URL exists; for example, with no URL and no item the
    // icon stays empty.
    if (!TextUtils.isEmpty(shareEntity.url) && TextUtils.isEmpty(shareEntity.icon)) {
      shareEntity.icon = AppConfigManager.getInstance().getShareConfig().shareImage;
    }

    return shareEntity;
  }

  /**
   * Built once and cached, so later changes to the app's menu list are not seen by this model.
   */
  public ShareSheetData getMenuConfig() {
    if (menuConfig == null) {
      List<String> moreMenus = AppConfigManager.getInstance().getMoreMenus();
      List<ShareItem> actionItems = new ArrayList<>();
      List<ShareItem> functionItems = new ArrayList<>();

      // Each recognised key becomes one item, in list order, and a repeated key adds a second
      // item. Refresh and copy-url go to the function group, the share targets go to the action
      // group, and unknown or empty keys are dropped. For example,
      // ["menu.copyurl","menu.share.qq","x"] gives actions [QqItem] and functions [CopyUrlItem].
      for (String menu : moreMenus) {
        if (TextUtils.isEmpty(menu)) {
          continue;
        }

        ShareItem item = null;

        switch (menu) {
          case "menu.refresh":
            item = new RefreshItem();
            functionItems.add(item);
            break;
          case "menu.copyurl":
            item = new CopyUrlItem();
            functionItems.add(item);
            break;
          case "menu.share.wxsession":
            item = new WxSessionItem();
            actionItems.add(item);
            break;
          case "menu.share.wxtimeline":
            item = new WxTimelineItem();
            actionItems.add(item);
            break;
          case "menu.share.wxfavorite":
            item = new WxFavoriteItem();
            actionItems.add(item);
            break;
          case "menu.share.qq":
            item = new QqItem();
            actionItems.add(item);
            break;
          case "menu.share.qzone":
            item = new QzoneItem();
            actionItems.add(item);
            break;
          case "menu.share.dtsession":
            item = new DingTalkItem();
            actionItems.add(item);
            break;
          default:
            break;
        }
      }

      ListItemGroup actionList = new ListItemGroup(actionItems);
      ListItemGroup functionList = new ListItemGroup(functionItems);

      // Both groups are always created, even when they are empty.
      menuConfig = new ShareSheetData(actionList, functionList);
    }

    return menuConfig;
  }

  public String getStatusBarTintColor() {
    return statusBarTintColor;
  }

  public String getStatusBarBgColor() {
    return statusBarBgColor;
  }

  public String getTitleText() {
    return titleText;
  }

  public String getTitleColor() {
    return titleColor;
  }

  public int getTitleFontSize() {
    return titleFontSize;
  }

  public boolean isFullScreen() {
    return fullScreen;
  }

  public boolean isScrollbarEnabled() {
    return scrollbarEnabled;
  }

  @Override
  public String toString() {
    // Leaves out titleColor, the sizes, the spacings, backButtonText, fullScreen, host, the menus
    // and the share data; the history item appears only as its URL.
    return "DGPageModel{" +
        ", showRightMenu=" + showRightMenu +
        ", showLeftMenu=" + showLeftMenu +
        ", showMore=" + showMore +
        ", showClose=" + showClose +
        ", showBack=" + showBack +
        ", statusBarTintColor='" + statusBarTintColor + '\'' +
        ", statusBarBgColor='" + statusBarBgColor + '\'' +
        ", showStatusBar=" + showStatusBar +
        ", navBarBgColor='" + navBarBgColor + '\'' +
        ", navBarTintColor='" + navBarTintColor + '\'' +
        ", showNavBar=" + showNavBar +
        ", titleText='" + titleText + '\'' +
        ", scrollbarEnabled=" + scrollbarEnabled +
        ", webHistoryItem=" + (webHistoryItem != null ? webHistoryItem.getUrl() : null) +
        ", lastJSMethodName=" + lastJSMethodName +
        '}';
  }


  public boolean isShowBack() {
    return showBack;
  }

  public boolean isShowClose() {
    return showClose;
  }

  public boolean isShowMore() {
    return showMore;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeTypedList records a null list, and createTypedArrayList in the reader then returns
    // null, so null menus round-trip as null.
    dest.writeTypedList(leftMenuItems);
    dest.writeTypedList(rightMenuItems);
    dest.writeByte((byte) (showRightMenu ? 1 : 0));
    dest.writeByte((byte) (showLeftMenu ? 1 : 0));
    dest.writeByte((byte) (showMore ? 1 : 0));
    dest.writeByte((byte) (showClose ? 1 : 0));
    dest.writeByte((byte) (showBack ? 1 : 0));
    dest.writeString(statusBarTintColor);
    dest.writeString(statusBarBgColor);
    dest.writeByte((byte) (showStatusBar ? 1 : 0));
    dest.writeString(navBarBgColor);
    dest.writeString(navBarTintColor);
    dest.writeByte((byte) (showNavBar ? 1 : 0));
    dest.writeString(titleColor);
    dest.writeString(titleText);
    dest.writeInt(titleFontSize);
    dest.writeInt(buttonFontSize);
    dest.writeInt(customItemSpacing);
    dest.writeInt(closeItemSpacing);
    dest.writeString(backButtonText);
    dest.writeByte((byte) (scrollbarEnabled ? 1 : 0));
    dest.writeByte((byte) (fullScreen ? 1 : 0));
    // The cached host is written even though webHistoryItem, which it came from, is not.
    dest.writeString(host);
    dest.writeString(lastJSMethodName);
  }

  public boolean isShowNavBar() {
    return showNavBar;
  }

  public boolean isShowStatusBar() {
    return showStatusBar;
  }

  /**
   * True for "#000", for "#000000", or for "black" in any letter case; other dark values such as
   * "#111" count as not black.
   */
  public boolean isStatusBarBlack() {
    return TextUtils.equals("#000", statusBarTintColor) || TextUtils.equals("#000000", statusBarTintColor) || "black".equalsIgnoreCase(statusBarTintColor);
  }
}
