/*
 * Holds one PageModel for a bridge host, with a setter and a getter.
 */
package web.bridge;

import bridge.page.PageModel;

public interface PageHolder {

    void setPageModel(PageModel page);
    PageModel getPageModel();
}
