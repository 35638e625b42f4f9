package web.bridge;

import bridge.page.PageModel;

/**
 * Get/set pair for the PageModel attached to the implementer.
 */
public interface PageHolder {

    void setPage(PageModel page);
    PageModel getPage();
}
