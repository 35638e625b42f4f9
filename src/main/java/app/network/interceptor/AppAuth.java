/*
 * Signs a short-lived HS256 JWT from an app secret and supplies the app key that is sent beside
 * it. Key and secret come from static fields first, then from the persistent store in trial or
 * debug builds only, then from fixed defaults. saveAppConfig updates the fields and the store
 * together. timeOffset, which the timestamp retry interceptor sets, moves the token's issue time
 * toward server time.
 */
package app.network.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import app.config.AppConfig;
import app.config.EnvConfig;
import app.init.AppContext;
import app.util.LogUtils;

import com.google.gson.JsonObject;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于生成jwt token
 */
public class AppAuth {

    public static String appSecret;
    public static String appKey;

    //服务器时间与本地时间的差值(秒)
    public static volatile long timeOffset = 0;

    /**
     * 生成jwt token
     */
    public static synchronized String buildJwtToken() {
        // Issue time in seconds, corrected by the server offset: a local time of 1000 with an
        // offset of 30 gives iat 1030 and exp 1630.
        long timestamp = System.currentTimeMillis() / 1000L + timeOffset;
        String appSecret = getAppSecret();
        if (TextUtils.isEmpty(appSecret)) {
            LogUtils.logDebug("----->配置appSecret不存在");
            return "";
        }
        //将secretKey 进行base64编码
        String base64EncodeSecretKey = Base64.encodeToString(appSecret.getBytes(),Base64.URL_SAFE);

        Map<String, Object> header = new HashMap<>();
        header.put("alg", SignatureAlgorithm.HS256.getValue());
        header.put("typ", "JWT");

        JsonObject jsonPayload = new JsonObject();
        jsonPayload.addProperty("iss", "com.example.app"); //签发人
        jsonPayload.addProperty("iat", timestamp); //签发时间
        jsonPayload.addProperty("exp", timestamp + 10 * 60); //过期时间 10分钟
        jsonPayload.addProperty("platform", "Android"); //接入设备平台类型
        jsonPayload.addProperty("version", AppConfig.appVersion); //接入设备平台app版本

        JwtBuilder jwtBuilder = Jwts.builder();
        jwtBuilder.setHeader(header);
        // The payload is set as the Gson text, so the claims go out exactly as they are built
        // here.
        jwtBuilder.setPayload(jsonPayload.toString());
        jwtBuilder.signWith(SignatureAlgorithm.HS256, base64EncodeSecretKey);
        return jwtBuilder.compact();
    }

    /**
     * A non-empty field wins. Only when it is empty in a trial or debug build is the store read,
     * and its value is cached in the field. An empty result then falls back to the default, so
     * this never returns empty.
     */
    public static String getAppKey() {
        if (EnvConfig.isTrialOrDebug() && TextUtils.isEmpty(appKey)) {
            //尝试从缓存中获取
            appKey = AppContext.getInstance().getStore().getString("dg_app_config_key");
        }
        if (TextUtils.isEmpty(appKey)) {
            //默认的
            appKey = "YOUR_APP_KEY";
        }
        return appKey;
    }

    public static String getAppSecret() {
        if (EnvConfig.isTrialOrDebug() && TextUtils.isEmpty(appSecret)) {
            //尝试从缓存中获取
            appSecret = AppContext.getInstance().getStore().getString("dg_app_config_secret");
        }
        if (TextUtils.isEmpty(appSecret)) {
            //默认的
            appSecret = "YOUR_APP_SECRET";
        }
        return appSecret;
    }

    /**
     * Memory and store are written together, so the next getAppKey or getAppSecret call sees the
     * new pair.
     */
    public static void saveAppConfig(String key, String secret) {
        AppAuth.appKey = key;
        AppAuth.appSecret = secret;
        AppContext.getInstance().getStore().putString("dg_app_config_key", key);
        AppContext.getInstance().getStore().putString("dg_app_config_secret", secret);
    }
}
