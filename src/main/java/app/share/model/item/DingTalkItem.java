/*
 * Fixed DingTalk menu entry with a constant icon, key and title. Its no-argument constructor lets
 * ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class DingTalkItem extends ShareItem {
  public DingTalkItem(String iconPath) {
    super(iconPath);
  }

  public DingTalkItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.dingTalkIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.share.dtsession";
  }

  @Override
  public String getTitle() {
    return "钉钉";
  }
}
