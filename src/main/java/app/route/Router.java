/*
 * Opens in-app destinations from link strings. openUrlWithHome first lets openSwitchTab handle
 * tab-switch links, then unwraps landing links with parseLandingUrl and opens the result in the
 * web page activity. When the home page is requested and at most one activity is tracked, the home
 * activity is placed beneath it. The other methods start activities from a class, a class name or
 * a browser intent.
 */
package app.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.activity.ActivityTrackerManager;
import bratetia.utils.StringCodec;
import app.intent.BundleBuilder;
import app.util.LogUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Router {

    static Map<String, Map<String, String>> routeTableMap = new HashMap<>();
    static Map<String, Map<String, Class<? extends Activity>>> appTargetMap = new HashMap<>(256);

    public static void openUrl(Context context, String url) {
        openUrlWithHome(context, url, false);
    }

    /**
     * 打开目标页面
     *
     * @param context activity上下文
     * @param url     目标地址
     */
    public static void openUrlWithHome(Context context, String url, boolean isShowHomePage) {
        // An empty url is still accepted when the home page is requested, because the home
        // activity alone may then be started.
        if (!isShowHomePage && TextUtils.isEmpty(url)) return;
        if (null == context) return;
        int size = ActivityTrackerManager.getInstance().getTracker().getActivityCount();
        if (openSwitchTab(context, url)) return;
        //解析目标地址
        String targetUrl = FilePaths.resolveLandingUrl(url);
        // "empty_target" marks a landing prefix with nothing after it; it is dropped unless the
        // home page is requested.
        if (!isShowHomePage && TextUtils.equals("empty_target", targetUrl)) return;
        // After these two steps url and targetUrl hold the same value: the unwrapped link if there
        // is one, else the original, which is empty only when url was empty.
        if (!TextUtils.isEmpty(targetUrl)) {
            url = targetUrl;
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = url;
        }

        //构造intent
        Intent intent = new Intent();
        intent.setClassName("com.bratetia.gaj", "com.bratetia.yst.webcontainer.ui.DGWebActivity");

        intent.putExtra("key_open_url", targetUrl);
        //切换到目标页面
        if (size <= 1 && isShowHomePage) {
            Intent homeIntent = new Intent();
            homeIntent.setClassName("com.bratetia.gaj", "com.bratetia.yst.main.view.HomeActivity");

            if (TextUtils.isEmpty(targetUrl)) {
                context.startActivity(homeIntent);
            } else {
                context.startActivities(new Intent[]{homeIntent, intent});
            }
        } else {
            if (!TextUtils.isEmpty(targetUrl)) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 打开特殊的切换tab
     *
     * @param context
     * @param url
     * @return 是否已处理
     */
    public static boolean openSwitchTab(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The prefix test uses the string returned by StringCodec.decodeUrl, but tag and data
            // are read from the original url, and Uri.getQueryParameter decodes them itself.
            String tempUrl = StringCodec.decodeUrl(url);

            final String deeplinkHttp = "http://" + "" + "switchTab?";
            final String deeplinkHttps = "https://" + "" + "switchTab?";

            if (tempUrl.startsWith("gaj://" + "switchTab?")
                    || tempUrl.startsWith(deeplinkHttp)
                    || tempUrl.startsWith(deeplinkHttps)) {

                //解析对应Url的参数
                Uri uri = Uri.parse(url);
                // Any exception is swallowed and false returned, so the caller carries on with
                // normal link handling.
                try {
                    BundleBuilder bundleBuilder = BundleBuilder.create();
                    bundleBuilder.putString("key_home_page_tag", uri.getQueryParameter("tag"));
                    bundleBuilder.putString("key_home_page_data", uri.getQueryParameter("data"));
                    Bundle bundle = bundleBuilder.getBundle();

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClassName("com.bratetia.gaj", "com.bratetia.yst.main.view.HomeActivity");
                    // CLEAR_TOP finishes any activities above an existing home activity, so home
                    // returns to the front with the tag and data extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return false;
    }

    /**
     * 使用外部浏览器打开
     */
    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // If no app can open the link, nothing happens. No new-task flag is set, so context
            // should be an Activity.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 解析协议URL
     *
     * @param landingUrl gaj://native?landing_url=<urlEncode=gaj://activity?code=XXXXX&service=appCenter>
     * @return gaj://activity?code=YW0062&service=appCenter   其他不变
     */
    public static String parseLandingUrl(String landingUrl) {

        if (TextUtils.isEmpty(landingUrl)) {
            return null;
        }

        //URL解码
        try {
            // The whole string is decoded once; a failed decode is logged and the raw string used.
            // URLDecoder also turns "+" into a space.
            landingUrl = URLDecoder.decode(landingUrl, "UTF-8");
        } catch (Exception e) {
            LogUtils.logDebug("------>decode url出错");
        }

        String result;

        // Example: a decoded input made of the native landing prefix followed by an inner link
        // returns just the inner link. The prefix alone leaves an empty remainder and yields
        // "empty_target". Any other string is returned unchanged.
        if (landingUrl.startsWith("gaj://native?landing_url=")) {
            result = landingUrl.substring("gaj://native?landing_url=".length());
        } else if (landingUrl.startsWith("http://static.example/deeplink_gaj/native?landing_url=")) {
            result = landingUrl.substring("http://static.example/deeplink_gaj/native?landing_url=".length());
        } else if (landingUrl.startsWith("https://static.example/deeplink_gaj/native?landing_url=")) {
            result = landingUrl.substring("https://static.example/deeplink_gaj/native?landing_url=".length());
        } else {

            result = landingUrl;
        }

        if (TextUtils.isEmpty(result)) {
            //如果协议头已经匹配但后面没有参数，返回空目标地址
            return "empty_target";
        }
        return result;
    }

    /**
     * 启动目标页面
     *
     * @param context
     * @param target  目标页面Class
     * @param params
     */
    public static void openActivity(Context context, Class<? extends Activity> target, Bundle params) {
        try {
            Intent intent = new Intent(context, target);
            // Only a missing activity is caught and logged; any other failure reaches the caller.
            intent.putExtras(params);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(e,"ActivityNotFoundException");
        }
    }

    /**
     * 借助类名字符串启动Activity
     *
     * @param context   上下文
     * @param className 启动的Activity类名
     * @param extras    需要向目标Activity传递的数据Bundle
     */
    public static void openActivityByName(Context context, String className, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) intent.putExtras(extras);

        // The component is looked up in this app's own package; with no catch here, a missing
        // activity throws to the caller.
        intent.setClassName(context.getPackageName(), className);
        context.startActivity(intent);
    }

}
