/*
 * Wraps a given list. Passing null is tolerated, because getItems in ItemGroup swaps it for an
 * empty list.
 */
package app.share.model.group;

import app.share.model.item.ShareItem;

import java.util.List;

public class ListItemGroup extends ItemGroup {
  public ListItemGroup(List<ShareItem> items) {
    this.items = items;
  }

  @Override
  public List<ShareItem> getItems() {
    return super.getItems();
  }
}
