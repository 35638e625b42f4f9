/*
 * Fixed WeChat favorite menu entry with a constant icon, key and title. Its no-argument
 * constructor lets ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class WxFavoriteItem extends ShareItem {
  public WxFavoriteItem(String iconPath) {
    super(iconPath);
  }

  public WxFavoriteItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.wxFavoriteIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.share.wxfavorite";
  }

  @Override
  public String getTitle() {
    return "微信收藏";
  }
}
