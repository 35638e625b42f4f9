/*
 * Copies the drawable ids for the dev tool tiles into named constants, so tile code can refer to
 * this class instead of the module's R.
 */
package app.devtools;

import com.bratetia.gaj.R;

/**
 * Icons of the five kit tiles in the DoKit panel.
 */
public final class DrawableResources {
    public static final int appConfigIcon = R.drawable.devtools_ic_app_config;
    public static final int cookieEditIcon = R.drawable.devtools_ic_cookie_edit;
    public static final int cookieQrIcon = R.drawable.devtools_ic_cookie_qr;
    public static final int controlEditIcon = R.drawable.devtools_ic_control_edit;
    public static final int testWebIcon = R.drawable.devtools_ic_test_web;
}
