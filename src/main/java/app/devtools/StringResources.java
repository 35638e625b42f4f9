/*
 * Copies the string ids that label the dev tool tiles into constants; their prefixes match the
 * icon names in DrawableResources.
 */
package app.devtools;

import com.bratetia.gaj.R;

/**
 * Names of the five kit tiles in the DoKit panel.
 */
public final class StringResources {
    public static final int appConfigName = R.string.devtools_app_config;
    public static final int cookieEditName = R.string.devtools_cookie_edit;
    public static final int cookieQrName = R.string.devtools_cookie_qr;
    public static final int controlEditName = R.string.devtools_control_edit;
    public static final int testWebName = R.string.devtools_test_web;
}
