/*
 * Fixed refresh menu entry with a constant icon, key and title. Its no-argument constructor lets
 * ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class RefreshItem extends ShareItem {
  public RefreshItem(String iconPath) {
    super(iconPath);
  }

  public RefreshItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.refreshIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.refresh";
  }

  @Override
  public String getTitle() {
    return "刷新";
  }
}
