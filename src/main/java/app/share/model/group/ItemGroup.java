/*
 * Base for a row of share items. getItems never returns null, because it replaces a null list with
 * an empty one.
 */
package app.share.model.group;

import app.share.model.item.ShareItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemGroup {

  public List<ShareItem> items = new ArrayList<>();

  public List<ShareItem> getItems() {
    if (items == null) {
      items = new ArrayList<>();
    }
    return items;
  }
}
