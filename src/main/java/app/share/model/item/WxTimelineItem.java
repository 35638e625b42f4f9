/*
 * Fixed WeChat timeline menu entry with a constant icon, key and title. Its no-argument
 * constructor lets ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class WxTimelineItem extends ShareItem {
  public WxTimelineItem(String iconPath) {
    super(iconPath);
  }

  public WxTimelineItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.wxTimelineIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.share.wxtimeline";
  }

  @Override
  public String getTitle() {
    return "朋友圈";
  }
}
