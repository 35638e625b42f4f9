/*
 * Item built from caller-supplied values, with no icon resource (0). ShareItem's constructor runs
 * first, while the fields are still null, so this constructor's assignments are the ones that
 * stick.
 */
package app.share.model.item;

public class CustomItem extends ShareItem {
  public CustomItem(String title, String iconUrl, String actionKey) {
    this.title = title;
    this.iconPath = iconUrl;
    this.actionKey = actionKey;
  }

  @Override
  public int getIconRes() {
    return 0;
  }

  @Override
  public String getActionKey() {
    return actionKey;
  }

  @Override
  public String getTitle() {
    return title;
  }
}
