/*
 * Declares one method that returns a page title string.
 */
package app.web.page;

public interface PageTitleProvider {
  String getPageTitle();
}
