/*
 * Copies four layout resource ids from the imported R class into named constants, which are read
 * when the class is first used.
 */
package app.devtools;

import com.bratetia.gaj.R;

/**
 * Layouts of the four dev tool screens.
 */
public final class LayoutResources {

    public static final int appConfigLayout = R.layout.dorameon_activity_app_config;

    public static final int appConsoleLayout = R.layout.dorameon_activity_app_console;

    public static final int cookieQrCodeLayout = R.layout.dorameon_activity_cookie_qrcode;

    public static final int editCookieLayout = R.layout.dorameon_activity_edit_cookie;

}
