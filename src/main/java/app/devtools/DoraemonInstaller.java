/*
 * Installs the DoKit tool panel with one custom group of kits and routes its web-door URLs into
 * the app's web activity. install picks kits by EnvConfig: AppConfigKit in trial or debug builds,
 * CookieEditKit only in debug builds, and CookieQrKit, TestWebKit and ControlEditKit in every
 * build. Upload is turned off before DoraemonKit.install, and the web-door callback is registered
 * after it.
 */
package app.devtools;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import app.config.EnvConfig;
import app.devtools.kit.AppConfigKit;
import app.devtools.kit.ControlEditKit;
import app.devtools.kit.CookieEditKit;
import app.devtools.kit.CookieQrKit;
import app.devtools.kit.TestWebKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DoraemonInstaller {


// ***************************** singleton ************************************************

    public static DoraemonInstaller getInstance() {
        return InstanceHolder.getInstance();
    }

    public DoraemonInstaller() {
    }

    public static final class InstanceHolder {

        /**
         * The JVM creates this once, when InstanceHolder is first initialized. The public
         * constructor can still make separate instances.
         */
        public static final DoraemonInstaller instance = new DoraemonInstaller();

        public static DoraemonInstaller getInstance() {
            return instance;
        }

    }

    public void install(Application application){
        List<AbstractKit> kitList = new ArrayList<>();

        // Example: a debug build that is not trial gets AppConfigKit, CookieEditKit, CookieQrKit,
        // TestWebKit and ControlEditKit, in that order. A build that is neither gets only the last
        // three.
        if (EnvConfig.isTrial() || EnvConfig.isDebug()) {
            kitList.add(new AppConfigKit());
        }
        if (EnvConfig.isDebug()) {
            kitList.add(new CookieEditKit());
        }
        kitList.add(new CookieQrKit());
        kitList.add(new TestWebKit());
        kitList.add(new ControlEditKit());

        LinkedHashMap<String, List<AbstractKit>> customKit = new LinkedHashMap<>();
        customKit.put("测试辅助工具", kitList);

        // 关闭上传功能
        // DoKit sends its usage report during install unless upload is off by then.
        DoraemonKit.disableUpload();
        DoraemonKit.install(application, customKit);


        // At most one of the three prefixes is removed, leaving the landing address that follows
        // it. replace removes every occurrence of the first prefix, while the other two prefixes
        // are cut only from the start. A null or empty URL, or one equal to a prefix, returns
        // without launching anything.
        DoraemonKit.setWebDoorCallback((context, url) -> {
            // 去掉深链接前缀，只保留落地页地址
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("gaj://native?landing_url=")) {
                    url = url.replace("gaj://native?landing_url=", "");
                } else if (url.startsWith("http://cdn.portal.example/deeplink/native?landing_url=")) {
                    url = url.substring("http://cdn.portal.example/deeplink/native?landing_url=".length());
                } else if (url.startsWith("https://cdn.portal.example/deeplink/native?landing_url=")) {
                    url = url.substring("https://cdn.portal.example/deeplink/native?landing_url=".length());
                }
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // 跳转到自己的H5Activity
            Intent intent = new Intent();
            intent.putExtra("key_open_url", url);
            intent.setClassName("com.bratetia.gaj", "com.bratetia.yst.webcontainer.ui.DGWebActivity");
            context.startActivity(intent);
        });

    }

}
