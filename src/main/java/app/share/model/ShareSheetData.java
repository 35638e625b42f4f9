/*
 * Holds the two item rows shown by ShareSheetView. The top row is firstGroup and the bottom row is
 * secondGroup. Either may be null, in which case that row is hidden.
 */
package app.share.model;

import app.share.model.group.ItemGroup;

public class ShareSheetData {
  public ItemGroup secondGroup;
  public ItemGroup firstGroup;

  public ItemGroup getSecondGroup() {
    return this.secondGroup;
  }

  public ItemGroup getFirstGroup() {
    return this.firstGroup;
  }

  public ShareSheetData setSecondGroup(ItemGroup itemGroup) {
    this.secondGroup = itemGroup;
    return this;
  }

  public ShareSheetData setFirstGroup(ItemGroup itemGroup) {
    this.firstGroup = itemGroup;
    return this;
  }

  public ShareSheetData(ItemGroup firstGroup, ItemGroup secondGroup) {
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
  }

  public ShareSheetData() {

  }
}
