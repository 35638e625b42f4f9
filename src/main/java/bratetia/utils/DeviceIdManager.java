/*
 * Resolves a device UUID once and caches it in the static deviceId, which every caller shares;
 * getDeviceId builds an instance only for that side effect. The external copy is stored as
 * XOR-encoded decimal digits through StringCodec and is never overwritten once it exists.
 */
package bratetia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备唯一标记
 * 先从本地读取，没有就从外部存储取， 还是没有，就生成之。然后写入sp和外部存储
 */
public class DeviceIdManager {
    public static UUID deviceId;

    
    public DeviceIdManager(Context context) {
        // The outer test skips the lock once an id exists; the inner test stops a thread that
        // waited on the lock from resolving the id a second time.
        if (deviceId == null) {
            synchronized (DeviceIdManager.class) {
                if (deviceId != null)
                    return;
                SharedPreferences prefs = context.getSharedPreferences(
                        "bratetia_dev_id", Context.MODE_PRIVATE);
                String id = prefs.getString("bratetia_dev_id", null);
                if (!TextUtils.isEmpty(id)) {
                    // A malformed stored value makes UUID.fromString throw
                    // IllegalArgumentException out of the constructor, since nothing here catches
                    // it.
                    deviceId = UUID.fromString(id);
                } else {
                    id = readIdFromExternal(context);
                    if (!TextUtils.isEmpty(id)) {
                        // An id recovered from the file skips generation and is only copied into
                        // preferences below.
                        deviceId = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        try {
                            // nameUUIDFromBytes turns the same ANDROID_ID into the same type 3
                            // UUID each time.
                            if (!TextUtils.equals("", androidId)
                                    && !TextUtils.isEmpty(androidId)) {
                                UUID dId = UUID.nameUUIDFromBytes(androidId
                                        .getBytes());
                                deviceId = dId;
                                try {
                                    writeIdToExternal(context, StringCodec.encodeHexXor(dId.toString(), ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                deviceId = UUID.randomUUID();
                            }
                        } catch (Exception e) {
                            // Any failure while deriving the id falls back to a random UUID.
                            deviceId = UUID.randomUUID();
                        }
                        try {
                            // If the write above created the file, this call writes nothing,
                            // because writeIdToExternal skips an existing file; a random id
                            // reaches the file only through this call.
                            writeIdToExternal(context, StringCodec.encodeHexXor(deviceId.toString(), ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs only when preferences had no id, so a later process finds the id at the
                    // first step.
                    prefs.edit()
                            .putString("bratetia_dev_id",
                                    deviceId.toString()).apply();
                }
            }
        }
    }

    public static UUID getDeviceId(Context context) {
        if (deviceId == null) {
            new DeviceIdManager(context);
        }
        return deviceId;
    }

    /**
     * Reads the whole file in 100-character chunks, decodes it with decodeHexXor and passes it
     * through UUID.fromString, so only a well-formed id comes back; a missing directory or file,
     * or any exception, gives null.
     */
    public static String readIdFromExternal(Context context) {
        try {
            File outFile = context.getExternalFilesDir(null);
            if (outFile == null) return null;
            String outPath = outFile.getAbsolutePath();
            File externalDir = new File(outPath);

            File file = new File(externalDir, ".bratetia_dev_id.txt");
            if (externalDir.exists()) {
                if (file.exists()) {
                    try (FileReader reader = new FileReader(file)) {
                        int nmbrReadChar;
                        char cbuf[] = new char[100];
                        StringBuilder result = new StringBuilder();
                        while ((nmbrReadChar = reader.read(cbuf)) > 0) {
                            result.append(cbuf, 0, nmbrReadChar);
                        }
                        return UUID.fromString(StringCodec.decodeHexXor(result.toString(), "")).toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the encoded id as UTF-8 only when the file doesn't exist yet, so the first stored
     * value is kept; a null context, a missing directory or a write error ends the call quietly.
     */
    public static void writeIdToExternal(Context context, String id) {
        if (context == null) {
            return;
        }
        File outFile = context.getExternalFilesDir(null);
        if (outFile == null) {
            return;
        }
        String outPath = outFile.getAbsolutePath();
        File file = new File(outPath, ".bratetia_dev_id.txt");
        if (!file.exists()) {
            try {
                OutputStreamWriter utfWriter = new OutputStreamWriter(
                        new FileOutputStream(file), "utf-8");
                try {
                    utfWriter.write(id);
                    utfWriter.flush();
                    utfWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
            }

        }
    }


}
