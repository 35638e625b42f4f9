/*
 * Keeps cookies in an in-memory store taken from CookieManager and writes each add or remove
 * through to SharedPreferences. Reads only ever go to memory. The preferences file is read once,
 * in the constructor, to rebuild memory from the last session. All public methods synchronize on
 * the instance, and writes use apply(), so the file can briefly lag behind memory.
 */
package app.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bratetia.library.network.cookie.DiskHttpCookie;

import app.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in memory and mirrored to SharedPreferences, so cookies outlive the process.
 * Each cookie is stored as a serialized DiskHttpCookie under "scheme://host name domain path".
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";

    private final CookieStore memoryStore = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            // Entries that fail to decode or have expired are deleted from the file, so the next
            // launch does not try them again.
            if (cookie == null || cookie.hasExpired()) {
                prefs.edit().remove(entry.getKey()).apply();
                continue;
            }
            String key = entry.getKey();
            memoryStore.add(URI.create(key.substring(0, key.indexOf(' '))), cookie);
        }
    }

    private static String hostUri(URI uri) {
        // Keeps only the scheme and host; the port and path are dropped, and a missing scheme
        // defaults to http.
        return (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + uri.getHost();
    }

    private static String cookieKey(URI uri, HttpCookie cookie) {
        // Cookies from one host with the same name, domain and path share a key, so a later add
        // replaces the stored copy. A null domain or path appears as "null".
        return hostUri(uri) + " " + cookie.getName() + " " + cookie.getDomain() + " " + cookie.getPath();
    }

    private static String encode(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // HttpCookie is not Serializable, so it is wrapped in DiskHttpCookie first; NO_WRAP
            // must match the flag used in decode.
            out.writeObject(new DiskHttpCookie(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.logInfo("------>cookie encode failed:%s", e);
            return null;
        }
    }

    private static HttpCookie decode(String value) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return ((DiskHttpCookie) in.readObject()).getCookie();
        } catch (Exception e) {
            LogUtils.logInfo("------>cookie decode failed:%s", e);
            return null;
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        memoryStore.add(uri, cookie);
        String value = cookie.hasExpired() ? null : encode(cookie);
        // An expired cookie, or one that cannot be encoded, removes the stored entry instead of
        // saving it.
        if (value == null) {
            prefs.edit().remove(cookieKey(uri, cookie)).apply();
        } else {
            prefs.edit().putString(cookieKey(uri, cookie), value).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return memoryStore.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return memoryStore.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return memoryStore.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // With no uri, no key can be built, so only the copy in memory is removed.
        if (uri != null) {
            prefs.edit().remove(cookieKey(uri, cookie)).apply();
        }
        return memoryStore.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // clear() deletes every entry in this preferences file.
        prefs.edit().clear().apply();
        return memoryStore.removeAll();
    }
}
