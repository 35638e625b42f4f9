/*
 * Fixed WeChat session menu entry with a constant icon, key and title. Its no-argument constructor
 * lets ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class WxSessionItem extends ShareItem {

  public WxSessionItem(String iconPath) {
    super(iconPath);
  }

  public WxSessionItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.wxSessionIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.share.wxsession";
  }

  @Override
  public String getTitle() {
    return "微信";
  }
}
