/*
 * Fixed QQ menu entry with a constant icon, key and title. Its no-argument constructor lets
 * ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class QqItem extends ShareItem {
  public QqItem(String iconPath) {
    super(iconPath);
  }

  public QqItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.qqIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.share.qq";
  }

  @Override
  public String getTitle() {
    return "QQ";
  }
}
