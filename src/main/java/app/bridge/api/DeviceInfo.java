/*
 * Read-only view of device, app and permission facts such as identifiers, channels, screen sizes,
 * language and memory. Every getter takes no input except the two window-size getters, which take
 * a View to measure against.
 */
package app.bridge.api;

import android.view.View;

public interface DeviceInfo {

    String getDeviceId();

    String getUid();

    String getInstallChannel();

    boolean isCameraAuthorized();

    String getSessionId();

    String getClientVersion();

    String getPromotionChannel();

    String getChannel();

    String getMacAddress();

    int getScreenWidth();

    boolean isLocationAuthorized();

    int getLaunchFrom();

    String getLanguage();

    boolean isMicrophoneAuthorized();

    float getPixelRatio();

    String getEnvironment();

    String getIp();

    String getModel();

    int getScreenHeight();

    boolean isNotificationAuthorized();

    String getSystem();

    String getBrand();

    int getWindowHeight(View view);

    int getWindowWidth(View view);

    boolean isFirstLaunch();

    boolean isStorageAuthorized();

    String getRom();

    long getMem();
}
