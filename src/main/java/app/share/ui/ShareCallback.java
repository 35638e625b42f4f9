/*
 * Receives the action key of the item the user picked.
 */
package app.share.ui;

public interface ShareCallback {
  void onSelect(String actionkey);
}
