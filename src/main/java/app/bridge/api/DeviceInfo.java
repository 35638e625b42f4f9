package app.bridge.api;

import android.view.View;

public interface DeviceInfo {

    String getOsVersion();

    String getUid();

    String getPackageName();

    boolean isEmulator();

    String getChannel();

    String getDeviceId();

    String getAndroidId();

    String getManufacturer();

    String getCountry();

    int getStatusBarHeight();

    boolean isRooted();

    int getScreenHeight();

    String getLanguage();

    boolean isTablet();

    float getFontScale();

    String getAppVersion();

    String getAbi();

    String getSystemName();

    int getScreenWidth();

    boolean isDarkMode();

    String getTimezone();

    String getBrand();

    int measureHeight(View view);

    int measureWidth(View view);

    boolean isDebuggable();

    boolean hasNotch();

    String getModel();

    long getTimestamp();
}
