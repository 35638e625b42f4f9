/*
 * Callbacks a page's web clients make on the page showing it: the interception check, titles,
 * numbered status events, load start and finish, and progress.
 */
package app.web.view;

/**
 * What a web page's clients report to the page that shows it.
 */
public interface PageEventListener {
    /**
     * True when the url must not be loaded (the app config's intercept rules).
     */
    boolean shouldIntercept(String url);

    void onTitleReceived(String title);

    /**
     * status -1: no network; 401: the url is intercepted.
     */
    void onEvent(int status, String url);

    void onUrlLoaded(String url);

    void onUrlFinished(String url);

    void onProgressChanged(int progress);
}
