package app.core.ui;

import android.app.Application;

/**
 * Common superclass for the app's Application.
 */
public class BaseApplication extends Application {
}
