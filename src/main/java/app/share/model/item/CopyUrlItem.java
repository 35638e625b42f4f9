/*
 * Fixed menu entry with a constant icon, key and title. Its no-argument constructor lets ShareItem
 * copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class CopyUrlItem extends ShareItem {
  public CopyUrlItem(String iconPath) {
    super(iconPath);
  }

  public CopyUrlItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.copyUrlIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.copyurl";
  }

  @Override
  public String getTitle() {
    return "复制链接";
  }
}
