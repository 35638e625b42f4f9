/*
 * Holds version constants and device facts that a static initializer reads once. The version
 * constants and appVersion are compile-time constants, so reading them never runs the initializer;
 * only reading abi, deviceId, networkType or carrier does.
 */
package app.config;

import android.app.Application;
import android.os.Build;

import app.init.AppContext;
import app.util.NetworkUtils;
import bratetia.utils.DeviceIdManager;

/**
 * Build facts and the device facts the app sends to its server and pages. The device facts are
 * read once, when this class is first used, so AppContext must be initialised by then.
 */
public final class AppConfig {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    /**
     * Version of the bundled app config; a cached config saved under an older one is dropped.
     */
    public static final int CONFIG_VERSION = 1;

    public static final String appVersion = VERSION_NAME;
    /**
     * Takes the first entry of the supported ABI list, the device's preferred ABI; an empty list
     * gives "".
     */
    public static final String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    public static final String deviceId;
    public static final String networkType;
    public static final String carrier;

    static {
        // If this block throws, the class fails to initialize and every later use of it in the
        // process fails too.
        Application application = AppContext.getInstance().getApplication();
        deviceId = DeviceIdManager.getDeviceId(application).toString();
        networkType = NetworkUtils.getNetworkTypeName();
        carrier = NetworkUtils.getOperatorName(application);
    }

    private AppConfig() {
    }
}
