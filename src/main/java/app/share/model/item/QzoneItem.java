/*
 * Fixed QZONE menu entry with a constant icon, key and title. Its no-argument constructor lets
 * ShareItem copy the title and key into fields.
 */
package app.share.model.item;

import app.share.ui.ShareMenuIds;

public class QzoneItem extends ShareItem {
  public QzoneItem(String iconPath) {
    super(iconPath);
  }

  public QzoneItem() {
  }

  @Override
  public int getIconRes() {
    return ShareMenuIds.qzoneIcon;
  }

  @Override
  public String getActionKey() {
    return "menu.share.qzone";
  }

  @Override
  public String getTitle() {
    return "QQ空间";
  }
}
