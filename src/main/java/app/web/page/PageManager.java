/*
 * Keeps one PageModel per web-history index in a SparseArray and remembers the index last stored,
 * republishing models through pageLiveData. applyPageEntity and refreshPages both act on
 * currentIndex, which only putPage moves, so a page must be put before they reach the intended
 * model. shouldShowBack, isHomePage and getPageTarget read whichever entity was set last.
 * interceptUrl ignores page state and reads the app-wide intercept config on every call.
 */
package app.web.page;

import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bratetia.yst.model.WebPageEntity;
import com.bratetia.yst.model.config.InterceptConfigEntity;

import java.util.List;

import app.bridge.AppConfigManager;
import app.bridge.util.ClipboardUtil;
import bridge.page.PageModel;

/**
 * The state of one web page: the entity it was opened with, and a PageModel (navigation bar and
 * status bar style) for each index of its web history. The model of the page shown is published on
 * pageLiveData.
 */
public class PageManager extends ViewModel {
    /**
     * Observers get every model handed to putPage, applyPageEntity or refreshPages.
     */
    public final MutableLiveData<PageModel> pageLiveData = new MutableLiveData<>();
    /**
     * Keyed by history index; replaced wholesale only through setPageModels.
     */
    public SparseArray<PageModel> pageModels = new SparseArray<>();
    public WebPageEntity pageEntity;
    /**
     * Moved only by putPage; defaults to 0, so before any put the index-0 model is the current
     * one.
     */
    public int currentIndex;

    public void setPageEntity(WebPageEntity pageEntity) {
        this.pageEntity = pageEntity;
    }

    public SparseArray<PageModel> getPageModels() {
        return pageModels;
    }

    public void setPageModels(SparseArray<PageModel> pageModels) {
        // A null argument is ignored, so pageModels is never null.
        if (pageModels != null) {
            this.pageModels = pageModels;
        }
    }

    /**
     * The model for a history index; a new one is made for an index seen first.
     */
    public PageModel getPageModel(int index) {
        PageModel page = pageModels.get(index);
        if (page == null) {
            page = new PageModel();
            pageModels.put(index, page);
        }
        return page;
    }

    public void putPage(int index, PageModel page) {
        // The index is recorded before publishing, so currentIndex always names the model last
        // sent to observers.
        currentIndex = index;
        pageModels.put(index, page);
        // Bridge handlers off the main thread save their model here too; theirs is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // setValue delivers at once, on this same thread.
            pageLiveData.setValue(page);
        } else {
            // When several posts land before the main thread runs, LiveData delivers only the last
            // of them.
            pageLiveData.postValue(page);
        }
    }

    public void removePage(int index) {
        pageModels.remove(index);
    }

    /**
     * Publishes the current page's model again, so its style is applied anew.
     */
    public void refreshPages() {
        // setValue must run on the main thread; with no model stored at currentIndex, an empty one
        // is created and published.
        pageLiveData.setValue(getPageModel(currentIndex));
    }

    /**
     * Applies the entity's bar settings to the current page's model.
     */
    public void applyPageEntity(WebPageEntity entity) {
        if (entity == null) {
            return;
        }
        // Set before shouldShowBack runs, since that reads the new entity.
        pageEntity = entity;
        PageModel page = getPageModel(currentIndex);
        page.setShowNavBar(!entity.isHideTopBar());
        page.setShowBack(shouldShowBack());
        // An empty or null colour leaves the colour already on the model in place.
        if (!TextUtils.isEmpty(entity.getStatusColor())) {
            page.setStatusBarBgColor(entity.getStatusColor());
        }
        // Stores the model again and publishes it, from either thread.
        putPage(currentIndex, page);
    }

    public boolean isHomePage() {
        return pageEntity != null && pageEntity.isHomePageUrl();
    }

    /**
     * A page opened on its own shows back even without web history; a home tab does not.
     */
    public boolean shouldShowBack() {
        return pageEntity != null && pageEntity.isShowBack() && !pageEntity.isHomePageUrl();
    }

    public String getPageTarget() {
        return pageEntity != null ? pageEntity.getTarget() : null;
    }

    /**
     * True when the app config's intercept lists keep the url from loading: outside a whitelist,
     * or inside a blacklist. Local files are never intercepted.
     */
    public boolean interceptUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
            return false;
        }
        InterceptConfigEntity config = AppConfigManager.getInstance().getInterceptConfig();
        // With the whitelist on, the blacklist is never consulted: a url matching any whitelist
        // entry loads (false), any other url is held back, and an empty whitelist holds back every
        // non-file url.
        if (config.isWhiteListEnable()) {
            return !anyMatches(config.getWhitelist(), url);
        }
        // Reached only with the whitelist off; a url is held back only when the blacklist is on
        // and one of its entries matches.
        return config.isBlackListEnable() && anyMatches(config.getBlacklist(), url);
    }

    private static boolean anyMatches(List<String> paths, String url) {
        for (String path : paths) {
            if (ClipboardUtil.matches(path, url)) {
                return true;
            }
        }
        return false;
    }
}
