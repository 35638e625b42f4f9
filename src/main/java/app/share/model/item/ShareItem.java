package app.share.model.item;

/**
 * Base for one sheet entry. A non-empty iconPath wins over getIconRes when the adapter binds it.
 */
public abstract class ShareItem {
  public String iconPath;
  public String title;
  public String actionKey;

  public String getIconPath() {
    return iconPath;
  }

  public abstract int getIconRes();

  public abstract String getActionKey();

  public abstract String getTitle();

  // Fills title and action key from the subclass; the icon resource is queried but not stored.
  public ShareItem() {
    this.title = getTitle();
    getIconRes();
    this.actionKey = getActionKey();
  }

  /**
   * Leaves title and actionKey null. The adapter reads them through the getters.
   */
  public ShareItem(String iconPath) {
    this.iconPath = iconPath;
  }
}
