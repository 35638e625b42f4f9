/*
 * Keeps one process-wide Context in a lazily created singleton; setContext must run before callers
 * of getContext, such as ToastUtils, need it.
 */
package app.ui;

import android.content.Context;

/**
 * Holds reference to app context
 */
public class AppContextHolder {

    public static final class SingletonHolder {
        public static AppContextHolder instance = new AppContextHolder();
    }

    public static AppContextHolder getInstance() {
        return SingletonHolder.instance;
    }

    public Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
